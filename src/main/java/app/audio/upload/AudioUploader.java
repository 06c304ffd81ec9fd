/*
 * Uploads audio files to the server in two ways. uploadAudioAsync and upload go through
 * WebBridge.uploadAudioFile under the "rendavel_im_audio" business type, and upload only adapts
 * WebBridge's callback to an Uploader.Callback. uploadLiveAudio builds its own multipart request
 * to "/upload/liveaudio" through RequestManager and reports the task's result through the same
 * WebBridge.UploadCallback interface.
 */
package app.audio.upload;

import cn.cydevex.web.Uploader;
import cn.cydevex.web.WebBridge;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import app.notify.RequestManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioUploader {

    public static HttpTask uploadAudioAsync(String path, final WebBridge.UploadCallback callback) {
        return WebBridge.uploadAudioFile("", "rendavel_im_audio", path, callback);
    }

    /**
     * Same upload as uploadAudioAsync, reporting to an Uploader.Callback: onSuccess gets the
     * server's answer text, onFailure its error message.
     */
    public static HttpTask upload(String path, final Uploader.Callback callback) {
        return uploadAudioAsync(path, new WebBridge.UploadCallback() {
            @Override
            public void onUploadSuccess(String text) {
                callback.onSuccess(text);
            }

            @Override
            public void onUploadFailure(String errorString) {
                callback.onFailure(errorString);
            }
        });
    }

    public static void uploadLiveAudio(String path, final WebBridge.UploadCallback callback) {
        ArrayList<HttpClient.FilePart> parts = new ArrayList<>();
        // The file goes in the multipart field "data" with content type audio/amr.
        parts.add(new HttpClient.FilePart(new File(path), "data", "audio/amr"));

        JSONObject params = new JSONObject();
        try {
            // put only throws for a null key or a non-finite number, so the swallowed exception is
            // not expected with these literals.
            params.put("busstype", "rendavel_im_audio");
        }catch (JSONException e) {}

        // The result is read only when the task finishes, and a null callback is allowed because
        // both branches check it.
        RequestManager.getInstance().newUploadRequest("/upload/liveaudio", parts, params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.response;
                if (result.success) {
                    if (null != callback) {
                        // On success the callback receives result.data as text. On failure it
                        // receives the client's error message.
                        callback.onUploadSuccess(result.data.toString());
                    }
                } else {
                    if (null != callback) {
                        callback.onUploadFailure(result.getErrorMessage());
                    }
                }
            }
        });
    }
}
