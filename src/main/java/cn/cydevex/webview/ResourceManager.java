/*
 * Downloads web resources into a local cache directory and reports each one to its listener as a
 * file URI. A URL maps to a cache key built from its path. Requests that share a key queue in
 * pendingRequests, so only the first triggers a disk check or a network download. When that
 * finishes, the queue is removed and every queued listener is called. init must be called before
 * getInstance returns anything but null.
 */
package cn.cydevex.webview;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.StorageManager;

import analytics.report.AnalyticsReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResourceManager {

    public interface DownloadListener2 {
        void onSuccess(boolean fromCache, String webUrl, String localUrl);

        void onFailure(String webUrl, int errCode, String errMsg);
    }

    private Context context;
    private String cacheDir;

    /**
     * Keyed by the cache key from toCacheKey. An entry exists only while a lookup or download for
     * that key is in flight.
     */
    HashMap<String, ArrayList<PendingRequest>> pendingRequests = new HashMap<String, ArrayList<PendingRequest>>();

    private ResourceManager(Context context, String cacheDir) {
        this.context = context.getApplicationContext();

        this.cacheDir = cacheDir;
        // A null cacheDir falls back to the app data directory plus classroom/webcache, which is
        // created if missing. A supplied directory is used as given and is not created.
        if (this.cacheDir == null) {
            this.cacheDir = StorageManager.getInstance().getDataDir();
            this.cacheDir += "classroom" + File.separator + "webcache";

            File file = new File(this.cacheDir);
            if (!file.exists() && !file.mkdirs()) {
                logError("resource init mkdir fail: " + this.cacheDir);
            }
        }
    }
    private void downloadFromNetwork(final String url, final String path) {
        logDebug("downloadingFilesFromNetwork url: " + url + "  to:  " + path);
        HttpClient httpClient = HttpClient.getInstance(context);
        DownloadTask task = new DownloadTask(url, httpClient, path, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                // Success is reported under the cache key, which matches the map key. Failure
                // passes the raw URL, and notifyFailure converts it to the key itself.
                if (task.response.success) {
                    logDebug("downloadingFilesFromNetwork success url: " + url + " to:  " + path);
                    notifySuccess(false, toCacheKey(url), path);
                } else {
                    logDebug("downloadingFilesFromNetwork fail url: " + url +" to: " + path+ " error: "+ task.response.getErrorMessage());
                    notifyFailure(url, task.response.errorCode, task.response.getErrorMessage());
                }
            }
        });

        task.execute();
    }

    private String getCachePath(String key) {
        return cacheDir + File.separator + key;
    }

    /**
     * For a URL whose path is /a/b.js, the segments are a and b.js, so the key is the ten hex
     * characters followed by _a_b.js. Host and query are ignored, so URLs that differ only there
     * share one cache file. A URL with no path segments is used whole as the key.
     */
    private String toCacheKey(String url) {
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return url;
        }

        List<String> paths = uri.getPathSegments();
        if (paths == null || paths.size() == 0) {
            return url;
        }

        StringBuilder key = new StringBuilder();

        // path 转换结果的前 10 位 + 各路径段组合成文件名
        String hex = CharUtils.toHexString(uri.getPath());
        key.append(hex.substring(0, Math.min(10, hex.length())));

        for (int i = 0, len = paths.size(); i < len; i++) {
            key.append('_');
            key.append(paths.get(i));
        }

        return key.toString();
    }

    private static volatile ResourceManager instance;

    /**
     * Double-checked locking on a volatile field means only the first call's context and cacheDir
     * take effect. Later calls are ignored, even with a different directory.
     */
    public static void init(Context context, String cacheDir) {
        if (instance == null) {
            synchronized (ResourceManager.class) {
                if (instance == null) {
                    instance = new ResourceManager(context, cacheDir);
                }
            }
        }
    }

    public static ResourceManager getInstance() {
        return instance;
    }

    private void logError(String data) {
        AnalyticsReporter.reportLogEntry("ResourceManager", data);
    }

    private void logDebug(String data) {
        Log.d("ResourceManager", data);

    }

    /**
     * The queue is removed before any listener runs, so a listener that requests the same URL
     * again starts a fresh request. Each listener gets back its own requested URL, which can
     * differ from webUrl when several URLs share a key.
     */
    private void notifyFailure(String webUrl, int errCode, String errMsg) {
        String key = toCacheKey(webUrl);
        ArrayList<PendingRequest> pendings = pendingRequests.remove(key);
        if (pendings == null || pendings.size() == 0)
            return;

        for (PendingRequest pending : pendings) {
            if (pending.listener != null) {
                pending.listener.onFailure(pending.url, errCode, errMsg);
            }
        }
    }

    /**
     * Here webUrl is already the cache key, not a URL. Every listener gets the same file URI built
     * from localUrl.
     */
    private void notifySuccess(boolean fromCache, String webUrl, String localUrl) {
        ArrayList<PendingRequest> pendings = pendingRequests.remove(webUrl);
        if (pendings == null || pendings.size() == 0)
            return;

        String key = Uri.fromFile(new File(localUrl)).toString();

        for (PendingRequest pending : pendings) {
            if (pending.listener != null) {
                pending.listener.onSuccess(fromCache,pending.url, key);
            }
        }
    }

    /**
     * 下载资源：本地已有缓存时直接回调，否则从网络下载；同一缓存 key 的请求会合并等待。
     */
    public void downloadResource(final String webUrl, DownloadListener2 listener) {
        logDebug("downloadResource url: " + webUrl);
        final String key = toCacheKey(webUrl);

        ArrayList<PendingRequest> pendings = pendingRequests.get(key);
        if (pendings != null) {
            pendings.add(new PendingRequest(webUrl, listener));
            return;
        } else {
            pendings = new ArrayList<PendingRequest>();
            pendings.add(new PendingRequest(webUrl, listener));
            pendingRequests.put(key, pendings);
        }

        String localPath = getCachePath(key);
        File file = new File(localPath);

        // A cached file reports success inside this call with fromCache true. Otherwise the result
        // arrives through the download task's finish listener.
        if (file.exists()) {
            notifySuccess(true, key, localPath);
        } else {
            downloadFromNetwork(webUrl, localPath);
        }

    }

    private static class PendingRequest {
        PendingRequest(String url, DownloadListener2 listener) {
            this.url = url;
            this.listener = listener;
        }

        String url;
        DownloadListener2 listener;
    }
}
