/*
 * Runs a download through HttpClient.download after routing the url through an UploadConfig
 * obtained from HostSwitcher. When that config is enabled, its getCacheDir value is tried instead
 * of the task url, and on failure the request is repeated with the config's current alternative.
 * Failures go to the APM logger and to the config, while successes go only to the config. Progress
 * callbacks from the download are re-posted to the main looper before they reach the caller's
 * listener.
 */
package com.obvalia.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import apm.log.ApmLogger;
import com.obvalia.network.config.UploadConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadTask extends HttpTask {
    public final String name;
    private boolean resumable;
    private boolean useCache;
    private boolean useCompression;
    private DownloadTask.ProgressListener progressListener;
    private int timeoutMillis = 200;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadTask(String url, HttpClient httpClient, String name, HttpTask.TaskFinishListener taskFinishListener, boolean resumable) {
        super(url, httpClient, taskFinishListener);
        this.resumable = resumable;
        this.name = name;
    }

    /**
     * Recursion ends when the download succeeds, the config is disabled, or getCacheDir returns
     * empty or the url just tried; e.g. url A fails while getCacheDir returns B, so B is tried,
     * and if B fails while getCacheDir still returns B, the failed result is returned.
     */
    private HttpClient.HttpResult executeWithFallback(String url, UploadConfig endpoint, DownloadTask.ProgressListener progressListener) {
        HttpClient.HttpResult result = this.apiClient.download(url, this.name, this.params, this.useCache, this.useCompression, this.resumable, progressListener, this.timeoutMillis);
        if (!result.success) {
            JSONObject object = new JSONObject();
            try {
                object.put("url", url);
                if (this.params != null) {
                    object.put("params", this.params.toString());
                }
                object.put("errorCode", result.errorCode);
                object.put("errorMsg", result.getCause().getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApmLogger.logEvent("DownloadTaskException", "1001", object.toString());
            endpoint.logError(url, result.getCause());
            if (endpoint.isEnabled()) {
                String cache = endpoint.getCacheDir();
                if (!TextUtils.isEmpty(cache) && !TextUtils.equals(cache, url)) {
                    return this.executeWithFallback(cache, endpoint, progressListener);
                }
            }
        } else {
            endpoint.logInfo(url);
        }
        return result;
    }

    @Override
    protected void performRequest() {
        // The wrapper is only built when a listener is set before the request starts; each
        // delivery re-reads the field on the main thread, so clearing the listener later drops
        // updates that were already posted.
        ProgressListener progressListener = this.progressListener != null ? new ProgressListener() {
            @Override
            public void onProgress(final int current, final int total) {
                DownloadTask.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (DownloadTask.this.progressListener != null) {
                            DownloadTask.this.progressListener.onProgress(current, total);
                        }

                    }
                });
            }
        } : null;
        UploadConfig originalEndpoint = HostSwitcher.getInstance().createEndpoint(this.url);
        String finalUrl = originalEndpoint.isEnabled() ? originalEndpoint.getCacheDir() : this.url;
        this.response = this.executeWithFallback(finalUrl, originalEndpoint, progressListener);
    }

    public void setProgressListener(DownloadTask.ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * With this constructor resumable, useCache and useCompression keep their default false, and
     * params stays null.
     */
    public DownloadTask(String url, HttpClient httpClient, String name, TaskFinishListener taskFinishListener) {
        super(url, httpClient, taskFinishListener);
        this.name = name;
    }

    public DownloadTask(String url, HttpClient httpClient, String name, JSONObject params, boolean useCache, boolean useCompression, TaskFinishListener taskFinishListener) {
        super(url, httpClient, params, taskFinishListener);
        this.name = name;
        this.useCache = useCache;
        this.useCompression = useCompression;
    }

    public interface ProgressListener {
        void onProgress(int current, int total);
    }
}
