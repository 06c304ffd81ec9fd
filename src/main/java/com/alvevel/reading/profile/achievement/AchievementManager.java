/*
 * Keeps the current user's experience, flower and level state in a lazily created singleton, fills
 * it from the growth-system experience endpoint, and turns pending rewards into alerts or a
 * treasure box. requestExpInternal parses the response, merges it through updateExpInfo and
 * updateFlowerInfo, which post change events on EventBus, and then reports a reward type and
 * optionally a comment state. showPendingRewards later reads the stored action and deltas, shows
 * the matching UI and zeroes them, so each reward appears once. An account change replaces every
 * cached object. As an ExchangeView it is also the target of AchievementService.
 */
package com.alvevel.reading.profile.achievement;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.openbox.BoxOpenRequest;
import com.alvevel.business.util.openbox.ExpOpenBoxView;
import com.alvevel.business.util.span.SpanUtils;
import com.alvevel.reading.profile.achievement.ui.ExperienceGetAlert;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.Account;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.toast.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import app.service.ActionRouter;
import app.service.ServiceLocator;
import h.c.a.exchange.model.ExchangeEvent;
import h.c.a.exchange.model.ExchangeView;
import app.net.ApiClient;
import app.analytics.ReportUtils;
import app.res.string.DrawableIds;
import app.res.string.StringRes;
import app.image.ImageService.ImageLoadCallback;
import app.util.DeviceUtils;

public class AchievementManager implements Account.AccountListener, ExchangeView {
    private static AchievementManager instance;

    private ExpInfo expInfo = new ExpInfo();
    private FlowerInfo flowerInfo = new FlowerInfo();
    private AchievementBadge levelInfo = new AchievementBadge();
    /**
     * Set from the last successful request and later passed to showOpenBox as the box id to open.
     */
    private int fromType = 0;
    /**
     * Written only by the onResult callback and returned by getCount.
     */
    private int rewardType;
    /**
     * Updated only when a CommentStateCallback is supplied; isEnabled reads it once and then
     * clears it.
     */
    private boolean needComment;
    private boolean todayPerusal;
    private boolean showVipEntry;
    private boolean isVip;
    private String vipPromoteText;

    private MutableLiveData<Object> resultLiveData = new MutableLiveData<>();

    private AchievementManager() {
        AppHolder.getInstance().getAccount().registerListener(this);
    }

    public static AchievementManager getInstance() {
        if (instance == null) {
            instance = new AchievementManager();
        }
        return instance;
    }

    public void requestExp(RewardTypeCallback callback) {
        requestExpFrom(callback, 0);
    }

    public void requestExpFrom(RewardTypeCallback callback, int fromType) {
        requestExpInternal(callback, null, fromType, 0);
    }

