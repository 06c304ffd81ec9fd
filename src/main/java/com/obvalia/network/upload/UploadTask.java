/*
 * AsyncTask that runs a FileUploader on a background thread and relays its callbacks to an outer
 * listener. Success and failure are posted to the main thread and dropped once the task is
 * cancelled. Progress goes through publishProgress, with the current count kept in a field.
 * Failures are also logged as an APM event.
 */
package com.obvalia.network.upload;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import apm.log.ApmLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTask extends AsyncTask<Void, Integer, UploadResult> implements FileUploader.UploadListener {
    private FileUploader engine = null;
    private String filePath;
    private Handler handler = new Handler(Looper.getMainLooper());
    private UploadResult result;
    private Exception error;
    private FileUploader.UploadListener listener;
    private String mimeType;
    private String bussType;
    private int progress;

    /**
     * The task registers itself as the uploader's listener, so every uploader callback passes
     * through it first.
     */
    public UploadTask(UploadEngine uploadEngine, ResumeStore uploadState, FileUploader.UploadListener listener) {
        engine = new FileUploader(uploadEngine, uploadState);
        engine.setListener(this);
        this.listener = listener;
    }


    @Override
    public void onSuccess(UploadResult result) {
        this.result = result;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != listener && !isCancelled()) {
                    UploadTask.this.listener.onSuccess(UploadTask.this.result);
                }
            }
        });
    }

    @Override
    public void onProgress(int current, int total) {
        // publishProgress carries only the total, and onProgressUpdate reads the current count
        // from this field.
        progress = current;
        publishProgress(total);
    }

    public void cancelUpload() {
        // The AsyncTask and the uploader are cancelled separately; isCancelled then suppresses
        // listener callbacks that are still queued.
        super.cancel(true);
        if (null != engine) {
            engine.cancel();
        }
    }

    @Override
    protected UploadResult doInBackground(Void... params) {
        // Returns whatever onSuccess stored by the time upload returns, otherwise null.
        engine.upload(filePath, mimeType, bussType);
        return result;
    }

    @Override
    protected void onPostExecute(UploadResult uploadResult) {
        super.onPostExecute(uploadResult);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        int max = values[0];
        if (null != listener) {
            listener.onProgress(progress, max);
        }
    }

    /**
     * The fields are set before execution because doInBackground reads them. An AsyncTask can run
     * only once, so each instance uploads one file.
     */
    public void startUpload(String filePath, String mimeType, String bussType) {
        this.filePath = filePath;
        this.mimeType = mimeType;
        this.bussType = bussType;
        // 判断当前是否支持的API
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            execute(new Void[0]);
        } else {
            // From Honeycomb on, the thread pool executor lets several uploads run in parallel
            // rather than one after another.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    @Override
    public void onFailure(final Exception error) {
        this.error = error;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != listener && !isCancelled()) {
                    listener.onFailure(UploadTask.this.error);
                }

            }
        });

        // The APM event is logged even when the task has been cancelled, unlike the listener
        // callback.
        JSONObject errorJson = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("file", filePath);
            params.put("mimeType", mimeType);
            params.put("bussType", bussType);
            errorJson.put("params", params.toString());
            errorJson.put("errorMsg", error.getMessage());
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        ApmLogger.logEvent("UploadTaskException", "1001", errorJson.toString());
    }
}
