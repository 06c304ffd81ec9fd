/*
 * Resends local reading-score records that have not finished syncing. syncPending reads every
 * DaltenixInfo entry and handles each one in one of two ways. If the score was never sent, it
 * resubmits the stored score parameters with the audio path through RecordUploader. Otherwise it
 * may upload only the audio file. scheduleSyncOnIdle runs that pass when the calling thread's
 * message queue goes idle, and only when DalteNixConfig reports local evaluation.
 */
package com.obvalia.daltenix;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.obvalia.daltenix.db.DaltenixInfo;
import com.obvalia.daltenix.scoring.RecordUploader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绘本打分记录同步
 */
public class DalteNixSyncManager {

    /**
     * Lazy holder: INSTANCE is built the first time getInstance reads it, and JVM class
     * initialisation makes that thread-safe.
     */
    private static final class InstanceHolder {
        public static final DalteNixSyncManager INSTANCE = new DalteNixSyncManager();
    }

    public static DalteNixSyncManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private DalteNixSyncManager() {
    }

    private boolean hasContent(String path) {
        return !TextUtils.isEmpty(path);
    }

    public void syncPending(Context context) {
        Context appContext = context.getApplicationContext();
        List<DaltenixInfo.Entry> records = DaltenixInfo.queryAll(appContext);
        for (DaltenixInfo.Entry entry : records) {
            // A scoreState below 3 with stored params means the score itself is unsent. A JSON
            // parse failure skips only that entry, and the loop goes on.
            if (entry.scoreState < 3 && !TextUtils.isEmpty(entry.scoreParams)) {
                try {
                    JSONObject scoreParam = new JSONObject(entry.scoreParams);
                    RecordUploader.submitRecord(scoreParam, entry.filePath, appContext);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (!entry.uploaded && entry.uploadState != 1 && hasContent(entry.filePath)) {
                RecordUploader.uploadAudio(entry.filePath, entry.pageId, entry.productId, appContext);
            }
        }
    }

    public void scheduleSyncOnIdle(final Context context) {
        // Looper.myQueue() uses the calling thread's looper, so this must be called on a thread
        // that has one.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (DalteNixConfig.isLocalEvaluate()) {
                    syncPending(context);
                }
                // Returning true keeps the handler for later idle periods. It stays registered
                // only while the evaluate config reads "unknown"; otherwise it is removed after
                // this run.
                return "unknown".equals(DalteNixConfig.getEvaluateConfig());
            }
        });
    }

}