    /**
     * Sends version 4 and from. On a failed response nothing changes and neither callback runs,
     * and on success fromType is stored before parsing.
     */
    public void requestExpInternal(final RewardTypeCallback rewardTypeCallback,
                          final CommentStateCallback commentStateCallback,
                          final int fromType,
                          int from) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", 4);
            jsonObject.put("from", from);
        } catch (JSONException e) {
        }
        ApiClient.request("/base/growthsystem/experience/get", jsonObject, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask httpTask) {
                if (httpTask.response.success) {
                    AchievementManager.this.fromType = fromType;
                    try {
                        // If "ent" is absent the next line throws, the catch below logs it, and
                        // flower, level, VIP fields and both callbacks are skipped.
                        JSONObject entJson = httpTask.response.data.optJSONObject("ent");
                        ExpInfo expInfo = new ExpInfo();
                        expInfo.parseJson(entJson.optJSONObject("info"));
                        updateExpInfo(expInfo);
                        JSONObject extJson = httpTask.response.data.optJSONObject("ext");
                        JSONObject flowerJson = extJson == null ? null : extJson.optJSONObject("flowerinfo");
                        FlowerInfo info = new FlowerInfo();
                        info.parseJson(flowerJson);
                        updateFlowerInfo(info);
                        JSONObject levelInfo = extJson == null ? null : extJson.optJSONObject("levelinfo");
                        AchievementBadge badge = new AchievementBadge();
                        badge.fillFromJson(levelInfo);
                        updateLevelInfo(badge);
                        isVip = extJson != null && extJson.optBoolean("isvip");
                        showVipEntry = extJson != null && extJson.optBoolean("isshowvip");
                        vipPromoteText = extJson == null ? "" : extJson.optString("vippromotetext");
                        // Reads the merged this.expInfo, so an action kept from an earlier unshown
                        // reward still counts. Action 1 or 5 gives 2, action 2 gives 0, and
                        // otherwise any positive exp or flower delta gives 1. For example, action
                        // 0 with exp delta 0 and flower delta 3 gives 1.
                        int type = 0;
                        if (AchievementManager.this.expInfo.getAction() == 1 || AchievementManager.this.expInfo.getAction() == 5) {
                            type = 2;
                        } else if (AchievementManager.this.expInfo.getAction() == 2) {
                            type = 0;
                        } else if (AchievementManager.this.expInfo.getDelta() > 0 || AchievementManager.this.flowerInfo.getDelta() > 0) {
                            type = 1;
                        }
                        if (rewardTypeCallback != null) {
                            rewardTypeCallback.onRewardType(type);
                        }
                        // needComment and todayPerusal are refreshed only on this path; calls
                        // without the callback leave the old values.
                        if (commentStateCallback != null) {
                            AchievementManager.this.needComment = extJson != null && extJson.optBoolean("needcomment", false);
                            AchievementManager.this.todayPerusal = extJson != null && extJson.optBoolean("istodayperusal", false);
                            commentStateCallback.onCommentState(AchievementManager.this.needComment, AchievementManager.this.todayPerusal);
                        }
                    } catch (Exception e) {
                        Logger2.error("exception:" + e.getMessage());
                    }
                }
            }
        });
    }

    public ExpInfo getExpInfo() {
        return expInfo;
    }

    public FlowerInfo getFlowerInfo() {
        return flowerInfo;
    }

    /**
     * The action chooses the UI: 0 shows an alert with the exp text, 1 and 5 open box types 1 and
     * 2, 2 preloads the level image and then shows the upgrade dialog, and any other value shows
     * an alert without subtitle.
     */
    public void showPendingRewards(Activity ctx, boolean viewDetailsOnly) {
        if (BaseActivity.isDestroy(ctx)) {
            return;
        }
        int fromType = this.fromType;
        int action = expInfo.getAction();
        long expDelta = expInfo.getDelta();
        long flowerDelta = flowerInfo.getDelta();
        if (action == 0) {
            showRewardAlert(ctx, expDelta, flowerDelta, this.expInfo.getText());
        } else if (action == 1) {
            showOpenBox(ctx, fromType, 1);
        } else if (action == 2) {
            final Activity context = ctx;
            // The upgrade dialog opens when the preload finishes, whether it succeeded or not. The
            // action is already zeroed below by then.
            AppHolder.getInstance().getImageService().preload(levelInfo.getOrigin(), new ImageLoadCallback() {
                @Override
                public void onResult(boolean success, Bitmap bitmap, String errorMsg) {
                    LevelUpgradeAlert.show(context, expInfo.getText(), levelInfo.getOrigin());
                }
            });
        } else if (action == 5) {
            showOpenBox(ctx, fromType, 2);
        } else {
            showRewardAlert(ctx, expDelta, flowerDelta, "");
        }

        // Clearing right after dispatch makes a second call with no new data fall to action 0 with
        // zero deltas, where showRewardAlert shows nothing.
        this.expInfo.setDelta(0);
        this.expInfo.setAction(0);
        this.flowerInfo.setDelta(0);
    }

    /**
     * Nothing happens if a box is already showing or showIn returns null. openBoxId carries
     * fromType from the last request.
     */
    private void showOpenBox(final Activity ctx, final int openBoxId, int type) {
        if (ExpOpenBoxView.isOpenBoxShowing(ctx)) {
            return;
        }

        final ExpOpenBoxView view = ExpOpenBoxView.showIn(ctx, type, new ExpOpenBoxView.OpenBoxConfig(false));
        if (view == null) {
            return;
        }
        view.setOnDismissListener(new ExpOpenBoxView.DismissListener() {
            @Override
            public void onDismiss() {
                EventMessage message = new EventMessage(ExchangeEvent.AdwardDismiss);
                de.greenrobot.event.EventBus.getDefault().post(message);
            }
        });

        view.setOnBoxClickListener(new ExpOpenBoxView.BoxClickListener() {
            @Override
            public void onBoxClick() {
                ReportUtils.reportTagged(ctx,"Main_Page", "完成任务打开宝箱点击");
                BoxOpenRequest.requestOpenBox(openBoxId, null, new BoxOpenRequest.BoxOpenCallback() {
                    @Override
                    public void onSuccess(String s, String desc, Map map) {
                        view.openBox(s, desc);
                        ReportUtils.reportTagged(ctx, "Main_Page","宝箱打开弹窗弹出");
                    }

                    @Override
                    public void onError(String tip) {
                        view.dismiss();
                        ToastHelper.showShort(tip);
                    }
                });
            }
        });
    }

    private void updateFlowerInfo(FlowerInfo newInfo) {
        // Equality compares only total, so a response with the same total is dropped without an
        // event even if its delta differs.
        if (newInfo != null && newInfo.equals(this.flowerInfo)) {
            return;
        }
        // A zero delta keeps the previous pending one so an unshown reward survives a refresh. For
        // example, a stored delta of 5 plus new data with delta 0 and total 105 keeps delta 5.
        if (newInfo.getDelta() == 0) {
            newInfo.setDelta(this.flowerInfo.getDelta());
        }
        this.flowerInfo = newInfo;

        EventMessage message = new EventMessage(ExchangeEvent.FlowerChanged);
        message.setData(newInfo);
        de.greenrobot.event.EventBus.getDefault().post(message);
    }

    private void updateLevelInfo(AchievementBadge info) {
        this.levelInfo = info;
    }

    /**
     * Nothing is shown when neither value is positive. When both are positive, one combined alert
     * enlarges each number to 28sp inside the formatted text.
     */
    private void showRewardAlert(Activity ctx, long exp, long flower, String subTitle) {
        if (exp > 0 && flower > 0) {
            String expText = String.valueOf(exp);
            String flowerText = String.valueOf(flower);
            String rewardText = ctx.getString(StringRes.class_homework_flower_and_shell_count, exp, flower);
            SpannableString span = SpanUtils.setSizeSpan(rewardText.indexOf(expText), expText.length(), rewardText, DeviceUtils.spToPx(28, ctx));
            // When both numbers are equal their strings match, so lastIndexOf sends the flower
            // span to the later occurrence. With exp 3 and flower 3, the first "3" gets the exp
            // span and the last "3" gets the flower span.
            int index = exp == flower ? rewardText.lastIndexOf(flowerText) : rewardText.indexOf(flowerText);
            span = SpanUtils.setSizeSpan(index, flowerText.length(), span, DeviceUtils.spToPx(28, ctx));
            ExperienceGetAlert.show(ctx, 0, span, DrawableIds.image_shell_and_flower, isVip, showVipEntry, vipPromoteText);
        } else if (exp > 0) {
            ExperienceGetAlert.show(ctx, exp, subTitle, DrawableIds.profile_img_seashell_popup, isVip, showVipEntry, vipPromoteText);
        } else if (flower > 0) {
            ExperienceGetAlert.showWithFlower(ctx, flower, null, DrawableIds.image_flower, isVip, showVipEntry, vipPromoteText, true);
        }
    }

    @Override
    public boolean isEnabled() {
        // One-shot read: returns the flag and clears it, so a second call returns false until a
        // new request sets it again.
        boolean enable = needComment;
        needComment = false;
        return enable;
    }

    @Override
    public void showDialog(Activity activity, String promptText, int delay, boolean showExp) {
        ExperienceGetAlert.showTip(activity, promptText, delay, showExp);
    }

    @Override
    public void onEnter(Activity activity) {
        showPendingRewards(activity, false);
    }

    @Override
    public void clearEvents() {
        // Posting a fresh Object wakes every observer registered through observe; the value itself
        // carries no data.
        resultLiveData.postValue(new Object());
    }

    @Override
    public void observeEvents(Observer<Object> observer) {

    }

    /**
     * Zeroes only the pending action and deltas, leaving totals, level and VIP state, unlike
     * onAccountChanged.
     */
    @Override
    public void reset() {
        if (expInfo != null) {
            expInfo.setAction(0);
            expInfo.setDelta(0);
        }
        if (flowerInfo != null) {
            flowerInfo.setDelta(0);
        }
    }

    @Override
    public int getCount() {
        return rewardType;
    }

    @Override
    public void init(Context ctx) {

    }

    @Override
    public void observe(LifecycleOwner owner, Observer<Object> observer) {
        resultLiveData.observe(owner, observer);
    }

    @Override
    public void onResult(int type, int id, ActionRouter router) {
        // type becomes fromType and id becomes from. router.reset() runs only after a successful
        // parse that reaches the comment callback.
        requestExpInternal(new RewardTypeCallback() {
            @Override
            public void onRewardType(int rewardType) {
                AchievementManager.this.rewardType = rewardType;
            }
        }, new CommentStateCallback() {
            @Override
            public void onCommentState(boolean enter, boolean sign) {
                router.reset();
            }
        }, type, id);
    }

    @Override
    public void showPrompt(Activity activity, String promptText, int delay) {
        ExperienceGetAlert.showTip(activity, promptText, delay, false);
    }

    @Override
    public void onAccountChanged() {
        // vipPromoteText becomes null here, whereas parsing stores "" when the response has no
        // "ext".
        this.expInfo = new ExpInfo();
        this.flowerInfo = new FlowerInfo();
        this.levelInfo = new AchievementBadge();
        this.isVip = false;
        this.showVipEntry = false;
        this.vipPromoteText = null;
    }

    /**
     * Merges like updateFlowerInfo but compares total, remain, delta and action. A zero action or
     * delta inherits the pending one, so action 1 followed by a refresh with action 0 still opens
     * the box. Then it updates the profile, posts ExpChanged and calls clearEvents on the service
     * registered at "/profile/user".
     */
    public void updateExpInfo(ExpInfo newInfo) {
        if (expInfo != null && expInfo.equals(newInfo)) {
            return;
        }

        if (newInfo.getAction() == 0) {
            newInfo.setAction(this.expInfo.getAction());
        }
        if (newInfo.getDelta() == 0) {
            newInfo.setDelta(this.expInfo.getDelta());
        }
        this.expInfo = newInfo;

        if (UserProfileManager.getInstance().getProfile() != null) {
            UserProfileManager.getInstance().getProfile().setExp(this.expInfo);
        }

        EventMessage message = new EventMessage(ExchangeEvent.ExpChanged);
        message.setData(newInfo);
        de.greenrobot.event.EventBus.getDefault().post(message);

        h.c.a.exchange.model.FlowerInfo service = (h.c.a.exchange.model.FlowerInfo) ServiceLocator.getService("/profile/user");
        if (service != null) {
            service.clearEvents();
        }
    }

    public interface CommentStateCallback {
        void onCommentState(boolean enter, boolean sign);
    }

    public interface RewardTypeCallback {
        void onRewardType(int rewardType);
    }
}
