package com.alvevel.business.util;

import android.annotation.SuppressLint;
import android.content.Context;

import app.net.ApiClient;

import com.obvalia.network.HttpClient;
import com.obvalia.network.upload.BaseUploadEngine;
import com.obvalia.network.upload.FileUploader;
import com.obvalia.network.upload.ResumeStore;
import com.obvalia.network.upload.UploadEngine;
import com.obvalia.network.upload.UploadTask;

/**
 * Uploads large files (videos, pictures of posts) through the upload server's check / block
 * protocol, resuming an interrupted upload where it stopped. init must run before getInstance.
 */
public class LargeFileUploader {

    /**
     * The business type the app's uploads are filed under on the upload server.
     */
    private static final String BUSS_TYPE = "rendavel_daltenix";

    @SuppressLint("StaticFieldLeak")
    private static volatile LargeFileUploader instance;

    private final UploadEngine engine;
    private final ResumeStore resumeStore;

    private LargeFileUploader(Context context) {
        HttpClient client = HttpClient.getInstance(context);
        engine = new BaseUploadEngine(ApiClient.buildUrl(""), client) {
        };
        resumeStore = new ResumeStore(context);
    }

    /**
     * Only the first call creates the uploader; later calls keep it.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (LargeFileUploader.class) {
                if (instance == null) {
                    instance = new LargeFileUploader(context.getApplicationContext());
                }
            }
        }
    }

    /**
     * Null until init has run.
     */
    public static LargeFileUploader getInstance() {
        return instance;
    }

    /**
     * Starts the upload off the main thread; the listener is called on the main thread. The
     * returned task cancels it (cancelUpload).
     */
    public UploadTask uploadFile(String path, String mimeType, FileUploader.UploadListener listener) {
        UploadTask task = new UploadTask(engine, resumeStore, listener);
        task.startUpload(path, mimeType, BUSS_TYPE);
        return task;
    }
}
