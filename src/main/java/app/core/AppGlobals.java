/*
 * Static access point for the app's shared services. Most getters hand back an object from
 * AppController, AppHolder or a library singleton, and many are aliases that return the same thing
 * under another name. A few getters create their object on the first call and keep it in a static
 * field for later calls. The static initializer runs on the first use of any member. It ensures
 * AppConfig.account exists, subscribes to push data and to report-log chat messages, and creates
 * the main-thread handler.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import cn.obvalia.talk.ui.moments.model.MyPodcastList;

import account.AccountService;
import account.DefaultAccountHost;

import app.chat.message.ChatManager;
import app.chat.message.ChatMessage2;
import app.chat.message.ChatType;
import app.chat.message.MemberInfoManager;
import app.chat.message.MessageType;
import app.core.reload.ReloadListener;
import app.image.ImageService;
import app.message.group.GroupApplyMessageManager;
import app.message.group.GroupManager;
import app.picture.CacheManager;
import app.push.message.PushNotifier;

import analytics.report.LogManager;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.share.ShareManager2;
import com.alvevel.business.util.LargeFileUploader;
import com.alvevel.business.util.config.ResourceManager;
import com.alvevel.reading.channel.ChannelConfig;
import com.alvevel.reading.profile.user.FollowManager;
import com.obvalia.login.core.ServiceHolder;
import com.obvalia.login.country2.CountryManager;
import com.obvalia.network.HttpClient;
import com.obvalia.daltenix.base.model.ProductLikeManager;
import com.obvalia.utils.AppConfig;
import com.obvalia.utils.AppVersionUtil;
import com.obvalia.utils.StorageManager;
import com.obvalia.utils.device.ChannelInfo;

import org.json.JSONObject;

public class AppGlobals {

    /**
     * Bound to the main looper, so anything posted through getMainHandler runs on the UI thread.
     */
    private static Handler mainHandler;

    static {
        // Fills the account only when it is still null, so an account already placed there, for
        // example by the AppServiceProvider constructor, is kept.
        if (AppConfig.account == null) {
            AppConfig.account = AccountService.getInstance(new DefaultAccountHost());
        }
        // The listener is registered under a fresh Object that nothing else references, so this
        // class keeps no handle it could use to remove it.
        PushNotifier.addListener(new Object(), new PushNotifier.DataListener() {
            @Override
            public void onData(int messageId, JSONObject json) {
                // Only message id 3001 is acted on, by merging its JSON into the account. Every
                // other id is ignored.
                if (messageId == 3001) {
                    AppConfig.account.updateFromJson(json);
                }
            }
        });

        // Returning true claims a dependable-push message so it is handled here. Returning false
        // leaves every non-report-log message to other handlers.
        ChatManager.getInstance().registerListener(ChatType.kDependablePushMessage, new ChatManager.MessageFilter() {
            @Override
            public boolean accept(ChatMessage2 message) {
                if (message.getMessageType() == MessageType.kReportLog) {
                    JSONObject data = message.getContentJson();
                    // A report-log message without JSON content is still claimed, but no logs are
                    // sent.
                    if (data == null) {
                        return true;
                    }
                    int logtype = data.optInt("logtype", 0);
                    int source = data.optInt("source", 0);
                    // A source of 0 targets every build. Otherwise it must equal this build's
                    // version code: a message with source 250 reports on build 250 and is skipped
                    // on build 251, yet it is claimed in both cases.
                    if (source == 0 || source == AppVersionUtil.getVersionCode(AppController.getInstance().getAppContext())) {
                        LogManager.getInstance().reportLogs(logtype);
                    }
                    return true;
                }
                return false;
            }
        });


        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Reads the account from ServiceHolder rather than from the AppConfig.account field set above,
     * and every account alias below routes through here.
     */
    public static AccountService getLoginManager() {
        return ServiceHolder.getService();
    }

    /**
     * The signed-in (or guest) account; the same as getLoginManager.
     */
    public static AccountService getAccount() {
        return getLoginManager();
    }

    /**
     * The signed-in (or guest) account; the same as getLoginManager.
     */
    public static AccountService account() {
        return getLoginManager();
    }

    /**
     * The signed-in (or guest) account; the same as getLoginManager.
     */
    public static AccountService currentAccount() {
        return getLoginManager();
    }

    /**
     * The signed-in (or guest) account; the same as getLoginManager.
     */
    public static AccountService getUserCenter() {
        return getLoginManager();
    }

    /**
     * Despite its name, it returns AppController's ChannelConfig.
     */
    public static ChannelConfig getUserInfo() {
        return AppController.getInstance().getChannelInfo();
    }

    public static ChannelInfo getPrefsHolder() {
        // Stores the instance in the shared AppConfig.channelInfo field, so any other code reading
        // that field sees the same object. Later calls skip creation.
        if (AppConfig.channelInfo == null) {
            AppController instance = AppController.getInstance();
            instance.getAppContext();
            AppConfig.channelInfo = new ChannelInfo(instance.getAppContext());
        }
        return AppConfig.channelInfo;
    }

    public static ChatManager getMessageManager() {
        return AppHolder.getInstance().getDataService();
    }

    public static SharedPreferences getPrefs() {
        // May create the ChannelInfo on first use, because it goes through getPrefsHolder.
        return getPrefsHolder().getPreferences();
    }

    /**
     * The app's preferences; the same as getPrefs.
     */
    public static SharedPreferences getPreferences() {
        return getPrefs();
    }

    /**
     * The app's channel and install facts; the same as getPrefsHolder.
     */
    public static ChannelInfo getAppConfig() {
        return getPrefsHolder();
    }

    public static CountryManager getLoginSession() {
        return CountryManager.getInstance();
    }

    private static FollowManager profileUser;

    public static FollowManager getProfileUser() {
        // Created with new on the first call and then kept in the static field for the life of the
        // process.
        if (profileUser == null) {
            profileUser = new FollowManager();
        }
        return profileUser;
    }

    public static GroupApplyMessageManager getStatusManager() {
        return GroupApplyMessageManager.getInstance();
    }

    private static GroupManager recordManager;

    public static GroupManager getRecordManager() {
        // Caches the GroupManager singleton on the first call, and every later call returns that
        // cached reference.
        if (recordManager == null) {
            recordManager = GroupManager.getInstance();
        }
        return recordManager;
    }

    /**
     * The groups of the account; the same as getRecordManager.
     */
    public static GroupManager groupManager() {
        return getRecordManager();
    }

    public static HttpClient getHttpClient() {
        // Not cached here: each call looks up HttpClient with the application context.
        AppController instance = AppController.getInstance();
        instance.getAppContext();
        return HttpClient.getInstance(instance.getAppContext());
    }

    public static ImageService getLogger() {
        // Returns AppHolder's image service, not a logger. All the image-loader aliases below
        // delegate to this method.
        return AppHolder.getInstance().getSocialService();
    }

    /**
     * The image loader; the same as getLogger.
     */
    public static ImageService getImageLoader() {
        return getLogger();
    }

    /**
     * The image loader; the same as getLogger.
     */
    public static ImageService getImageService() {
        return getLogger();
    }

    /**
     * The image loader; the same as getLogger.
     */
    public static ImageService imageLoader() {
        return getLogger();
    }

    /**
     * The image loader, which also decodes and caches resource bitmaps; the same as getLogger.
     */
    public static ImageService getBitmapCache() {
        return getLogger();
    }

    /**
     * The image loader; the same as getLogger.
     */
    public static ImageService getInstance() {
        return getLogger();
    }

    private static @SuppressLint("StaticFieldLeak")
    LargeFileUploader settingsManager;

    public static LargeFileUploader getSettingsManager() {
        // LargeFileUploader.init runs before getInstance, and only on the first call.
        if (null == settingsManager) {
            AppController instance = AppController.getInstance();
            instance.getAppContext();
            LargeFileUploader.init(instance.getAppContext());
            settingsManager = LargeFileUploader.getInstance();
        }
        return settingsManager;
    }

    public static Handler getMainHandler() {
        // Non-null as soon as the class has loaded, because the static initializer sets it.
        return mainHandler;
    }

    private static MemberInfoManager bookManager;

    public static MemberInfoManager getBookManager() {
        // Caches the MemberInfoManager singleton on the first call.
        if (bookManager == null) {
            bookManager = MemberInfoManager.getInstance();
        }
        return bookManager;
    }

    private static MyPodcastList podcastList;

    public static MyPodcastList getPodcastList() {
        // Created with new on the first call, so every caller shares one podcast list.
        if (podcastList == null) {
            podcastList = new MyPodcastList();
        }
        return podcastList;
    }

    public static com.alvevel.business.util.config.AppConfig getStorageManager() {
        // Written fully qualified because the imported AppConfig is the com.obvalia.utils class.
        return com.alvevel.business.util.config.AppConfig.getInstance();
    }

    /**
     * The online config; the same as getStorageManager.
     */
    public static com.alvevel.business.util.config.AppConfig getOnlineConfig() {
        return getStorageManager();
    }

    public static ResourceManager getPlatformInfo() {
        return ResourceManager.getInstance();
    }

    public static StorageManager getSettingsCache() {
        return AppHolder.getInstance().getUtilsService();
    }

    public static ProductLikeManager getDalteNixManager() {
        return ProductLikeManager.getInstance();
    }

    public static CacheManager getLiveManager() {
        // Comes from AppHolder's getStorage, and getPictureManager is an alias for it.
        return AppHolder.getInstance().getStorage();
    }

    /**
     * The picture cache; the same as getLiveManager.
     */
    public static CacheManager getPictureManager() {
        return getLiveManager();
    }

    /**
     * The uploader of large files; the same as getSettingsManager.
     */
    public static LargeFileUploader getLargeFileUploader() {
        return getSettingsManager();
    }

    public static ShareManager2 getShareManager() {
        return AppHolder.getInstance().getShareService();
    }

    private static @SuppressLint("StaticFieldLeak")
    ReloadListener reloadListener;

    public static ReloadListener getReloadListener() {
        // Creating the listener does not subscribe it. Account changes reach it only after
        // registerReloader is called on the returned instance.
        if (reloadListener == null) {
            reloadListener = new ReloadListener();
        }
        return reloadListener;
    }

}
