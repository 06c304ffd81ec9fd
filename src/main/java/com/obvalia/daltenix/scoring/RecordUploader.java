/*
 * Two flows share this class. For scoring, saveScoreResult turns a ScoreResult into a record of
 * uploadtype 1. submitRecord then stores those params in DaltenixInfo and posts them, and on
 * success the page's audio is uploaded. For audio, uploadAudioAndScore sends the file to the
 * upload endpoint, and submitRecordUrl posts the returned URL to the same record endpoint with
 * uploadtype 0. Each reply moves the page's score or upload mark in DaltenixInfo and is passed to
 * the static listener, so one successful scoring can produce two onRecordSaved calls for the same
 * page.
 */
package com.obvalia.daltenix.scoring;

import android.content.Context;

import com.alvevel.business.app.AppHolder;
import com.obvalia.gop.GopManager;
import com.obvalia.gop.ScoreResult;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.db.DaltenixInfo;
import com.obvalia.daltenix.learn.ui.common.dictionary.PageItem;
import com.obvalia.utils.Logger2;

import app.net.ApiClient;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads page recordings and score results, tracks per-page state in DaltenixInfo and notifies
 * at most one listener.
 */
public class RecordUploader {
    /**
     * Held weakly, so the caller must keep its own reference; once it is collected, events are
     * dropped. Setting a new listener replaces the old one, and null clears it.
     */
    private static WeakReference<RecordStateListener> listener;

    public interface RecordStateListener {
        void onRecordSaved(long pageId);
        void onRecordSaveFailed(long pageId);
    }

    public static void setListener(RecordStateListener listener) {
        if (listener != null) {
            RecordUploader.listener = new WeakReference<>(listener);
        } else {
            RecordUploader.listener = null;
        }
    }

    /**
     * Uploads without a PageItem. On a failed upload the page is marked failed and the listener is told.
     */
    public static void uploadAudio(String audioPath, final long pageid, final long productId, final Context context) {
        uploadAudioAndScore(audioPath, null, pageid, productId, context);
    }

    /**
     * Uploads the recording at audioPath and then records its URL for pageId. A missing or empty
     * file returns before any state change or callback, so the page is marked neither uploading
     * nor failed. item is optional; when given, it receives the uploaded URL.
     */
    public static void uploadAudioAndScore(final String audioPath, final PageItem item, final long pageId, final long productId, final Context context) {
        final File file = new File(audioPath);
        if (!file.exists() || 0 == file.length()) {
            return;
        }
        HttpClient.FilePart filePart = new HttpClient.FilePart(file, "data", "audio/amr");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("busstype", "rendavel_daltenix");
            jsonObject.put("format", getAudioFormat());
        } catch (JSONException e) {
            return;
        }

        // Marked before the request so the page shows as uploading while it runs; the success path
        // moves it on in submitRecordUrl.
        DaltenixInfo.markUploading(context, pageId);

