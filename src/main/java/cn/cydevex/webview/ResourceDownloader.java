package cn.cydevex.webview;

/**
 * Web page resources cached on disk, under the name the pages' bridges use: the work is done by
 * {@link ResourceManager} (set up by {@link WebViewConfig#setWebViewGlobalCacheDir}).
 */
public class ResourceDownloader {

    public interface DownloadListener {
        /** @param filePath the local file's URL (file://...) */
        void onSuccess(boolean fromCache, String url, String filePath);

        void onFail(String url, int code, String msg);
    }

    private static final ResourceDownloader INSTANCE = new ResourceDownloader();

    /** Error code given when the resource cache has not been set up. */
    public static final int ERROR_NOT_INITIALIZED = -1;

    public static ResourceDownloader getInstance() {
        return INSTANCE;
    }

    /**
     * Answers from the cache when the file is there, otherwise downloads it; requests for the same
     * file share one download.
     */
    public void download(String url, final DownloadListener listener) {
        ResourceManager manager = ResourceManager.getInstance();
        if (manager == null) {
            if (listener != null) {
                listener.onFail(url, ERROR_NOT_INITIALIZED, "resource cache not initialized");
            }
            return;
        }
        manager.downloadResource(url, new ResourceManager.DownloadListener2() {
            @Override
            public void onSuccess(boolean fromCache, String webUrl, String localUrl) {
                if (listener != null) {
                    listener.onSuccess(fromCache, webUrl, localUrl);
                }
            }

            @Override
            public void onFailure(String webUrl, int errCode, String errMsg) {
                if (listener != null) {
                    listener.onFail(webUrl, errCode, errMsg);
                }
            }
        });
    }
}
