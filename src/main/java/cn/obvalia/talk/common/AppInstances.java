package cn.obvalia.talk.common;

import android.content.SharedPreferences;

import account.AccountService;
import app.chat.message.ChatManager;
import app.image.ImageService;
import app.message.group.GroupManager;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.share.ShareManager2;

/**
 * Static access to the shared services of the app component held in AppHolder: the signed-in
 * account, the image loader, the app's shared preferences, the chat list and sharing. Each getter
 * asks the component anew.
 */
public final class AppInstances {

    private AppInstances() {
    }

    /**
     * The signed-in account (a guest account until the user logs in).
     */
    public static AccountService getAccount() {
        return AppHolder.getInstance().getMediaService();
    }

    public static AccountService account() {
        return getAccount();
    }

    public static ImageService getImageLoader() {
        return AppHolder.getInstance().getSocialService();
    }

    public static ImageService imageLoader() {
        return getImageLoader();
    }

    public static ImageService getPictureManager() {
        return getImageLoader();
    }

    public static ImageService getIconLoader() {
        return getImageLoader();
    }

    public static SharedPreferences getPreferences() {
        return AppHolder.getInstance().getPreferences();
    }

    public static SharedPreferences preferences() {
        return getPreferences();
    }

    public static SharedPreferences getAppSharedPreferences() {
        return getPreferences();
    }

    public static SharedPreferences getCommonPreferences() {
        return getPreferences();
    }

    /**
     * The chat list (conversations and their messages).
     */
    public static ChatManager getMessageManager() {
        return AppHolder.getInstance().getDataService();
    }

    public static ChatManager chatManager() {
        return getMessageManager();
    }

    /**
     * The known chat members' info.
     */
    public static app.chat.message.MemberInfoManager getMemberInfoManager() {
        return app.chat.message.MemberInfoManager.getInstance();
    }

    public static ShareManager2 getShareManager() {
        return AppHolder.getInstance().getShareService();
    }

    /**
     * The groups the signed-in user belongs to, kept by dialog id.
     */
    public static GroupManager getGroupManager() {
        return GroupManager.getInstance();
    }
}
