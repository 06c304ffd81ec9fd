/*
 * Supplies the app's service objects through the AppComponent interface. Most services are built
 * lazily, using double-checked locking on volatile fields with this provider as the lock. Others,
 * such as the network and image services, are looked up again on each call. The constructor
 * installs a new account in the shared AppConfig.account field. getDataService does the heaviest
 * setup: it configures the ChatManager with top ids, notification options and a filter over
 * message types, then initializes it with the account from getMediaService.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import account.AccountService;
import account.DefaultAccountHost;

import app.chat.message.ChatManager;
import app.chat.message.ChatMessage2;
import app.chat.message.MessageType;
import app.image.ImageService;
import app.image.UniversalImageLoader;
import app.picture.CacheManager;

import com.alvevel.business.app.AppComponent;
import com.alvevel.business.share.ShareManager2;
import com.alvevel.business.util.LargeFileUploader;
import com.alvevel.reading.app.homev2.main.MainActivityV2;
import com.alvevel.reading.startup.ReadingTaskRegistrar;
import com.umeng.umzid.R;
import com.obvalia.network.HttpClient;
import com.obvalia.utils.Account;
import com.obvalia.utils.AppConfig;
import com.obvalia.utils.BaseHelper;
import com.obvalia.utils.StorageManager;

import comment.model.Comment.ProductType;
import comment.model.CommentMessageManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AppServiceProvider implements AppComponent {

    /**
     * Each field is written once, under the lock. Volatile lets the unlocked fast path see a fully
     * assigned reference.
     */
    private volatile ChatManager messageManager;
    private volatile @SuppressLint("StaticFieldLeak") LargeFileUploader userManager;
    private volatile ShareManager2 shareManager;
    private volatile StorageManager cacheManager;
    private volatile CacheManager analytics;
    private volatile BaseHelper prefsHolder;

    public AppServiceProvider() {
        // Always replaces AppConfig.account, even when one exists. The AppGlobals static
        // initializer, by contrast, only fills it when it is null.
        AppConfig.account = AccountService.getInstance(new DefaultAccountHost());
    }

    @Override
    public ShareManager2 getShareService() {
        // Fast path without locking. The second null check inside the synchronized block stops two
        // threads from both creating a ShareManager2.
        if (shareManager != null) {
            return shareManager;
        }
        synchronized (this) {
            if (shareManager == null) {
                shareManager = new ShareManager2();
            }
        }
        return shareManager;
    }

    @Override
    public HttpClient getNetworkService() {
        // Nothing is cached: HttpClient.getInstance is asked again with the application context on
        // every call.
        AppController instance = AppController.getInstance();
        instance.getAppContext();
        return HttpClient.getInstance(instance.getAppContext());
    }

    @Override
    public ChatManager getDataService() {
        if (messageManager != null) {
            return messageManager;
        }
        synchronized (this) {
            if (messageManager == null) {
                ChatManager manager = ChatManager.getInstance();
                ReadingTaskRegistrar.INSTANCE.register(manager);
                List<Long> tops = new ArrayList<>();
                // The top ids 4 and 2001 are handed to the manager together as one list.
                tops.add(4L);
                tops.add(2001L);
                manager.addTopIds(tops);
                manager.setGroupMuteCheck(false);
                ChatManager.Options options = new ChatManager.Options();
                AppController instance = AppController.getInstance();
                instance.getAppContext();
                // The notification channel is named from the app_name string and uses
                // AppController's icon id. Tapping a notification opens the home activity class.
                options.channelName = instance.getString(R.string.app_name);
                options.iconId = AppController.getInstance().getNotificationId();
                options.targetActivity = MainActivityV2.getHomeActivityClass();

                final List<MessageType> types = new ArrayList<>();
                types.add(MessageType.kFollowMessage);
                types.add(MessageType.kReadingProductLike);
                types.add(MessageType.kGeneralComment);
                types.add(MessageType.kReadingNewProductRemind);
                // The friends-VIP notice is accepted only in the general channel. In other
                // channels, acceptChatType rejects it.
                if (AppGlobals.getUserInfo().isGeneralChannel()) {
                    types.add(MessageType.kFriendsBeVipNotice);
                }

                CommentMessageManager.MessageFilter filter = new CommentMessageManager.MessageFilter() {
                    @Override
                    public boolean acceptWithPayload(ChatMessage2 message, JSONObject payload) {
                        // The type check comes first, so a message type outside the list is
                        // dropped before its payload is read.
                        boolean accept = this.acceptChatType(message.getMessageType());
                        if (!accept) {
                            return false;
                        }
                        // General comments are only accepted for the listed product types
                        if (message.getMessageType() == MessageType.kGeneralComment) {
                            // optInt reads a missing commenttype as 0. The comment passes only if
                            // the value equals one of the three product type values.
                            int type = payload.optInt("commenttype");
                            return type == ProductType.kDalteNixProduct.getValue()
                                    || type == ProductType.kParentSchool.getValue()
                                    || type == ProductType.kMiniCourse.getValue();
                        }
                        return true;
                    }

                    @Override
                    public boolean acceptChatType(MessageType type) {
                        return types.contains(type);
                    }
                };
                AppController app = AppController.getInstance();
                app.getAppContext();
                // getMediaService may itself create the account, and it does so while this lock is
                // already held.
                manager.init(app.getAppContext(), this.getMediaService(), options, filter);
                // Assigned only after init returns, so the fast path never hands out an
                // unconfigured manager. If init throws, the field stays null and the next call
                // repeats the whole setup.
                messageManager = manager;
            }
        }
        return messageManager;
    }

    @Override
    public StorageManager getUtilsService() {
        if (cacheManager != null) {
            return cacheManager;
        }
        synchronized (this) {
            if (cacheManager == null) {
                cacheManager = StorageManager.getInstance();
            }
        }
        return cacheManager;
    }

    @Override
    public CacheManager getStorage() {
        if (analytics != null) {
            return analytics;
        }
        synchronized (this) {
            if (analytics == null) {
                analytics = CacheManager.getInstance();
            }
        }
        return analytics;
    }

    @Override
    public AccountService getMediaService() {
        // Reads the shared AppConfig.account field. The cast assumes whatever is stored there is
        // an AccountService, and it throws otherwise.
        Account account = AppConfig.account;
        if (account != null) {
            return (AccountService) account;
        }

        synchronized (this) {
            // Rechecked under the lock so that concurrent first callers create only one account.
            if (AppConfig.account == null) {
                AppConfig.account = AccountService.getInstance(new DefaultAccountHost());
            }
        }
        return (AccountService) AppConfig.account;
    }

    @Override
    public ImageService getSocialService() {
        // Not cached: each call returns UniversalImageLoader's singleton.
        return UniversalImageLoader.getInstance();
    }


    @Override
    public LargeFileUploader getUserService() {
        // On the first call, LargeFileUploader.init runs before getInstance. The result is kept in
        // this provider, separately from the copy in AppGlobals.
        if (userManager == null) {
            AppController instance = AppController.getInstance();
            instance.getAppContext();
            LargeFileUploader.init(instance.getAppContext());
            userManager = LargeFileUploader.getInstance();
        }
        return userManager;
    }

    @Override
    public SharedPreferences getPreferences() {
        // Every call returns the SharedPreferences of the same BaseHelper once it has been built.
        if (prefsHolder != null) {
            return prefsHolder.getSharedPreferences();
        }
        synchronized (this) {
            if (prefsHolder == null) {
                AppController instance = AppController.getInstance();
                instance.getAppContext();
                prefsHolder = new BaseHelper(instance.getAppContext());
            }
        }
        return prefsHolder.getSharedPreferences();
    }

}
