/*
 * Drives the settings screen: it binds the settings layout's views, fills them from the login
 * account, app preferences, update checker and remote config, and sends each tap to another
 * screen, web page, dialog or preference toggle. getViews, initData, initViews and
 * registerListeners override the base class hooks; initData must assign userAccount and
 * appUpdateManager before any code that reads them runs. Update state comes from two sources: a
 * saved VersionInfo loaded at start, and onUpdate, which this class receives as the UpdateChecker
 * listener, so versionInfo and hasUpdate can change after the screen is shown. A strong shake
 * picked up by the accelerometer reveals hidden diagnostic entries, and onDestroy removes that
 * sensor listener.
 */
package com.alvevel.reading.app.setting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.obvalia.talk.ui.web.WebViewActivity;

import com.alvevel.business.app.avator.SetAvatarActivity;
import com.alvevel.business.guest.v2.GuestModeFilterKt;
import com.alvevel.business.share.ShareManager;
import com.alvevel.business.util.config.AppConfig;
import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.business.widget.NoTitleAlert;
import com.alvevel.reading.R;
import com.alvevel.reading.app.advert.HomeAnimationManager;
import com.alvevel.reading.app.homepage2.HomePageTypeStore;
import com.alvevel.reading.app.homev2.main.MainActivityV2;
import com.alvevel.reading.app.homev2.mine.MyAwatarActivity;
import com.alvevel.reading.classroom.ui.parentcontrol.ParentControlMainActivity;
import com.alvevel.reading.dialog.ActivityResolver;
import com.lenovo.intermodal.api.IntermodalClient;
import com.obvalia.login.v2.login.FindPasswordActivity;
import com.obvalia.utils.AppVersionUtil;
import com.obvalia.utils.FontManager;
import com.obvalia.utils.UserInfoHolder;
import com.obvalia.utils.toast.ToastManager;

