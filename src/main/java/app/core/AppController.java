package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.os.Looper;

import com.alvevel.business.app.ActivityTracker;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.share.ShareConfig;
import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.reading.R;
import com.alvevel.reading.channel.ChannelInfo;
import com.alvevel.reading.dialog.LoginPolicy;
import com.alvevel.reading.startup.runner.StartUpTaskManager;
import com.obvalia.login.view.LoginPrivacyStore;
import com.obvalia.utils.AppVersionUtil;
import com.obvalia.utils.toast.ToastManager;
import com.tencent.tinker.entry.DefaultApplicationLike;

import account.AccountManager;
import app.picture.UserInfo2;
import app.service.RouteTables;

/**
 * The app's controller. TinkerApplication creates it by class name (the app's ApplicationLike
 * extends it) and hands it the application's lifecycle. Its onCreate registers and starts the
 * startup tasks (StartUpTaskManager); until the user has agreed to the privacy terms the app is
 * not ready, so the main-thread-only tasks are only prepared, and resumeInit runs them later.
 */
public abstract class AppController extends DefaultApplicationLike {

    /**
     * Assigned by the subclass in attachBaseContext, before anything else of the app runs.
     */
    protected static AppController sInstance;

    private ChannelInfo channelInfo;
    private volatile boolean appReady;

    public AppController(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                         long applicationStartElapsedTime, long applicationStartMillisTime,
                         Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    public static AppController getInstance() {
        return sInstance;
    }

    public static AppController instance() {
        return sInstance;
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        attachBaseContext(base);
    }

    /**
     * Called once the application has its base context, before onCreate.
     */
    public void attachBaseContext(Context base) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RouteTables.register(getApplication());
        ActivityTracker.INSTANCE.register(getApplication());
        ToastManager.register(getApplication());
        AppModeManager.getInstance().setDelegate(LoginPolicy.getInstance());
        appReady = LoginPrivacyStore.isAgreePrivacy(getApplication());
        StartUpTaskManager.INSTANCE.init();
        // The eager tasks use what the first stage sets up (AppHolder, the logger), so they queue
        // behind the main tasks.
        StartUpTaskManager.INSTANCE.runMainTasks();
        StartUpTaskManager.INSTANCE.runEarlyTasks();
    }

    /**
     * True once the user has agreed to the privacy terms: before that, main-thread-only startup
     * tasks are only prepared.
     */
    public boolean isAppReady() {
        return appReady;
    }

    /**
     * Runs the startup work that waited for the privacy agreement, once, when the user is past it.
     */
    public void resumeInit() {
        if (appReady || !LoginPrivacyStore.isAgreePrivacy(getApplication())) {
            return;
        }
        appReady = true;
        StartUpTaskManager.INSTANCE.runDeferredTasks();
    }

    /**
     * Called when the home screen is entered.
     */
    public void initWhenEnterApp() {
        resumeInit();
    }

    public abstract ChannelInfo createChannelInfo();

    /**
     * The icon resource of the app's notifications and shortcuts.
     */
    public abstract int getNotificationId();

    public abstract int getStartupFlags();

    /**
     * The icon of the app's notifications; the same as getNotificationId.
     */
    public int getLaunchTab() {
        return getNotificationId();
    }

    /**
     * Which app of the family this build is (AppVersionUtil.appType, set by the application).
     */
    public static int appType() {
        return AppVersionUtil.appType;
    }

    /**
     * True when the signed-in account is a servicer (staff): category 2, as MemberInfoManager
     * checks it.
     */
    public static boolean isServicer() {
        return AccountManager.getInstance().getCategory() == 2;
    }

    /**
     * The same as isServicer: its callers choose the servicer's labels and views by it.
     */
    public static boolean isDevEnv() {
        return isServicer();
    }

    /**
     * The category of the signed-in account, as a UserInfo2 carries it (2 for servicers).
     */
    public static int getServerType() {
        return AccountManager.getInstance().getCategory();
    }

    /**
     * The id of the system member this app's users talk to (the service chat).
     */
    public long getConfigId() {
        return isServicer() ? UserInfo2.SYSTEM_MEMBER_ID_FOR_SERVICER : UserInfo2.SYSTEM_MEMBER_ID_FOR_STUDENT;
    }

    /**
     * Shares the invite text to the channel. The flag is not read.
     */
    public void showInviteShare(Activity activity, ShareConfig.ShareChannel channel, boolean flag) {
        AppHolder.getInstance().getShareService().shareText(channel, activity,
                activity.getString(R.string.share_class_title_invite), null);
    }

    public ChannelInfo getChannelInfo() {
        if (channelInfo == null) {
            channelInfo = createChannelInfo();
        }
        return channelInfo;
    }

    public Application getAppContext() {
        return getApplication();
    }

    /**
     * The check callers run before they use the controller's application.
     */
    public void ensureInitialized() {
        if (getApplication() == null) {
            throw new IllegalStateException("AppController has no application");
        }
    }

    public String getPackageName() {
        return getApplication().getPackageName();
    }

    public ApplicationInfo getApplicationInfo() {
        return getApplication().getApplicationInfo();
    }

    public Looper getMainLooper() {
        return getApplication().getMainLooper();
    }

    public String getString(int resId) {
        return getApplication().getString(resId);
    }

    public Object getSystemService(String name) {
        return getApplication().getSystemService(name);
    }

    public AssetManager getAssets() {
        return getApplication().getAssets();
    }

    public Context getApplicationContext() {
        return getApplication().getApplicationContext();
    }
}
