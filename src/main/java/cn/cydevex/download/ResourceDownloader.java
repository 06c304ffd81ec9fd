package cn.cydevex.download;

import android.net.Uri;

import cn.cydevex.webview.ResourceManager;

/**
 * Downloads a resource into the web resource cache ({@link ResourceManager}) and tells the
 * listener how it went: onStart first, then onExists (already cached), onSuccess (downloaded) or
 * onFailed.
 */
public class ResourceDownloader {

    public interface Listener {
        void onStart(String url);

        void onFailed(String url);

        /** @param path the local file */
        void onSuccess(String url, String path);

        /** @param path the local file, which was already cached */
        void onExists(String url, String path);

        void onCancel(String url);
    }

    public static void download(String url, final Listener listener) {
        if (listener != null) {
            listener.onStart(url);
        }
        ResourceManager manager = ResourceManager.getInstance();
        if (manager == null) {
            if (listener != null) {
                listener.onFailed(url);
            }
            return;
        }
        manager.downloadResource(url, new ResourceManager.DownloadListener2() {
            @Override
            public void onSuccess(boolean fromCache, String webUrl, String localUrl) {
                if (listener == null) {
                    return;
                }
                String path = Uri.parse(localUrl).getPath();
                if (fromCache) {
                    listener.onExists(webUrl, path);
                } else {
                    listener.onSuccess(webUrl, path);
                }
            }

            @Override
            public void onFailure(String webUrl, int errCode, String errMsg) {
                if (listener != null) {
                    listener.onFailed(webUrl);
                }
            }
        });
    }
}
