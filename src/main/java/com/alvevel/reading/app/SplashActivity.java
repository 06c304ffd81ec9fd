/*
 * Launch screen that chooses between a privacy dialog, a splash ad and going straight on to the
 * landing or home screen. onCreate builds a SplashView when an ad may be shown and starts loading
 * the home page. SplashView reports show, click, skip and timeout through the listener methods,
 * which post MESSAGE_NAV to a SplashHandler. The handler runs navigateNext and finishes unless a
 * guest has not accepted privacy; such a guest gets the privacy dialog from onResume instead. Once
 * an ad shows, shaking the device can count as a click, and window focus queues a home-shortcut
 * check.
 */
package com.alvevel.reading.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.cydevex.splash.SplashManager;
import cn.cydevex.ui.widget.SplashView;

import app.util.Base64Decoder;
import app.util.DeviceUtils;
import app.util.NavBarUtils;
import app.widget.ViewUtils;
import app.push.message.ClickReporter;
import app.core.AppController;
import app.core.AppGlobals;

import app.daltenix.DalteNixHomeManager;
import ad.cache.AdEventTracker;
import app.router2.Router;
import app.analytics.ReportUtils;
import app.analytics.event.LaunchEvent;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.ActivityHelper;
import com.alvevel.business.util.config.AppConfig;
import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.reading.app.homev2.main.IntentDispatcher;
import com.alvevel.reading.app.homev2.main.MainActivityV2;
import com.alvevel.reading.app.reciteword.ReciteWordFeatures;
import com.alvevel.reading.dialog.StatusBarUtil;
import com.alvevel.reading.startup.runner.StartupTimer;
import com.umeng.umzid.R;
import com.obvalia.login.v2.widget.PrivacyDlgV2;
import com.obvalia.login.view.LoginPrivacyStore;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.AppVersionUtil;
import com.obvalia.utils.Logger2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class SplashActivity extends Activity implements
        View.OnClickListener, SplashView.SplashListener,
        SplashView.InitListener2, ActivityHelper.Callback, SplashView.ShowListener {

    /**
     * Message codes for SplashHandler; MESSAGE_NAV shares the default branch, so any other code
     * also navigates.
     */
    private static final int MESSAGE_NAV = 27;
    private static final int MESSAGE_CHECK_TIMEOUT = 28;
    private static final int MESSAGE_ADD_SHORTCUT = 26;

    private SplashView splashView;
    /**
     * The handler holds only a weak reference to the activity, so queued messages do not keep a
     * finished activity reachable.
     */
    private final Handler handler = new SplashHandler(SplashActivity.this);

    @Override
    public void onClick(View view) {
    }

    static class SplashHandler extends Handler {
        final WeakReference<SplashActivity> activityRef;

        SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = activityRef.get();
            // Messages that arrive after the activity is gone or destroyed are dropped.
            if (activity == null || BaseActivity.isDestroy(activity)) {
                return;
            }

            Logger2.debug("SplashActivity.message.what = " + msg.what);

            switch (msg.what) {
                case MESSAGE_ADD_SHORTCUT:
                    activity.addShortcutIfNeeded();
                    break;
                case MESSAGE_CHECK_TIMEOUT:
                    // Once onShow has set splashShown this message does nothing, leaving
                    // navigation to the skip, click, timeout or resume paths.
                    if (!activity.isSplashShown()) {
                        activity.handler.sendEmptyMessage(MESSAGE_NAV);
                    }
                    break;
                case MESSAGE_NAV:
                default:
                    // A guest who has not accepted privacy stays here for the dialog instead of
                    // navigating.
                    if (shouldSkipSplash()) {
                        return;
                    }
                    activity.navigateNext();
                    activity.finish();
                    break;
            }
        }
    }

    /**
     * Picks the next screen. A guest who has not entered as a visitor goes to the account landing
     * route, with the intent's URI also dispatched and the splash ad requested when config allows.
     * Everyone else has the launcher alias updated and opens MainActivityV2, which is told whether
     * the alias changed.
     */
    private void navigateNext() {
        if (!shouldSkipSplash() && AppGlobals.getLoginManager().isGuest()
                && !AppGlobals.getPrefs().getBoolean("has_enter_as_visitor", false)) {
            Router.getInstance().open(this, "/account/landing");
            IntentDispatcher.handleUriIntent(this, getIntent());
            if (isGuestSplashAdEnabled()) {
                SplashManager.getInstance().requestSplash();
            }
            return;
        }

        boolean changed = updateLauncherAlias();
        Intent intent = getIntent();
        if (AppGlobals.getLoginManager().isGuest()) {
            MainActivityV2.startWithFlag(this, changed);
            return;
        }

        // For logged-in users, a deep-link URI is forwarded, and a callBackParameter extra is
        // Base64-decoded and sent as a click report.
        if (intent == null || intent.getData() == null) {
            MainActivityV2.startWithFlag(this, changed);
        } else {
            MainActivityV2.startWithUriAndFlag(this, intent.getData().toString(), changed);
            String callbackParameter = intent.getStringExtra("callBackParameter");
            if (!TextUtils.isEmpty(callbackParameter)) {
                ClickReporter.ClickInfo info = new ClickReporter.ClickInfo();
                info.callbackParam = new String(Base64Decoder.decode(callbackParameter));
                info.type = "vivo";
                ClickReporter.report(info);
            }
        }
    }

    /**
     * Switches which of the two launcher components is enabled. When logo_version is set and is a
     * prefix of the version name, SplashActivity is disabled and SplashAliasActivity enabled;
     * otherwise the reverse. Returns true only when it changed the state; any exception leaves
     * things as they are and returns false. DONT_KILL_APP keeps the running process alive through
     * the change.
     */
    private boolean updateLauncherAlias() {
        try {
            PackageManager packageManager = getPackageManager();
            String logoVersion = AppConfig.getInstance().getString("logo_version");
            if (!TextUtils.isEmpty(logoVersion)
                    && AppVersionUtil.getVersionName(AppContext.getContext()).startsWith(logoVersion)) {
                // Only SplashActivity's state is read; the alias is always set to the opposite
                // state together with it.
                if (PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                        != packageManager.getComponentEnabledSetting(
                        new ComponentName(getPackageName(),
                                "com.alvevel.reading.app.SplashActivity"))) {
                    packageManager.setComponentEnabledSetting(new ComponentName(
                                    this,
                                    "com.alvevel.reading.app.SplashActivity"),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                    packageManager.setComponentEnabledSetting(new ComponentName(this,
                                    "com.alvevel.reading.app.SplashAliasActivity"),
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                    return true;
                }
            } else if (PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    != packageManager.getComponentEnabledSetting(
                    new ComponentName(getPackageName(),
                            "com.alvevel.reading.app.SplashActivity"))) {
                packageManager.setComponentEnabledSetting(new ComponentName(
                                this,
                                "com.alvevel.reading.app.SplashActivity"),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
                packageManager.setComponentEnabledSetting(new ComponentName(this,
                                "com.alvevel.reading.app.SplashAliasActivity"),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onFinish2(int what) {
        ReportUtils.reportTagged(this, "Splash_Event", "点击“跳过”");
        handler.sendEmptyMessage(MESSAGE_NAV);
    }

    @Override
    public String getLaunchSource() {
        try {
            Intent intent = getIntent();
            if (intent != null && intent.getData() != null) {
                Uri uri = intent.getData();
                String cp = intent.getStringExtra("callBackParameter");
                if (TextUtils.isEmpty(cp)) {
                    cp = uri.getQueryParameter("callBackParameter");
                }
                String callback = intent.getStringExtra("callback");
                if (!TextUtils.isEmpty(callback) && callback.contains("/mi/")) {
                    return LaunchEvent.SOURCE_PUSH;
                }
                if (!TextUtils.isEmpty(cp)) {
                    return LaunchEvent.SOURCE_PUSH;
                }
                return LaunchEvent.SOURCE_URL;
            }
        } catch (Exception e) {
        }
        return LaunchEvent.SOURCE_APP;
    }

    @Override
    public void onTimeout(int what) {
        if (what == 2) {
            handler.sendEmptyMessage(MESSAGE_NAV);
        } else {
            handler.sendEmptyMessage(MESSAGE_NAV);
        }
    }

    @Override
    public boolean canInit() {
        return true;
    }

    @Override
    public void onClickAction(int type, String route, long adPlanId) {
        if (shouldSkipSplash()) {
            return;
        }
        navigateNext();
        SplashManager.getInstance().registerAd();
        reportSplashShown(adPlanId);
        ReportUtils.reportTagged(this, "Splash_Event", "开屏图片点击");
        finish();
        if (type == 2) {
            if (!TextUtils.isEmpty(SplashManager.getInstance().getRoute())) {
                Router.getInstance().open(this, SplashManager.getInstance().getRoute());
            }
        } else {
            if (!TextUtils.isEmpty(SplashManager.getInstance().getVideoRoute())) {
                Router.getInstance().open(this, SplashManager.getInstance().getVideoRoute());
            }
        }
    }

    /**
     * Sends a click event carrying the ad plan id under "a_id".
     */
    private void reportSplashShown(long adPlanId) {
        Map<String, Long> extra = new HashMap<>();
        extra.put("a_id", adPlanId);
        AdEventTracker.reportClick("2_App_open_screen_page",
                "", "", extra);
    }


    @Override
    public boolean onShow(int type, long adPlanId) {
        splashShown = true;
        Map<String, Long> ext = new HashMap<>();
        ext.put("a_id", adPlanId);
        AdEventTracker.reportShow("2_App_open_screen_page",
                "2_App_open_screen_area", "", ext);
        SplashManager.getInstance().unregisterAd();
        ReportUtils.reportTagged(this, "Splash_Event", "开屏图片展示");
        try {
            registerShakeListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            handler.sendEmptyMessage(MESSAGE_ADD_SHORTCUT);
            StartupTimer.INSTANCE.reportStartupDuration();
        }
    }

    /**
     * Type ids 1 to 8 always, plus 9 when the recite-word feature is on, passed to the home page
     * load in onCreate.
     */
    private JSONArray buildTypeIds() {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(1);
        jsonArray.put(2);
        jsonArray.put(3);
        jsonArray.put(4);
        jsonArray.put(5);
        jsonArray.put(6);
        jsonArray.put(7);
        jsonArray.put(8);
        if (ReciteWordFeatures.isEnabled()) {
            jsonArray.put(9);
        }
        return jsonArray;
    }

    private boolean isGuestSplashAdEnabled() {
        return AppConfig.getInstance().getBoolean("GuestShowSplashAd_Android", false);
    }

    /**
     * Set by onShow and read by the timeout check and onResume.
     */
    private boolean splashShown = false;

    private boolean isSplashShown() {
        return this.splashShown;
    }

    private PrivacyDlgV2 privacyDialog;

    /**
     * Creates the dialog once, attached to the root view group, and shows it. Returns without
     * showing if the activity is destroyed or has no root view group. Confirm saves privacy
     * consent, notifies listeners, and 500 ms later opens the account landing route and finishes;
     * cancel just finishes.
     */
    private void showPrivacyDialog() {
        if (BaseActivity.isDestroy(this)) {
            return;
        }
        if (privacyDialog == null) {
            ViewGroup container = ViewUtils.getRootViewGroup(this);
            if (container == null) {
                return;
            }
            privacyDialog = PrivacyDlgV2.createDialog(
                    this, 0, new PrivacyDlgV2.PrivacyDlgCallback() {

                        @Override
                        public void onConfirm() {
                            // The consent is saved and listeners notified before this delayed
                            // runnable runs, so the landing route opens with consent already
                            // stored.
                            privacyDialog.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Router.getInstance().open(SplashActivity.this, "/account/landing");
                                    finish();
                                }
                            }, 500);
                            LoginPrivacyStore.saveAllPrivacyState(SplashActivity.this);
                            LoginPrivacyStore.notifyListeners();
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    });
            container.addView(privacyDialog);
            privacyDialog.setUMEvent("闪屏隐私弹窗");
        }

        privacyDialog.show();
    }

    /**
     * True for a guest who has not accepted privacy; for such a user the navigation paths in this
     * class return early and the privacy dialog is shown instead.
     */
    private static boolean shouldSkipSplash() {
        return AppHolder.getInstance().getAccount().isGuest()
                && !LoginPrivacyStore.isAgreePrivacy(AppContext.getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyDefaultStatusBar(this);

        if (AppModeManager.getInstance().isPadMode()) {
            NavBarUtils.hideNavigationBar(this);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // A launch that only brings the existing task to the front finishes at once, so no second
        // splash is shown. Guests without consent are exempt and go on to the dialog.
        if (!shouldSkipSplash()
                && getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        TalDeviceInfo.parseIntent(getIntent());

        if (!shouldSkipSplash()) {
            // Guests go straight on unless the config enables guest splash ads. Everyone else gets
            // the SplashView, which drives the listener callbacks.
            if (AppGlobals.getLoginManager().isGuest() && !isGuestSplashAdEnabled()) {
                navigateNext();
                finish();
            } else {
                splashView = new SplashView(this);
                splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                setContentView(splashView);
                splashView.setSplashListener(this);
                splashView.setSplashShowListener(this);
                splashView.setSplashInit(this);
            }

            // The home page load starts here on both branches, running while the splash is on
            // screen.
            DalteNixHomeManager.getInstance().reset();
            DalteNixHomeManager.getInstance().loadHomepage(true, buildTypeIds(), null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (shakeListener != null) {
            try {
                SensorManager sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                Sensor accelerometerSensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                sm.unregisterListener(shakeListener, accelerometerSensor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (splashShown) {
            handler.sendEmptyMessage(MESSAGE_NAV);
        }

        if (shouldSkipSplash()) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    showPrivacyDialog();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == 112) {
            if (splashView != null) {
                splashView.showWhenReady();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (privacyDialog != null) {
            privacyDialog.refreshForOrientation(newConfig.orientation);
        }

        if (splashView != null) {
            splashView.onConfigChanged(newConfig);
        }
    }

    private SensorEventListener shakeListener;
    /**
     * Once set, further readings above the threshold are ignored, so a shake triggers the ad click
     * only once per activity.
     */
    private boolean shakeTriggered;

    /**
     * Runs only when the config string splash_ad_switch_andriod is exactly "true". It then listens
     * to the accelerometer at game rate.
     */
    private void registerShakeListener() {
        if (!"true".equals(AppConfig.getInstance().getString("splash_ad_switch_andriod"))) {
            return;
        }
        shakeListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                // A reading above 19 on any one axis counts as a shake; Math.abs makes x = -20
                // qualify as well.
                if (Math.abs(x) > 19 || Math.abs(y) > 19
                        || Math.abs(z) > 19) {
                    if (shakeTriggered) {
                        return;
                    }
                    shakeTriggered = true;
                    // The click is posted to the handler so it runs on the thread that built the
                    // activity, not inside the sensor callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                onClickAction(2, SplashManager.getInstance().getRoute(),
                                        SplashManager.getInstance().getAdPlanId());
                                SplashManager.getInstance().report("splash image shake");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        SensorManager sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometerSensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sm.registerListener(shakeListener, accelerometerSensor,
                SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * Adds a home-screen shortcut at most once, tracked by the addShortcut preference. If the
     * app_name string differs from the installed label it returns without recording, so later
     * focus gains try again. The flag is saved before the shortcut call, so a failed call is not
     * retried.
     */
    private void addShortcutIfNeeded() {
        SharedPreferences sp = AppGlobals.getPrefsHolder().getPreferences();
        if (sp.getBoolean("addShortcut", false)) {
            return;
        }
        String currentAppName = getString(R.string.app_name);
        AppController controller = AppController.getInstance();
        controller.ensureInitialized();
        CharSequence appName = controller.getApplicationInfo().loadLabel(getPackageManager());
        if (!currentAppName.equals(appName)) {
            Logger2.debug("appName: " + currentAppName + ", appLabel: " + appName);
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("addShortcut", true);
        editor.apply();
        Logger2.debug("addShortcut: " + currentAppName);
        DeviceUtils.addShortcut(this, AppController.getInstance().getNotificationId(), SplashActivity.class, currentAppName);
    }
}
