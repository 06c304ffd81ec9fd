/*
 * Decides when to show the WeChat follow dialog and opens the follow page in a WeChat mini
 * program. showWechatDialogIfNeeded combines two weekday gates. The follow prompt is eligible on
 * Monday, Thursday and Saturday, and shows only after the server confirms the user does not follow
 * yet. The reading-card variant is eligible on the other days and needs no server check. Each gate
 * shows again on a weekday only after more than seven days have passed, using SharedPreferences
 * timestamps keyed by weekday, prompt key and uid.
 */
package com.obvalia.daltenix;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.share.WeChatShare;
import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.reading.profile.user.ReadUserProfile;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.AppConfig;
import com.obvalia.utils.toast.ToastManager;
import app.net.ApiClient;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * 微信关注助手
 */
public class WechatFollowHelper {

    public static void openWechatFollow(Activity activity, String encode, String from) {
        // Only the host prefix depends on the environment; the rest of the target page is already
        // percent-encoded into the url parameter of the mini-program path.
        String pre = ApiClient.isReleaseEnv() ? "www" : "test";
        // from and encode are inserted without further encoding, so callers pass them ready for
        // this nested URL; WechatSubDlg passes a code encoded twice.
        String url = "pages/webview/index?url=https%3A%2F%2F" + pre + ".readingapp.example%2Fpicture%2Fpicture-book-game-online" +
                "%2Fwx-follow.html%3Fwxlogin%3D1%26from%3D" + from + "%26qw%3D1%26school%3D1%26code%3D" + encode;
        boolean ret = false;
        try {
            ret = WeChatShare.launchMiniProgram(activity, "YOUR_MINI_PROGRAM_ID", url, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A false return and an exception from launchMiniProgram both lead to the not-installed
        // toast.
        if (!ret) {
            ToastManager.showShort("未安装微信app");
        }
    }

    public interface FollowCheckCallback {
        void onResult(boolean isFollowed);
    }

    public static void checkWechatFollow(FollowCheckCallback callback) {
        ApiClient.requestWithTag(null, "/ugc/daltenix/account/teacher/busswechat/isfollow",
                new JSONObject(), new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        try {
                            // Reads data.ent.isfollow. A failed response, a missing ent object or
                            // any other exception all report false. A null callback is simply not
                            // called.
                            if (task.response.success) {
                                JSONObject ent = task.response.data.optJSONObject("ent");
                                boolean isFollow = ent.optBoolean("isfollow");
                                if (callback != null) {
                                    callback.onResult(isFollow);
                                }
                            } else if (callback != null) {
                                callback.onResult(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onResult(false);
                            }
                        }
                    }
                });
    }

    /**
     * 显示微信弹窗调度逻辑
     */
    public static void showWechatDialogIfNeeded(FragmentActivity activity, int fromFunc) {
        boolean shouldSkip = shouldSkipSubPrompt();
        boolean suppressedReading = isReadingCardSuppressed();

        // Both gates are closed, so nothing is shown.
        if (shouldSkip && suppressedReading) {
            return;
        }

        // Follow-prompt path: pocket edition never shows it. Otherwise the dialog appears only
        // after the async check returns not followed, and its time is saved only then.
        if (!shouldSkip) {
            if (AppModeManager.getInstance().isPocketEdition()) {
                return;
            }

            // 检查是否关注微信
            checkWechatFollow(new FollowCheckCallback() {
                @Override
                public void onResult(boolean isFollowed) {
                    if (!isFollowed) {
                        WechatSubDlg.show(activity, fromFunc, false);
                        saveShownTime(currentWeekday(), "KEY_Q_WECHAT_SUB");
                    }
                }
            });
        } else if (!suppressedReading) {
            // Reading-card path: the dialog shows right away without a server check and saves its
            // own key.
            WechatSubDlg.show(activity, fromFunc, true);
            saveShownTime(currentWeekday(), "KEY_WECHAT_READING_CARD");
        }
    }

    /**
     * Returns Calendar.DAY_OF_WEEK, 1 for Sunday through 7 for Saturday; it returns 0 only if
     * Calendar throws.
     */
    private static int currentWeekday() {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis()));
            return calendar.get(Calendar.DAY_OF_WEEK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static boolean shouldSkipSubPrompt() {
        int dayOfWeek = currentWeekday();
        // The non-short-circuit & gives the same result as && here. For example, on Tuesday all
        // three comparisons are true, so skip is true; only Monday, Thursday and Saturday
        // continue.
        boolean skip = dayOfWeek != Calendar.MONDAY & dayOfWeek != Calendar.THURSDAY & dayOfWeek != Calendar.SATURDAY;
        if (skip) {
            return true;
        }
        // The key is the weekday number, the prompt key and the uid joined together, e.g.
        // 2KEY_Q_WECHAT_SUB12345 for Monday and uid 12345.
        long time = AppHolder.getInstance().getPreferences().getLong(dayOfWeek + "KEY_Q_WECHAT_SUB" + AppConfig.getInstance().getUid(), -1);
        if (time < 0) { // 没有显示过
            return false;
        } else {
            // 7 * 24 * 60 * 60 * 1000 = 604800000 ms, which fits in an int. Once the window has
            // passed, the time is saved again at once, so a second call right after returns true.
            if (System.currentTimeMillis() - time > 7 * 24 * 60 * 60 * 1000) { // 大于7天再显示
                saveShownTime(dayOfWeek, "KEY_Q_WECHAT_SUB");
                return false;
            }
        }
        return true;
    }

    public static boolean isVip() {
        try {
            ReadUserProfile userProfile = UserProfileManager.getInstance().getProfile();
            // Only VIP level 3 counts. A null profile or null VIP info ends in the catch and
            // returns false.
            if (userProfile.getVipInfo().isVip() && userProfile.getVipInfo().getVipLevel() == 3) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isReadingCardSuppressed() {
        int dayOfWeek = currentWeekday();
        // The day set is the reverse of shouldSkipSubPrompt: on Monday, Thursday and Saturday the
        // reading card is always suppressed.
        if (dayOfWeek == Calendar.MONDAY || dayOfWeek == Calendar.THURSDAY || dayOfWeek == Calendar.SATURDAY) {
            return true;
        }
        long time = AppHolder.getInstance().getPreferences().getLong(dayOfWeek + "KEY_WECHAT_READING_CARD" + AppConfig.getInstance().getUid(), -1);
        if (time < 0) { // 没有显示过
            return false;
        } else {
            if (System.currentTimeMillis() - time > 7 * 24 * 60 * 60 * 1000) { // 大于7天再显示
                saveShownTime(dayOfWeek, "KEY_WECHAT_READING_CARD");
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the same key layout the two readers build. apply() commits the edit asynchronously.
     */
    public static void saveShownTime(int dayOfWeek, String key) {
        AppHolder.getInstance().getPreferences().edit().putLong(dayOfWeek + key +
                AppConfig.getInstance().getUid(), System.currentTimeMillis()).apply();
    }
}
