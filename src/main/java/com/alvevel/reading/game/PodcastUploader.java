package com.alvevel.reading.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alvevel.business.util.LargeFileUploader;
import com.obvalia.network.upload.FileUploader;
import com.obvalia.network.upload.UploadResult;
import com.obvalia.network.upload.UploadTask;
import com.obvalia.utils.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the raw videos of the quiz game that the player chose to publish, one at a time, through
 * LargeFileUploader. The queue is kept in shared preferences, so a path whose upload failed or was
 * cut off by the app's end is tried again by the next processQueue (the quiz home screens call it
 * when they resume).
 */
public class PodcastUploader {

    private static final String PREFS_NAME = "crazy_quiz_video_upload";
    private static final String KEY_QUEUE = "queue";
    /** Paths in the stored queue are separated by newlines. */
    private static final String SEPARATOR = "\n";
    private static final String MIME_TYPE = "video/mp4";

    private static volatile PodcastUploader instance;

    /** The path being uploaded now, or null when none is. */
    private String uploadingPath;
    private UploadTask uploadTask;

    private PodcastUploader() {
    }

    public static PodcastUploader getInstance() {
        if (instance == null) {
            synchronized (PodcastUploader.class) {
                if (instance == null) {
                    instance = new PodcastUploader();
                }
            }
        }
        return instance;
    }

    /**
     * Adds the file to the end of the queue (once) and starts the queue. An empty path is ignored.
     */
    public synchronized void enqueueUpload(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        List<String> queue = readQueue();
        if (!queue.contains(path)) {
            queue.add(path);
            writeQueue(queue);
        }
        processQueue();
    }

    /**
     * Starts uploading the first queued file, unless an upload is running. Files that no longer
     * exist are dropped from the queue. Nothing starts before LargeFileUploader is initialised.
     */
    public synchronized void processQueue() {
        if (uploadingPath != null) {
            return;
        }
        LargeFileUploader uploader = LargeFileUploader.getInstance();
        if (uploader == null) {
            return;
        }
        List<String> queue = readQueue();
        while (!queue.isEmpty() && !new File(queue.get(0)).isFile()) {
            queue.remove(0);
        }
        writeQueue(queue);
        if (queue.isEmpty()) {
            return;
        }

        final String path = queue.get(0);
        uploadingPath = path;
        uploadTask = uploader.uploadFile(path, MIME_TYPE, new FileUploader.UploadListener() {
            @Override
            public void onSuccess(UploadResult result) {
                onUploadEnd(path, true);
            }

            @Override
            public void onProgress(int total, int progress) {
            }

            @Override
            public void onFailure(Exception exception) {
                onUploadEnd(path, false);
            }
        });
    }

    /**
     * A finished file leaves the queue and the next one starts; a failed one stays queued for the
     * next processQueue.
     */
    private synchronized void onUploadEnd(String path, boolean success) {
        uploadingPath = null;
        uploadTask = null;
        if (success) {
            List<String> queue = readQueue();
            queue.remove(path);
            writeQueue(queue);
            processQueue();
        }
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private List<String> readQueue() {
        List<String> queue = new ArrayList<>();
        String stored = prefs().getString(KEY_QUEUE, "");
        if (!TextUtils.isEmpty(stored)) {
            for (String path : stored.split(SEPARATOR)) {
                if (!TextUtils.isEmpty(path)) {
                    queue.add(path);
                }
            }
        }
        return queue;
    }

    private void writeQueue(List<String> queue) {
        prefs().edit().putString(KEY_QUEUE, TextUtils.join(SEPARATOR, queue)).apply();
    }
}
