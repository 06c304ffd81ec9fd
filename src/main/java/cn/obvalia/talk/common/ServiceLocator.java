package cn.obvalia.talk.common;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import account.AccountService;
import app.chat.message.ChatManager;
import app.image.ImageService;

import com.alvevel.business.app.AppHolder;

import cn.obvalia.talk.ui.utils.ShareIntentHandler;

/**
 * Static access to the shared services of the app component held in AppHolder (the signed-in
 * account, the image loader, the app's shared preferences, the chat list) and to a handler on
 * the main thread.
 */
public final class ServiceLocator {

    private static volatile Handler mainHandler;

    private ServiceLocator() {
    }

    public static ImageService getImageLoader() {
        return AppHolder.getInstance().getSocialService();
    }

    public static ImageService imageLoader() {
        return getImageLoader();
    }

    /**
     * The signed-in account (a guest account until the user logs in).
     */
    public static AccountService account() {
        return AppHolder.getInstance().getMediaService();
    }

    public static SharedPreferences preferences() {
        return AppHolder.getInstance().getPreferences();
    }

    /**
     * The chat list (conversations and their messages).
     */
    public static ChatManager chatManager() {
        return AppHolder.getInstance().getDataService();
    }

    /**
     * Takes the share results Weibo sends back to the app.
     */
    public static ShareIntentHandler getWeiboHandler() {
        return ShareIntentHandler.getInstance();
    }

    /**
     * A handler on the main thread, made on the first call and shared afterwards.
     */
    public static Handler mainHandler() {
        if (mainHandler == null) {
            synchronized (ServiceLocator.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }
}
