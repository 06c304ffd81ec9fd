/*
 * Loads a user's learning info from the server and keeps the logged-in user's latest result, so
 * getAmount can answer the day count without waiting. Each load parses three pieces from the
 * response: stats from data.ent.info, the user from data.ext.user and VIP info from
 * data.ext.vipinfo. setProgress and getAmount both go through loadLearnInfo. setProgress reports
 * the outcome to a router, while getAmount only fills the cache.
 */
package com.alvevel.reading.profile.achievement;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.alvevel.business.app.AppHolder;
import com.alvevel.reading.profile.user.VipInfo;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.toast.ToastManager;

import app.net.ApiClient;
import app.service.ActionRouter;
import h.c.a.exchange.model.PieceInfo;
import app.picture.UserInfo2;

import org.json.JSONObject;

/**
 * Process-wide singleton that caches the learn info from the last successful load of the
 * logged-in user. Only
 * loadLearnInfo writes the three cached fields.
 */
public class LearnStatusManager implements PieceInfo {
    private AchievementStats achievement;
    private UserInfo2 userInfo;
    private VipInfo vipInfo;

    private LearnStatusManager() {
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes that creation happen once, even across threads.
     */
    private static class InstanceHolder {
        private static final LearnStatusManager INSTANCE = new LearnStatusManager();
    }

    public static LearnStatusManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void observeEvents(Observer<Object> observer) {
    }

    @Override
    public void clearEvents() {
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<Object> observer) {
    }

    /**
     * On success only the router is reset. On failure a toast is shown only when a router is given
     * and it cannot handle the error, so with a null router nothing is shown.
     */
    @Override
    public void setProgress(long uid, final ActionRouter router) {
        loadLearnInfo(uid, new LearnCallback() {
            @Override
            public void onLearnLoaded(AchievementStats stats, VipInfo vipInfo, UserInfo2 userInfo) {
                if (router != null) {
                    router.reset();
                }
            }

            @Override
            public void onError(String error) {
                if (router != null && !router.canHandle(error)) {
                    ToastManager.showShort(error);
                }
            }
        });
    }

    @Override
    public long getAmount(long uid) {
        // Example: the cache holds day count 12 for uid 7. While user 7 is logged in, getAmount(7)
        // returns 12, but getAmount(8) returns 0 and starts a load whose result is not cached,
        // because 8 is not the logged-in user.
        if (AppHolder.getInstance().getUserInfo().getUid() == uid && this.achievement != null && this.userInfo != null && this.vipInfo != null) {
            return this.achievement.getDayCount();
        }
        // Not cached for this user yet: trigger a background load and report 0 for now
        loadLearnInfo(uid, new LearnCallback() {
            @Override
            public void onLearnLoaded(AchievementStats stats, VipInfo vipInfo, UserInfo2 userInfo) {
            }

            @Override
            public void onError(String error) {
            }
        });
        return 0L;
    }

    public void loadLearnInfo(long uid, final LearnCallback callback) {
        JSONObject param = new JSONObject();
        try {
            param.put("owner", uid);
        } catch (Exception e) {
            // A failed put returns without calling the callback.
            return;
        }
        ApiClient.request("/ugc/daltenix/user/learn/get", param, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                // With a null callback the response is ignored entirely, including the cache
                // update below.
                if (callback != null) {
                    if (task.response.success) {
                        JSONObject learn = task.response.data.optJSONObject("ent");
                        // A missing ent or info object still yields a stats object, with every
                        // count at its default of 0.
                        AchievementStats info = new AchievementStats();
                        if (learn != null) {
                            JSONObject ent = learn.optJSONObject("info");
                            if (ent != null) {
                                info.fillFromJson(ent);
                            }
                        }
                        JSONObject exts = task.response.data.optJSONObject("ext");
                        UserInfo2 userInfo = new UserInfo2();
                        VipInfo vipInfo = new VipInfo();
                        if (exts != null) {
                            JSONObject userJson = exts.optJSONObject("user");
                            if (userJson != null) {
                                userInfo.parse(userJson);
                            }
                            // vipinfo is passed even when the key is absent, in which case
                            // parseJson receives null.
                            vipInfo.parseJson(exts.optJSONObject("vipinfo"));
                        }
                        // For the logged-in user the cache is written before the callback runs,
                        // so getAmount already returns the new day count inside onLearnLoaded.
                        if (AppHolder.getInstance().getUserInfo().getUid() == uid) {
                            LearnStatusManager.this.achievement = info;
                            LearnStatusManager.this.userInfo = userInfo;
                            LearnStatusManager.this.vipInfo = vipInfo;
                        }
                        callback.onLearnLoaded(info, vipInfo, userInfo);
                        return;
                    }
                    // A failure never touches the cache, so the previous successful result stays
                    // in place.
                    callback.onError(task.response.getErrorMessage());
                }
            }
        });
    }

    public interface LearnCallback {
        void onError(String str);

        void onLearnLoaded(AchievementStats achievementStats, VipInfo vipInfo, UserInfo2 userInfo2);
    }
}
