/*
 * Runs the home screen's startup work. Construction fires a batch of refresh and config fetches,
 * reports experience for non-guests, and then calls start. start counts logins and may offer the
 * new-user coupon prompt, once per controller. onEnter is a separate entry point that refreshes
 * storage, requests a splash and checks the clipboard.
 */
package com.alvevel.reading.app.homepage.launch;

import androidx.fragment.app.FragmentActivity;

import app.core.AppGlobals;
import app.core2.AppContextHolder;
import app.guide.HomePageSwitch;
import app.net.ApiClient;
import app.picture.UserInfo2;

import cn.cydevex.splash.SplashManager;

import com.alvevel.reading.app.advert.ClipboardHandler;
import com.alvevel.reading.app.advert.HomeAnimationManager;
import com.alvevel.reading.app.setting.onlineservice.OnlineService;
import com.alvevel.reading.classroom.ui.parentcontrol.ParentControlManager;
import com.alvevel.reading.dialog.RatingPromptHelper;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.alvevel.reading.vip.model.VipApi;
import com.alvevel.reading.vip.ui.VipFreshPromptDlg;
import com.obvalia.daltenix.difficulty.DifficultyManager;
import com.obvalia.daltenix.scoring.ScoreRankConfig;
import com.obvalia.utils.DateUtils2;

import org.json.JSONObject;

public class HomeLaunchController {

    private FragmentActivity activity;
    private boolean started = false;

    private ClipboardHandler adController;

    private boolean enabled = true;

    public HomeLaunchController(FragmentActivity activity) {
        this.activity = activity;
        // The constructor already calls start through init, so a later start call is a no-op
        // because of started.
        init();
    }

    private void init() {
        this.adController = new ClipboardHandler(activity);
        UserProfileManager.getInstance().refreshProfile();
        DifficultyManager.getInstance().release();
        ParentControlManager.refreshStatus();
        ScoreRankConfig.getInstance().fetchConfig();
        HomeAnimationManager.getInstance().fetchAnimationConfig(AppContextHolder.getApplication());
        HomePageSwitch.isNewHomePage(true);
        initExperience();
        start();
    }

    private void initExperience() {
        if (AppGlobals.getLoginManager().isGuest()) {
            return;
        }
        // A null listener is passed, so the response is ignored.
        ApiClient.request("/base/growthsystem/experience/initadd", new JSONObject(), null);
    }

    // Returns true when the prompt was already shown today; otherwise records the current time
    private boolean hasPromptedToday(String planName) {
        long prev = AppGlobals.getPrefs().getLong("fresh_prompt_time", 0);
        long now = System.currentTimeMillis();
        if (DateUtils2.isSameDay(now, prev)) {
            return true;
        }

        // The time is stored before the dialog is shown, so a show that fails still counts as
        // today's prompt.
        AppGlobals.getPrefs().edit().putLong("fresh_prompt_time", now).apply();
        return false;
    }

    public void start() {
        if (!enabled) {
            return;
        }
        if (!started) {
            recordLoginTimes();
            showFreshPrompt();
            started = true;
        }
    }

    public void onEnter() {
        AppGlobals.getStorageManager().refresh();

        SplashManager.getInstance().requestSplash();
        // Posted to the decor view so the clipboard check runs on the UI thread after the work
        // already queued there.
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                adController.checkClipboard();
            }
        });
    }

    public void showFreshPrompt() {
        if (!AppGlobals.getUserInfo().isNewUser()) {
            return;
        }

        // Only new users ask for a coupon; the callback still skips the dialog if one was already
        // offered today.
        VipApi.fetchNewUserCoupon("", new VipApi.NewUserCouponCallback() {
            @Override
            public void onCoupon(String img, String btn, String act) {

                if (!hasPromptedToday(img)) {
                    VipFreshPromptDlg.show(activity, img, act, btn);
                }
            }
        });
    }

    public void recordLoginTimes() {
        // Counts every start in prefs, so the count persists across launches. Reaching exactly 20,
        // 50 or 100 (stored 49 becomes 50) fetches online service info and posts a rating prompt
        // with a 500 ms delay argument; fetch failure is ignored.
        int times = AppGlobals.getPrefs().getInt("login_times", 0);
        times += 1;
        AppGlobals.getPrefs().edit().putInt("login_times", times).apply();
        if (times == 20 || times == 50 || times == 100) {
            OnlineService.fetchOnlineService(new OnlineService.OnlineServiceCallback() {
                @Override
                public void onSuccess(UserInfo2 info2) {
                    RatingPromptHelper.postRatingPrompt(500L, info2);
                }

                @Override
                public void onFailure(String msg) {

                }
            });
        }
    }
}
