package cn.obvalia.talk.model;

import account.AccountService;
import app.image.ImageService;

import com.obvalia.network.HttpClient;
import com.obvalia.utils.AppContext;

/**
 * Static access, for the dubbing screens, to the image loader, the signed-in account and the HTTP
 * engine. The first two come from the app component, as in {@link AccountModel}.
 */
public final class ImageLoaderProvider {

    private ImageLoaderProvider() {
    }

    public static ImageService getImageLoader() {
        return AccountModel.getImageLoader();
    }

    /**
     * The signed-in account (a guest account until the user logs in).
     */
    public static AccountService getAccount() {
        return AccountModel.getAccount();
    }

    /**
     * The app's HTTP client, set up on first use with the application context.
     */
    public static HttpClient httpEngine() {
        return HttpClient.getInstance(AppContext.getContext());
    }
}
