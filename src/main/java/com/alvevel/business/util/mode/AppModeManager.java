package com.alvevel.business.util.mode;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.util.NavBarUtils;

import com.obvalia.utils.AppInfo;

import java.util.Stack;

/**
 * Channel-dependent UI behaviour. The is*Channel checks ignore case, while isStudyApp and the
 * list-based is*App checks match exactly.
 */
public class AppModeManager implements FeatureFlags {
    private FeatureFlags delegate;
    // class names of activities opened on the pocket channel, used to restore orientation
    private Stack<String> activityStack;

    /**
     * Matched exactly against the channel. Any channel starting with "study_" counts as a study
     * app whether or not it is listed here.
     */
    private static final String[] studyAppNames = {
            "bubugaonew",
            "dushulangnew",
            "gelinpingban",
            "jinbangxuexiji",
            "jingdongfang",
            "jiuxuewang",
            "kedaxunfei",
            "xiaobawang",
            "youxuepainew",
            "TCLpingban",
            "lianxiangxuexipingban",
            "kuaiyitong",
    };

    /**
     * A channel may appear in several of these lists. Each list is checked on its own.
     */
    private static final String[] padNames = {
            "study_shuanghoupocket",
            "study_shuanghoupad"
    };

    private static final String[] pocketNames = {
            "study_shuanghoupocket",
            "study_jiuxuewangpocket"
    };

    private static final String[] orientationNames = {
            "study_shuanghoupocket",
            "study_jiuxuewangpocket"
    };

    private static final String[] pocketOnlyNames = {
            "study_shuanghoupocket"
    };

    private AppModeManager() {}

    public static AppModeManager getInstance() {
        return AppModeManagerHolder.instance;
    }

    /**
     * Without a delegate, every flag answers false, except isFullScreen on the two pocket
     * channels.
     */
    public void setDelegate(@NonNull FeatureFlags delegate) {
        this.delegate = delegate;
    }

    public boolean isPocketChannel() {
        return "study_shuanghoupocket".equalsIgnoreCase(AppInfo.getInstance().getChannel());
    }

    public boolean isStudyPocketChannel() {
        return "study_jiuxuewangpocket".equalsIgnoreCase(AppInfo.getInstance().getChannel());
    }

    public boolean isLearningMachineChannel() {
        return "jiuxuewang".equalsIgnoreCase(AppInfo.getInstance().getChannel());
    }

    public boolean isSmartScreenChannel() {
        return "xiaodu".equalsIgnoreCase(AppInfo.getInstance().getChannel());
    }

    public boolean isSpeakerChannel() {
        return "xiaoaiyinxiangnew".equalsIgnoreCase(AppInfo.getInstance().getChannel());
    }

    public boolean isPadChannel() {
        return "study_shuanghoupad".equalsIgnoreCase(AppInfo.getInstance().getChannel());
    }

    public boolean isStudyPadChannel() {
        return "study_lenovo".equalsIgnoreCase(AppInfo.getInstance().getChannel());
    }

    public boolean isSpeakerEnabled() {
        return isSpeakerChannel();
    }

    /**
     * Same as isSpeakerChannel.
     */
    public boolean isSpeakerPlatform() {
        return isSpeakerChannel();
    }

    /**
     * Same as isPocketChannel.
     */
    public boolean isPocketPlatform() {
        return isPocketChannel();
    }

    /**
     * Same as isStudyPocketChannel: the learning machine's pocket channel.
     */
    public boolean isLearningPocketPlatform() {
        return isStudyPocketChannel();
    }

    /**
     * Same as isFullScreen.
     */
    public boolean isFullScreenMode() {
        return isFullScreen();
    }

    /**
     * Same as isSmartScreenChannel.
     */
    public boolean isXiaodu() {
        return isSmartScreenChannel();
    }

    /**
     * Same as isSpeakerChannel.
     */
    public boolean isXiaoAiYinXiang() {
        return isSpeakerChannel();
    }

