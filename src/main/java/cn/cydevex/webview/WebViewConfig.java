package cn.cydevex.webview;

import android.content.Context;

/**
 * Settings shared by the app's web views.
 */
public class WebViewConfig {

    /**
     * Sets where web page resources are cached (see {@link ResourceManager}); null for the default
     * folder. Only the first call takes effect.
     */
    public static void setWebViewGlobalCacheDir(Context context, String cacheDir) {
        ResourceManager.init(context, cacheDir);
    }
}