        ApiClient.startRequest("/upload/daltenix/audio", filePart, jsonObject, pageId, 0, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.response;
                if (result.success) {
                    Logger2.log("" + result.data);
                    try {
                        // A reply without "url", or a failure building the URL record, ends in the
                        // empty catch below with no further state change or listener call.
                        String url = result.data.getString("url");

                        if (null != item) {
                            item.setRecord(url);
                        }
                        submitRecordUrl(url, GopManager.getAudioStatus(audioPath), item, pageId, productId, context);
                        GopManager.reportAudioEvaluation(audioPath, url);
                    } catch (JSONException ignored) {
                    }
                } else {
                    // Without an item, a failed upload is reported for the page id that was marked
                    // uploading.
                    final long failedPageId = null == item ? pageId : item.getPageId();
                    DaltenixInfo.markUploadFailed(context, failedPageId);
                    if (listener != null) {
                        RecordStateListener stateListener = listener.get();
                        if (stateListener != null) {
                            stateListener.onRecordSaveFailed(failedPageId);
                        }
                    }
                }
            }
        });
    }

    /**
     * Takes the page id from item; a null item returns without doing anything.
     */
    public static void uploadAudioWithCallback(final String audioPath, final PageItem item, final long productId, final Context context) {
        if (null == item) {
            return;
        }

        uploadAudioAndScore(audioPath, item, item.getPageId(), productId, context);

    }

    /**
     * Builds a record of uploadtype 1 for the score and hands it to submitRecord. totalscore is
     * sent as a JSON string, and wordscore as an array whose elements are each a JSON string
     * rather than nested objects. A JSONException from the puts is thrown before anything is sent.
     */
    public static void saveScoreResult(ScoreResult result, long productId, long pageId, int duration, String audioPath, Context context) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", AppHolder.getInstance().getUser().getUid());
        jsonObject.put("productid", productId);
        jsonObject.put("pageid", pageId);
        jsonObject.put("uploadtype", 1);
        jsonObject.put("duration", duration);
        JSONObject object = wordScoreToJson(result.totalscore);
        JSONArray array = new JSONArray();
        for (ScoreResult.WordScore score : result.wordscore) {
            array.put(wordScoreToJson(score).toString());
        }
        jsonObject.put("totalscore", object.toString());
        jsonObject.put("wordscore", array);
        submitRecord(jsonObject, audioPath, context);
    }

    /**
     * Stores the request params and an idle score mark for the page before posting, so they exist
     * even if the request fails. The page id is read with a default of 0, so a record without
     * "pageid" is tracked under 0.
     */
    public static void submitRecord(final JSONObject jsonObject, final String audioPath, final Context context) throws JSONException {

        DaltenixInfo.updateScoreParams(context, jsonObject.optLong("pageid", 0), jsonObject.toString());
        DaltenixInfo.markScoreIdle(context, jsonObject.optLong("pageid", 0));

        ApiClient.request("/ugc/daltenix/product/record/local/set", jsonObject, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.response;
                if (result.success) {
                    Logger2.log("success " + result.data);
                    DaltenixInfo.markScoreScored(context, jsonObject.optLong("pageid", 0));
                    // Only a saved score starts the audio upload; a failed save leaves the audio
                    // unsent.
                    uploadAudio(audioPath, jsonObject.optLong("pageid", 0), jsonObject.optLong("productid", 0), context);
                    if (listener != null) {
                        RecordStateListener stateListener = listener.get();
                        if (stateListener != null) {
                            stateListener.onRecordSaved(jsonObject.optLong("pageid", 0));
                        }
                    }
                } else {
                    // A failed save sets the page back to scoring rather than to a failed mark.
                    DaltenixInfo.markScoreScoring(context, jsonObject.optLong("pageid", 0));
                    if (listener != null) {
                        RecordStateListener stateListener = listener.get();
                        if (stateListener != null) {
                            stateListener.onRecordSaveFailed(jsonObject.optLong("pageid", 0));
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts the uploaded URL to the same endpoint as submitRecord, as uploadtype 0. On success the
     * page is marked uploaded and the listener is told; on failure the listener is told before the
     * page is marked failed.
     */
    private static void submitRecordUrl(String url, int audioStatus, PageItem item, final long pageId, long productId, final Context context) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", url);
        jsonObject.put("productid", productId);
        jsonObject.put("pageid", pageId);
        jsonObject.put("uploadtype", 0);
        // The duration field carries audioStatus here, while saveScoreResult puts its duration
        // argument there.
        jsonObject.put("duration", audioStatus);
        ApiClient.request("/ugc/daltenix/product/record/local/set", jsonObject, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.response;
                if (result.success) {
                    Logger2.log("success " + result.data);
                    DaltenixInfo.markUploadSuccess(context, pageId);

                    if (listener != null) {
                        RecordStateListener stateListener = listener.get();
                        if (stateListener != null) {
                            stateListener.onRecordSaved(pageId);
                        }
                    }
                } else {
                    if (listener != null) {
                        RecordStateListener stateListener = listener.get();
                        if (stateListener != null) {
                            stateListener.onRecordSaveFailed(pageId);
                        }
                    }

                    DaltenixInfo.markUploadFailed(context, pageId);
                }
            }
        });

    }

    /**
     * Writes one word score, in the same shape used for totalscore. score is repairedScore cast to
     * int, so a fractional value such as 87.9 is sent as 87. A failing put is printed and the
     * partly filled object is returned.
     */
    private static JSONObject wordScoreToJson(ScoreResult.WordScore value) {
        JSONObject object = new JSONObject();
        try {
            object.put("content", value.content);
            object.put("score", (int) value.repairedScore);
            object.put("rank", value.rank);
            object.put("index", value.index);
            object.put("startts", value.startts);
            object.put("endts", value.endts);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Sent as the "format" field with each audio upload.
     */
    public static String getAudioFormat() {
        return "adts";
    }
}
