package cn.obvalia.talk.model;

import android.content.SharedPreferences;

import account.AccountService;
import app.chat.message.ChatManager;
import app.image.ImageService;
import com.obvalia.network.HttpClient;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.widget.input.CountryManager;

/**
 * Static access, for the talk screens, to the shared services of the app component held in
 * AppHolder: the signed-in account, the image loader, the shared preferences and the chat list.
 * Each getter asks the component anew, so it follows the component set at start-up.
 */
public final class AccountModel {

    private AccountModel() {
    }

    /**
     * The image loader.
     */
    public static ImageService getInstance() {
        return AppHolder.getInstance().getSocialService();
    }

    /**
     * The image loader.
     */
    public static ImageService instance() {
        return getInstance();
    }

    public static ImageService getImageLoader() {
        return getInstance();
    }

    public static ImageService imageLoader() {
        return getInstance();
    }

    /**
     * The image loader; loads bitmaps from resources.
     */
    public static ImageService bitmapLoader() {
        return getInstance();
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

    public static AccountService currentUser() {
        return getAccount();
    }

    /**
     * The app's HTTP client (API calls and downloads).
     */
    public static HttpClient httpEngine() {
        return AppHolder.getInstance().getHttpEngine();
    }

    public static SharedPreferences getPreferences() {
        return AppHolder.getInstance().getPreferences();
    }

    public static SharedPreferences preferences() {
        return getPreferences();
    }

    /**
     * The chat list (conversations and their messages).
     */
    public static ChatManager conversations() {
        return AppHolder.getInstance().getDataService();
    }

    public static ChatManager messageData() {
        return conversations();
    }

    public static CountryManager getCountryManager() {
        return CountryManager.getInstance();
    }
}
