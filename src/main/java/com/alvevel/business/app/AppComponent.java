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
     * The online config, cached on disk and refreshed from the server.
     */
    default com.alvevel.business.util.config.AppConfig getAppConfig() {
        return com.alvevel.business.util.config.AppConfig.getInstance();
    }

    /**
     * Builds the services that are otherwise made on first use (the chat list, which also sets it
     * up, and sharing), so they are ready once the start has registered its handlers.
     */
    default void initialize() {
        getDataService();
        getShareService();
    }

    /**
     * Whose ab test variants are read: the signed-in user (see AppIdentity.User.getDefaultVariant).
     */
    default com.obvalia.utils.AppIdentity.User getAbTestConfig() {
        return com.obvalia.utils.AppIdentity.user();
    }

    /**
     * The app's configuration (device, account and storage values).
     */
    default com.obvalia.utils.AppConfig getConfig() {
        return com.obvalia.utils.AppConfig.getInstance();
    }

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

    /**
     * The HTTP client that download tasks run on; the same service as getNetworkService.
     */
    default HttpClient getHttpEngine() {
        return getNetworkService();
    }

    /**
     * The app's storage paths (data, cache, temp, picture dirs); the same service as
     * getUtilsService.
     */
    default StorageManager getPathManager() {
        return getUtilsService();
    }

    /**
     * The app's storage paths; the same service as getUtilsService.
     */
    default StorageManager getEnv() {
        return getUtilsService();
    }

    /**
     * The app's storage paths (the record dir among them); the same service as getUtilsService.
     */
    default StorageManager getAppContext() {
        return getUtilsService();
    }

    /**
     * The chat message manager; the same service as getDataService.
     */
    default ChatManager getChatManager() {
        return getDataService();
    }

    /**
     * The signed-in account; the same service as getMediaService.
     */
    default AccountService getAccountService() {
        return getMediaService();
    }

    /**
     * The signed-in user's info; the same service as getMediaService.
     */
    default AccountService getUserInfo() {
        return getMediaService();
    }

    /**
     * The signed-in user; the same service as getMediaService.
     */
    default AccountService getUser() {
        return getMediaService();
    }

    /**
     * The signed-in user; the same service as getMediaService.
     */
    default AccountService getSelf() {
        return getMediaService();
    }

    /**
     * The signed-in user; the same service as getMediaService.
     */
    default AccountService getUserManager() {
        return getMediaService();
    }

    /**
     * The share service; the same as getShareService.
     */
    default ShareManager2 getShareManager() {
        return getShareService();
    }

    /**
     * The share service; the same as getShareService.
     */
    default ShareManager2 getShareSheet() {
        return getShareService();
    }

    /**
     * The share service; the same as getShareService.
     */
    default ShareManager2 getShareHelper() {
        return getShareService();
    }

    /**
     * The app's shared preferences; the same as getPreferences.
     */
    default SharedPreferences getSettings() {
        return getPreferences();
    }

    /**
     * The app's shared preferences; the same as getPreferences.
     */
    default SharedPreferences getPrefs() {
        return getPreferences();
    }

    /**
     * The picture cache that hands out picture sources; the same service as getStorage.
     */
    default CacheManager getPictureService() {
        return getStorage();
    }

    /**
     * The picture cache that hands out picture sources; the same service as getStorage.
     */
    default CacheManager getPictureManager() {
        return getStorage();
    }

    /**
     * The bitmap cache (resource bitmaps among them); the same service as getStorage.
     */
    default CacheManager getImageCache() {
        return getStorage();
    }

    /**
     * The image loader; the same service as getSocialService.
     */
    default ImageService getImageHelper() {
        return getSocialService();
    }

    /**
     * The image loader, for resource bitmaps; the same service as getSocialService.
     */
    default ImageService getResourceLoader() {
        return getSocialService();
    }

    /**
     * The image loader, for preloading into its cache; the same service as getSocialService.
     */
    default ImageService getCacheManager() {
        return getSocialService();
    }

    /**
     * Play settings are kept per account (see Account.getSettingsKey); the same service as
     * getMediaService.
     */
    default AccountService getPlaySettings() {
        return getMediaService();
    }

}