import app.core.AppController;
import app.core.AppGlobals;
import app.display.UpdateChecker;
import app.weburl.ShareUrl;
import app.guide.UpdateManager;
import app.util.AppLauncher;
import app.util.DeviceUtils;
import account.AccountService;
import app.analytics.ReportUtils;
import analytics.report.JsonMap;
import app.router2.Router;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class SettingsActivity extends SetAvatarActivity implements UpdateChecker.UpdateListener {
    /**
     * Intent extra key under which openByRoute stores the code passed by its caller.
     */
    private static final String EXTRA_CODE = "extra_code";
    private TextView statusText;
    private TextView nickNameText;
    private TextView userIdText;
    private TextView rateText;
    private TextView shareText;
    private ViewGroup versionItem;
    private TextView networkDetectText;
    private TextView debugTextOne;
    private TextView debugTextTwo;
    private TextView faqText;
    private TextView versionText;
    private TextView versionLabel;
    private TextView logoutButton;
    private ViewGroup accountItem;
    private TextView clearCacheText;
    private TextView cancelAccountText;
    private TextView privacySettingText;
    private ViewGroup notificationItem;
    private TextView changePasswordText;
    private TextView privacyText;
    private TextView agreementText;
    private RadioButton shakeSwitch;
    private ViewGroup avatarItem;
    /**
     * Number of taps on the version label in the current burst; the eighth tap shows the channel
     * name, and resetClickCountTask sets it back to zero after two idle seconds.
     */
    private int clickCount;
    private RadioButton vibrateSwitch;
    /**
     * Update description, either loaded from storage in initData or replaced by onUpdate; its url
     * is what startUpdate downloads.
     */
    private UpdateChecker.VersionInfo versionInfo;
    /**
     * Set when a saved version exists and the checker allows updating, or when onUpdate reports a
     * finished check with an update; nothing here sets it back to false.
     */
    private boolean hasUpdate;
    private TextView businessText;
    private TextView wechatBindText;
    private TextView parentControlText;
    private TextView logoutText;

    /**
     * Posted on versionLabel with a two second delay and removed again on each tap, so it runs
     * only after a pause and ends the tap burst.
     */
    private Runnable resetClickCountTask = new Runnable() {
        @Override
        public void run() {
            clickCount = 0;
        }
    };

    /**
     * Opens the store page for this package through a market: URI; if no installed app handles
     * that scheme, startActivity throws ActivityNotFoundException and a short error toast appears
     * instead.
     */
    private void rateApp() {
        try {
            AppController appController = AppController.getInstance();

            appController.getAppContext();
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appController.getPackageName()));
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            ToastManager.showShort(R.string.rateapp_error);
        }
    }

    /**
     * Signs out through the account service first, then asks MainActivityV2 to restart for the
     * logged-out state.
     */
    private void logout() {
        userAccount.logout();
        MainActivityV2.restartForLogout(this);
    }

    /**
     * Opens the settings screen through the router, not a direct intent, and passes code as the
     * "code" parameter; it does nothing when no Activity can be resolved from the given context.
     */
    public static void openSettingsRoute(Context context, String code) {
        Activity activity = ActivityResolver.resolveActivity(context);
        if (activity == null) {
            return;
        }
        JsonMap jsonMap = new JsonMap();
        jsonMap.put("code", code);
        Router.getInstance().openRouteWithParams(activity, "/app/setting", jsonMap);
    }

    /**
     * Registers an accelerometer listener that reveals the network detection entry after a strong
     * shake; it is skipped when that entry is already visible, and shakeListener then stays null.
     */
    private void registerShakeListener() {
        if (networkDetectText.getVisibility() == View.VISIBLE) {
            return;
        }
        shakeListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                float[] values = event.values;
                float x = values[0];
                float y = values[1];
                float z = values[2];
                // Accelerometer readings are in m/s² and include gravity of about 9.8, so a device
                // at rest stays below the limit; a reading of 20 on any one axis is enough.
                if (Math.abs(x) > 19 || Math.abs(y) > 19 || Math.abs(z) > 19 ) {// 任一方向的检测值大于19
                    // Checked again on every event because one shake produces many readings above
                    // the limit; once the entry is shown, later readings return here.
                    if (SettingsActivity.this.networkDetectText.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    // The visibility change is queued on the view; the two extra debug entries
                    // appear only for users listed in the remote config.
                    SettingsActivity.this.networkDetectText.post(new Runnable() {
                        @Override
                        public void run() {
                            SettingsActivity.this.networkDetectText.setVisibility(View.VISIBLE);
                            if (isDownloadUser()){
                                debugTextOne.setVisibility(View.VISIBLE);
                                debugTextTwo.setVisibility(View.VISIBLE);
                            }

                        }
                    });
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {
            }
        };

        // SENSOR_DELAY_GAME asks for a faster rate than the default UI delay; the listener stays
        // registered until onDestroy unregisters it.
        SensorManager sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);// 获取加速度传感器
        sensorMgr.registerListener(shakeListener, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * Builds share content whose link is the share URL template formatted with the logged-in uid
     * and whose image is taken from the logo drawable, then shows the share sheet with the
     * public-account string as the channel name.
     */
    private void shareToFriends() {
        ShareManager shareManager = new ShareManager(this);
        String channelName = getString(R.string.wechat_public_account);
        long uid = AppGlobals.getLoginManager().getUid();
        shareManager.setShareContent("宝贝很喜欢「星光绘本」，推荐给你宝贝一起学英语",
                "有声英文绘本讲解，睡前故事小帮手，孩子的英文秀场", String.format(ShareUrl.kShareDalteNixApp.getUrl(), uid),
                ((BitmapDrawable) getResources().getDrawable(R.drawable.logo_share)).getBitmap(),
                null);
        shareManager.showShareSheet(channelName, false);
    }

    /**
     * Password change is offered only to accounts with a non-empty area; this runs from getViews
     * and again from onResume, so a change made on another screen shows up on return.
     */
    private void refreshPasswordVisibility() {
        if (TextUtils.isEmpty(userAccount.getArea())) {
            changePasswordText.setVisibility(View.GONE);
        } else {
            changePasswordText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The account row goes through the guest-mode filter, and openLoginUserInfo runs only when the
     * filter invokes the callback.
     */
    private void bindAccountClick() {
        accountItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuestModeFilterKt.filterJumpToLoginPage(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        openLoginUserInfo();
                        return null;
                    }
                });
            }
        });
    }

    /**
     * Shows the account name formatted into the userid string, or the not-logged-in hint when the
     * name is null or empty.
     */
    private void refreshUserId() {
        String puid = userAccount.getAccountName();
        if (TextUtils.isEmpty(puid)) {
            userIdText.setText(R.string.unlogin_hint);
        } else {
            userIdText.setText(String.format(getResources().getString(R.string.userid), puid));
        }
    }

    /**
     * Records the tap, then lets PuidCopyHelper fetch and copy the id; when the id is ready the
     * label is rebuilt from the account, not from the value passed to the callback.
     */
    private void openLoginUserInfo() {
        ReportUtils.onEvent(this, "设置页面", "用户id点击");
        PuidCopyHelper.fetchAndCopyPuid(this, new PuidCopyHelper.PuidCallback() {
            @Override
            public void onPuidReady(String puid) {
                refreshUserId();
            }
        });
    }

    /**
     * Direct-intent counterpart of openSettingsRoute; it takes an Activity because it calls
     * startActivity without adding a new-task flag.
     */
    public static void openByRoute(Activity activity, String code) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        intent.putExtra(EXTRA_CODE, code);
        activity.startActivity(intent);
    }

    /**
     * Wires the cancel-account and privacy-setting rows; account cancellation passes through the
     * guest-mode filter, while privacy settings open directly.
     */
    private void bindAccountItems() {
        cancelAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuestModeFilterKt.filterJumpToLoginPage(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        cn.obvalia.talk.ui.web.WebViewActivity.open(SettingsActivity.this, ShareUrl.kCancelAccountText.getUrl());
                        ReportUtils.onEvent(SettingsActivity.this, "设置页面", "注销账户点击");
                        return null;
                    }
                });
            }
        });

        privacySettingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, PrivacySettingActivity.class);
                SettingsActivity.this.startActivity(intent);
                ReportUtils.onEvent(SettingsActivity.this, "设置页面", "隐私设置点击");
            }
        });
    }

    /**
     * Reads a remote config string of user ids and reports whether it contains the current user id
     * as text; an empty or missing value means no user qualifies.
     */
    private boolean isDownloadUser() {
        String uids = AppConfig.getInstance().getString("reading_download_uids");
        if (TextUtils.isEmpty(uids)) {
            return false;
        }
        return uids.contains("" + UserInfoHolder.getInstance().getUserId());
    }

    /**
     * True for every channel except the two named here; equals is called on the result of
     * getChannel, so that result must not be null.
     */
    private boolean isDomesticChannel(){
        return  !AppGlobals.getPrefsHolder().getChannel().equals("yidong")&&
                !AppGlobals.getPrefsHolder().getChannel().equals("googleplay");
    }

    /**
     * Copies the text to the system clipboard through the application's context, then shows the
     * copy confirmation toast.
     */
    private static void copyToClipboard(String strData) {
        AppController appController = AppController.getInstance();

        appController.getAppContext();
        ClipboardManager clipboardManager = (ClipboardManager) appController
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("text", strData);
        clipboardManager.setPrimaryClip(data);
        ToastManager.showShort(R.string.version_copy_success);
    }

    /**
     * Only a finished check that allows updating stores and persists the new version; any other
     * result leaves hasUpdate and versionInfo unchanged.
     */
    @Override
    public void onUpdate(boolean isFinished, boolean canUpdate, UpdateChecker.VersionInfo newVersion, String oldVersion) {
        if (isFinished && canUpdate) {
            hasUpdate = true;
            versionInfo = newVersion;
            versionInfo.save();
        }
    }

    /**
     * Looks up every view this class uses, then hides rows that the current app mode does not
     * offer. refreshPasswordVisibility reads userAccount here, so that field must already be set.
     */
    @Override
    protected void getViews() {
        privacyText = findViewById(R.id.tvPrivateText);
        notificationItem = findViewById(R.id.item_setting_noti);
        statusText = findViewById(R.id.tv_name);
        nickNameText = findViewById(R.id.tv_setting_nickname);
        avatarItem = findViewById(R.id.item_setting_avartar);
        networkDetectText = findViewById(R.id.tvShowCampDownloadDialog);
        debugTextOne = findViewById(R.id.tvShowCampDownloadDialog1);
        debugTextTwo = findViewById(R.id.tvShowCampDownloadDialog2);
        userIdText = findViewById(R.id.tv_setting_userid);
        accountItem = findViewById(R.id.item_setting_account);
        rateText = findViewById(R.id.tv_setting_rate);
        faqText = findViewById(R.id.itemFAQ);
        shareText = findViewById(R.id.tv_setting_share);
        cancelAccountText = findViewById(R.id.tvCancelAccount);
        privacySettingText = findViewById(R.id.tvPrivateSetting);
        versionItem = findViewById(R.id.item_setting_version);
        versionText = findViewById(R.id.tv_setting_version);
        logoutButton = findViewById(R.id.tv_exit);
        clearCacheText = findViewById(R.id.tv_clear_cache);
        changePasswordText = findViewById(R.id.tvChangePassword);
        parentControlText = findViewById(R.id.tv_parent_contrl);
        vibrateSwitch = findViewById(R.id.switch_vibrate);
        shakeSwitch = findViewById(R.id.switch_shake);
        versionLabel = findViewById(R.id.tv_version_label);
        agreementText = findViewById(R.id.tv_setting_agreements);
        businessText = findViewById(R.id.tvBusinessCooperation);
        wechatBindText = findViewById(R.id.tvWeChatBind);
        logoutText = findViewById(R.id.logoutText);

        if (AppModeManager.getInstance().isFullScreen()) {
            shareText.setVisibility(View.GONE);
            versionItem.setVisibility(View.GONE);
        }
        if (AppModeManager.getInstance().isPocketApp()) {
            wechatBindText.setVisibility(View.GONE);
        }
        refreshPasswordVisibility();
        // Called only after networkDetectText is bound, because its visibility decides whether the
        // listener is registered.
        registerShakeListener();
        ReportUtils.onEvent(this, "设置页面", "设置页曝光");
    }

    /**
     * Assigns the account and update-manager fields, requests a fresh version check, registers
     * this screen as the listener, then seeds hasUpdate from the saved version so the version row
     * works before the check answers. Always returns true.
     */
    @Override
    protected boolean initData() {
        super.initData();
        userAccount = AppGlobals.getLoginManager();
        UpdateChecker uc = UpdateChecker.getInstance();
        appUpdateManager = UpdateManager.getInstance();
        uc.requestVersionCheck();
        uc.setListener(this);
        // load can return null, and hasUpdate then stays false until onUpdate reports an update.
        versionInfo = UpdateChecker.VersionInfo.load();
        hasUpdate =  (versionInfo != null && uc.canUpdate);
        return true;
    }

    /**
     * Fills the views from account, version, preference and home-animation state; the notification
     * row is hidden for one channel.
     */
    @Override
    protected void initViews() {
        mNavBar.setLeftText(getString(R.string.setting));

        nickNameText.setText(userAccount.getNickName());
        FontManager.getInstance().applyFont(accountItem);
        refreshUserId();
        AppController appController = AppController.getInstance();
        appController.getAppContext();
        versionText.setText(AppVersionUtil.getVersionName(appController.getAppContext()));
        if (AppGlobals.getPrefsHolder().getChannel().equals("vivo")) {
            notificationItem.setVisibility(View.GONE);
        }

        // The vibrate preference is read as true when it has never been written; the toggle in
        // registerListeners uses the same key and default.
        vibrateSwitch.setChecked(AppGlobals.getPrefs().getBoolean("vibrate_settings", true));
        shakeSwitch.setChecked(HomeAnimationManager.getInstance().isEnabled());
        // The picture-book entry is shown only when the home animation is available and either the
        // picture-book home is disabled or the device is a tablet; every other case hides it.
        if (!HomeAnimationManager.getInstance().isAvailable()) {
            findViewById(R.id.tvPicBookAbout).setVisibility(View.GONE);
        } else {
            if (!HomePageTypeStore.isPicBookHomeEnabled() || DeviceUtils.isTablet(this)) {
                findViewById(R.id.tvPicBookAbout).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.tvPicBookAbout).setVisibility(View.GONE);
            }
        }

        // The new-version dot follows the checker's current canUpdate flag, not hasUpdate.
        if (UpdateChecker.getInstance().canUpdate) {
            findViewById(R.id.ivReadApp_new).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ivReadApp_new).setVisibility(View.GONE);
        }

        // statusText changes only for VIP users; otherwise it keeps the text set in the layout.
        if (AppGlobals.getUserInfo().isVip()) {
            statusText.setText(R.string.vip_status_hint);
        }
    }

    /**
     * Results other than RESULT_OK are ignored. Code 101 starts downloading versionInfo.url only
     * on Android 8.0 or later and only once the app may install packages; code 102 reopens the
     * camp download dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 101) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean isGranted = getPackageManager().canRequestPackageInstalls();
                if (isGranted) {
                    appUpdateManager.startUpdate(versionInfo.url);
                }
            }
        }
        if (requestCode == 102) {
            ApkDownloadDialog.showCampDownloadDialog(this);
        }
    }

    /**
     * shakeListener is null when registerShakeListener returned early; exceptions are only
     * printed, so the rest of teardown goes on.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (shakeListener != null) {
                SensorManager sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
                sensorMgr.unregisterListener(shakeListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Avatar results are not displayed on this screen, so the override does nothing.
     */
    @Override
    protected void onAvatarReady(Bitmap avatar) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.settings;
    }

    /**
     * On each return, reloads the nickname and password row from the current login state and
     * clears the update badge.
     */
    @Override
    protected void onResume() {
        super.onResume();
        nickNameText.setText(AppGlobals.getLoginManager().getNickName());
        refreshPasswordVisibility();

        UpdateManager.getInstance().clearBadge();
    }

    /**
     * Attaches a click handler to each row; taps that need a logged-in user hand their action to
     * filterJumpToLoginPage as a callback that returns null for Unit.
     */
    @Override
    protected void registerListeners() {
        avatarItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuestModeFilterKt.filterJumpToLoginPage(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        Intent intent = new Intent(SettingsActivity.this, MyAwatarActivity.class);
                        SettingsActivity.this.startActivity(intent);
                        ReportUtils.onEvent(SettingsActivity.this, "设置页面", "个人信息点击");
                        return null;
                    }
                });
            }
        });

        bindAccountClick();

        changePasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuestModeFilterKt.filterJumpToLoginPage(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        FindPasswordActivity.openForResult(SettingsActivity.this, 101);
                        ReportUtils.onEvent(SettingsActivity.this, "设置页面", "修改密码点击");
                        return null;
                    }
                });
            }
        });

        rateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController controller = AppController.getInstance();

                controller.getAppContext();
                ReportUtils.onEvent(controller.getAppContext(), "Set_Page", "去评价点击");
                rateApp();
            }
        });

        faqText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cn.obvalia.talk.ui.web.WebViewActivity.open(SettingsActivity.this, ShareUrl.getDomain(false) + "/daltenix/example/faq.html");
            }
        });

        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController controller = AppController.getInstance();

                controller.getAppContext();
                ReportUtils.onEvent(controller.getAppContext(), "Set_Page", "分享给好友点击");
                shareToFriends();
            }
        });

        bindAccountItems();

        // Copies the version name first, then picks one branch: a running download shows the
        // downloading toast; otherwise a known update outside one excluded channel shows the
        // update dialog, whose left button starts the download; otherwise the no-update toast.
        // With hasUpdate false and no download running, a tap copies the version and shows the
        // no-update toast.
        versionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.onEvent(SettingsActivity.this, "设置页面", "版本号点击");

                AppController controller = AppController.getInstance();

                controller.getAppContext();
                copyToClipboard(AppVersionUtil.getVersionName(controller.getAppContext()));
                if (appUpdateManager.isDownloading()) {
                    ToastManager.showShort(R.string.app_downloading);
                } else if (hasUpdate && !"youxuepai".equals(AppGlobals.getPrefsHolder().getChannel())) {
                    appUpdateManager.showAlertUpdate(SettingsActivity.this, versionInfo, new SDAlertDlg.ResultCallback() {
                        @Override
                        public void onResult(boolean isLeftBtn) {
                            if (isLeftBtn) {
                                appUpdateManager.startUpdate(versionInfo.url);
                            }
                        }
                    });
                } else {
                    ToastManager.showShort(R.string.app_not_need_update);
                }
            }
        });

        // Asks for confirmation first; only the left-button result logs out, and the confirm label
        // is replaced with the ok string.
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController controller = AppController.getInstance();

                controller.getAppContext();
                ReportUtils.onEvent(controller.getAppContext(), "Set_Page", "退出登录点击");
                SDAlertDlg.showAlert("是否确认退出登录", SettingsActivity.this, new SDAlertDlg.ResultCallback() {
                    @Override
                    public void onResult(boolean isLeftBtn) {
                        if (isLeftBtn) {
                            ReportUtils.onEvent(SettingsActivity.this, "设置页面", "退出登录点击");
                            logout();
                        }
                    }
                }).setConfirmText(SettingsActivity.this.getString(com.rendavel.tvcast.R.string.ok));
            }
        });

        // When the companion app is installed it is launched. When it is not, channels outside the
        // domestic check open the app store, and domestic channels show the downloading toast only
        // if a download is running.
        notificationItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppLauncher.isAppInstalled(SettingsActivity.this)) {
                    if(isDomesticChannel()) {
                        if (appUpdateManager.isDownloading()) {
                            ToastManager.showShort(R.string.app_downloading);
                        }
                    }else {
                        AppLauncher.openAppStore(SettingsActivity.this);
                    }
                } else {
                    AppLauncher.launchApp(SettingsActivity.this);
                }
            }
        });


        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cn.obvalia.talk.ui.web.WebViewActivity.open(SettingsActivity.this, ShareUrl.kPrivateText.getUrl());
                ReportUtils.onEvent(SettingsActivity.this, "设置页面", "隐私政策点击");
            }
        });

        // Shows an information alert with a single acknowledge button, since cancel is hidden.
        findViewById(R.id.tvOpenPrivacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoTitleAlert alert = NoTitleAlert.show(SettingsActivity.this, getString(R.string.open_privacy), null);
                alert.setCancelVisible(false);
                alert.setConfirmText(getString(R.string.btn_known));
            }
        });

        // The stored preference decides the new state and the switch is set to match, because
        // clicking a RadioButton can only check it, never uncheck it.
        vibrateSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppGlobals.getPrefs().getBoolean("vibrate_settings", true)) {
                    AppGlobals.getPrefs().edit().putBoolean("vibrate_settings", false).apply();
                    vibrateSwitch.setChecked(false);
                } else {
                    AppGlobals.getPrefs().edit().putBoolean("vibrate_settings", true).apply();
                    vibrateSwitch.setChecked(true);
                }

                ReportUtils.onEvent(SettingsActivity.this, "设置页面", "震动提醒开关点击");
            }
        });

        // Same flip pattern for the home animation: the manager's enabled state decides, then the
        // switch is set to match.
        shakeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HomeAnimationManager.getInstance().isEnabled()) {
                    HomeAnimationManager.getInstance().closeAnimation();
                    shakeSwitch.setChecked(false);
                } else {
                    HomeAnimationManager.getInstance().showAnimation();
                    shakeSwitch.setChecked(true);
                }
            }
        });


        clearCacheText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoTitleAlert.show(SettingsActivity.this, getString(R.string.clear_image_cache), new NoTitleAlert.Callback2() {
                    @Override
                    public void onResult(NoTitleAlert.ClickResult result) {
                        // Only the confirm result acts; dismissing the dialog changes nothing.
                        if (result == NoTitleAlert.ClickResult.kConfirm) {
                            AppGlobals.getMessageManager().setRemindMinutes(60);
                        }
                    }
                });

            }
        });

        // Eight taps, each under two seconds apart, show the channel on the eighth; a two second
        // pause resets the count to zero, and a ninth tap without a pause shows nothing because
        // the count is then 9.
        versionLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount ++;
                if (clickCount == 8) {
                    ToastManager.showLong(AppGlobals.getPrefsHolder().getChannel());
                }
                versionLabel.removeCallbacks(resetClickCountTask);
                versionLabel.postDelayed(resetClickCountTask, 2000);
            }
        });

        // Opens parent control through its own route; the tap is reported under the Me_Page
        // category, not the settings page.
        parentControlText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.onEvent(SettingsActivity.this, "Me_Page", "点击家长控制");
                ParentControlMainActivity.openParentControlRoute(SettingsActivity.this);
            }
        });

        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cn.obvalia.talk.ui.web.WebViewActivity.open(SettingsActivity.this, "https://www.reader.example/main/info/policy/user");
                ReportUtils.onEvent(SettingsActivity.this, "设置页面", "服务协议点击");
            }
        });

        // 商务合作
        businessText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The config value defaults to empty; it is opened only when longer than ten
                // characters, and the first nine characters are dropped before opening.
                String businessUrl = AppConfig.getInstance().getStringOrDefault("webView_setting_business", "");
                if(!TextUtils.isEmpty(businessUrl)&&businessUrl.length()>10){
                    String i_business = businessUrl.substring(9);
                    Log.i("tag5","buniessUrl  "+i_business);
                    cn.obvalia.talk.ui.web.WebViewActivity.open(SettingsActivity.this,i_business);
                }

                ReportUtils.onEvent(SettingsActivity.this, "设置页面", "商务合作点击");
            }
        });

        // The binding route opens only after the guest-mode filter invokes the callback.
        wechatBindText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuestModeFilterKt.filterJumpToLoginPage(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        ReportUtils.onEvent(SettingsActivity.this, "设置页面", "微信绑定点击");
                        Router.getInstance().openRoute(SettingsActivity.this,"/weixin/subscription?appid=YOUR_WECHAT_APP_ID&type=11&showalertmode=multi");
                        return null;
                    }
                });
            }
        });

        // This row stays hidden until a shake reveals it in registerShakeListener.
        networkDetectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkDetectionActivity.launch(SettingsActivity.this);
            }
        });

        // Both debug rows become visible only after a shake and only for users in the download id
        // list.
        debugTextOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApkDownloadDialog.showCampDownloadDialog(SettingsActivity.this);
            }
        });
        debugTextTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApkDownloadDialog.showAiDownloadDialog(SettingsActivity.this);
            }
        });
        // The logout row shows only in the device mode checked here; a tap logs out through
        // IntermodalClient and toasts either the success text or the returned error message.
        logoutText.setVisibility(AppModeManager.getInstance().isLenovo() ? View.VISIBLE : View.GONE);
        logoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntermodalClient.Logout(SettingsActivity.this, new IntermodalClient.LogoutCallback() {
                    @Override
                    public void onFinished(boolean success, String errorMsg) {
                        if (success) {
                            ToastManager.showMessage("登出成功");
                        } else {
                            ToastManager.showMessage(errorMsg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Assigned in initData and read by most handlers and refresh methods.
     */
    private AccountService userAccount;
    /**
     * Stays null unless registerShakeListener registers it; onDestroy checks for that.
     */
    private SensorEventListener shakeListener;
    /**
     * Assigned in initData; used for download state, the update dialog and starting the download.
     */
    private UpdateManager appUpdateManager;
}