    /**
     * Same as isSpeakerEnabled.
     */
    public boolean isXiaoAiEnabled() {
        return isSpeakerEnabled();
    }

    /**
     * Same as isPocketChannel.
     */
    public boolean isShuangHouPocket() {
        return isPocketChannel();
    }

    /**
     * Same as isPadChannel.
     */
    public boolean isShuangHouPad() {
        return isPadChannel();
    }

    /**
     * Same as isPocketOnlyApp.
     */
    public boolean isShuangHouOnly() {
        return isPocketOnlyApp();
    }

    /**
     * Same as isStudyPadChannel.
     */
    public boolean isLenovo() {
        return isStudyPadChannel();
    }

    /**
     * Same as isPadApp.
     */
    public boolean isPadMode() {
        return isPadApp();
    }

    /**
     * Same as isPocketApp.
     */
    public boolean isPocketEdition() {
        return isPocketApp();
    }

    /**
     * Whether the sale page keeps its plain template: the wide one is made for pad screens, so
     * the pocket apps skip it.
     */
    public boolean skipsWideTemplate() {
        return isPocketApp();
    }

    /**
     * Same as isOrientationApp.
     */
    public boolean isPortraitLockedDevice() {
        return isOrientationApp();
    }

    /**
     * Dereferences the channel directly, so a null channel throws here, unlike the TextUtils
     * checks below.
     */
    public boolean isStudyApp() {
        String appName = AppInfo.getInstance().getChannel();
        if (appName.startsWith("study_")) {
            return true;
        } else {
            for (int i = 0; i < AppModeManager.studyAppNames.length; i++) {
                if (AppModeManager.studyAppNames[i].equals(appName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the learning report entry is shown only to users who get the report. Study apps
     * offer no VIP or SVIP promotion in its place, so there the entry is hidden for everyone else.
     */
    public boolean isReportEntryEnabled() {
        return isStudyApp();
    }

    /**
     * Whether buying is left out of this app: the study apps sell no VIP or SVIP (see
     * isReportEntryEnabled).
     */
    public boolean isPurchaseLimited() {
        return isStudyApp();
    }

    /**
     * Whether the store pages are left out; the same apps as isPurchaseLimited.
     */
    public boolean isStoreLimited() {
        return isPurchaseLimited();
    }

    /**
     * Whether trial offers are left out; the same apps as isPurchaseLimited.
     */
    public boolean isTrialLimited() {
        return isPurchaseLimited();
    }

    /**
     * Whether the paid function entries are left out; the same apps as isPurchaseLimited.
     */
    public boolean isFunctionLimited() {
        return isPurchaseLimited();
    }

    public boolean isPadApp() {
        String appName = AppInfo.getInstance().getChannel();
        for (int i = 0; i < AppModeManager.padNames.length; i++) {
            if (TextUtils.equals(appName, AppModeManager.padNames[i])) {
                return true;
            }
        }
        return false;
    }

    public boolean isPocketApp() {
        String appName = AppInfo.getInstance().getChannel();
        for (int i = 0; i < AppModeManager.pocketNames.length; i++) {
            if (TextUtils.equals(appName, AppModeManager.pocketNames[i])) {
                return true;
            }
        }
        return false;
    }

    public boolean isOrientationApp() {
        String appName = AppInfo.getInstance().getChannel();
        for (int i = 0; i < AppModeManager.orientationNames.length; i++) {
            if (TextUtils.equals(appName, AppModeManager.orientationNames[i])) {
                return true;
            }
        }
        return false;
    }

    public boolean isPocketOnlyApp() {
        String appName = AppInfo.getInstance().getChannel();
        for (int i = 0; i < AppModeManager.pocketOnlyNames.length; i++) {
            if (TextUtils.equals(appName, AppModeManager.pocketOnlyNames[i])) {
                return true;
            }
        }
        return false;
    }

    private boolean isPortraitActivity(String className) {
        return TextUtils.equals(className, "com.obvalia.daltenix.quality.ui.ChinesePictureBooksListActivity");
    }

    private boolean isLandscapeActivity(String className) {
        return TextUtils.equals(className, "com.obvalia.daltenix.quality.ui.ChinesePictureBooksListActivity");
    }

    /**
     * The lite edition is the pocket-only app: its bottom bar hides the square and course tabs,
     * and it always opens on the home tab.
     */
    public boolean isLiteEdition() {
        return isPocketOnlyApp();
    }

    /**
     * Whether the pager's second tab is "mine": so in the lite edition, whose bottom bar has no
     * square or course tab.
     */
    public boolean isMineSecondTab() {
        return isLiteEdition();
    }

    /**
     * Same as isLocked: restricted mode hides the entries that create content.
     */
    public boolean isRestrictedMode() {
        return isLocked();
    }

    public boolean isDefault() {
        return false;
    }

    /**
     * Does nothing below API 27, leaving the declared orientation. The SENSOR_ values still allow
     * 180° rotation within the chosen orientation.
     */
    private static void setOrientation(Activity activity, boolean isLandscape) {
        if (Build.VERSION.SDK_INT >= 27) {
            activity.setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * The two pocket channels are always full screen, whatever the delegate says.
     */
    @Override
    public boolean isFullScreen() {
        if (isPocketChannel()) {
            return true;
        }

        if (isStudyPocketChannel()) {
            return true;
        }

        if (delegate != null) {
            return delegate.isFullScreen();
        }

        return false;
    }

    @Override
    public boolean isStatusBarHidden() {
        if (delegate != null) {
            return delegate.isStatusBarHidden();
        }
        return false;
    }

    @Override
    public boolean isLocked() {
        if (delegate != null) {
            return delegate.isLocked();
        }
        return false;
    }

    @Override
    public boolean isKeepScreenOn() {
        if (delegate != null) {
            return delegate.isKeepScreenOn();
        }

        return false;
    }

    /**
     * Applies only on the pocket and pad channels, and the pad channel also hides the status bar.
     * Returns whether anything was applied.
     */
    public boolean applyFullScreen(Activity activity) {
        String appName = AppInfo.getInstance().getChannel();
        if (isPocketChannel() || isPadChannel()) {
            NavBarUtils.hideNavigationBar(activity);
            NavBarUtils.enableImmersive(activity);
            if (isPadChannel()) {
                NavBarUtils.hideStatusBar(activity);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            return true;
        }

        return false;
    }

    /**
     * Only the pocket channel tracks activities. Each pushActivity needs a matching onActivityExit
     * to keep the stack aligned with the real back stack.
     */
    public void pushActivity(Activity activity) {
        if (getInstance().isPocketChannel()) {
            if (activityStack == null) {
                activityStack = new Stack<>();
            }
            activityStack.push(activity.getClass().getName());
        }
    }

    /**
     * If the exiting activity is on top, it is popped and its own class decides the orientation.
     * If another entry is on top, the listed class name gives landscape and any other gives
     * portrait. An empty stack falls back to portrait.
     */
    public void onActivityExit(Activity activity) {
        if (getInstance().isPocketChannel()) {
            if (activityStack == null) {
                activityStack = new Stack<>();
            }

            if (!activityStack.empty()) {
                String activityName = activityStack.peek();
                if (TextUtils.equals(activityName, activity.getClass().getName())) {
                    activityStack.pop();

                    if (isPortraitActivity(activityName)) {
                        setOrientation(activity, false);
                    } else if (isLandscapeActivity(activityName)) {
                        setOrientation(activity, true);
                    }
                } else {
                    if (isPortraitActivity(activityName) || isLandscapeActivity(activityName)) {
                        setOrientation(activity, true);
                    } else {
                        setOrientation(activity, false);
                    }
                }
            } else {
                setOrientation(activity, false);
            }
        }
    }

    private static class AppModeManagerHolder {
        static AppModeManager instance = new AppModeManager();
    }
}
