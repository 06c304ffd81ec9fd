/*
 * Static accessors for app-wide services. Each getter calls HandlerHolder.Companion.getProvider()
 * again on every call and returns one of the provider's objects. Nothing is cached here, so
 * results always come from whichever provider is returned at call time.
 */
package app.core2;

import android.content.SharedPreferences;
import android.os.Handler;

import com.alvevel.business.share.ShareManager2;
import com.obvalia.network.HttpClient;

import account.AccountService;
import app.image.ImageService;

import org.jetbrains.annotations.NotNull;

public final class AppServices {
    public static final HttpClient getHttpClient() {
        return HandlerHolder.Companion.getProvider().getHttpClient();
    }

    public static final ImageService getImageService() {
        return HandlerHolder.Companion.getProvider().getImageService();
    }

    @NotNull
    public static final Handler getMainHandler() {
        return HandlerHolder.Companion.getProvider().getHandler();
    }

    public static final ShareManager2 getShareService() {
        return HandlerHolder.Companion.getProvider().getShareManager();
    }

    /**
     * The signed-in account (a guest account until the user logs in).
     */
    public static final AccountService getAccount() {
        return HandlerHolder.Companion.getProvider().getAccountService();
    }

    public static final SharedPreferences getPreferences() {
        return HandlerHolder.Companion.getProvider().getPrefs();
    }

    /**
     * Typed as ImageService like getImageService, but read through the provider's separate
     * getImageLoader. Whether the two return the same object depends on the provider.
     */
    public static final ImageService getImageLoader() {
        return HandlerHolder.Companion.getProvider().getImageLoader();
    }
}
