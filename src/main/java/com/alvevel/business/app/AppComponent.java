package com.alvevel.business.app;

import android.content.SharedPreferences;

import com.alvevel.business.share.ShareManager2;
import com.alvevel.business.util.LargeFileUploader;
import com.obvalia.network.HttpClient;
import com.obvalia.utils.StorageManager;

import app.picture.CacheManager;
import app.chat.message.ChatManager;
import account.AccountService;
import app.image.ImageService;

/**
 * Service registry stored in AppHolder. Callers depend on the return types listed here.
 */
public interface AppComponent {

    HttpClient getNetworkService();

    SharedPreferences getPreferences();

    ChatManager getDataService();

    AccountService getMediaService();

    LargeFileUploader getUserService();

    ImageService getSocialService();

    ShareManager2 getShareService();

    CacheManager getStorage();

    StorageManager getUtilsService();

    /**
     * The HTTP client; the same service as getNetworkService.
     */
    default HttpClient getHttpClient() {
        return getNetworkService();
    }

    /**
     * The signed-in account; the same service as getMediaService.
     */
    default AccountService getAccount() {
        return getMediaService();
    }

    /**
     * The image loader; the same service as getSocialService.
     */
    default ImageService getImageLoader() {
        return getSocialService();
    }

    /**
     * The image loader; the same service as getSocialService.
     */
    default ImageService getImageService() {
        return getSocialService();
    }

    /**
     * The app's shared preferences; the same as getPreferences.
     */
    default SharedPreferences getSharedPreferences() {
        return getPreferences();
    }

}
