/*
 * Turns a recorded audio file into text using two chained requests. The file is uploaded as a
 * multipart part named "data" with type audio/amr, along with a busstype field. On success, the
 * returned url is sent to the voice-to-text endpoint, and the reply's "ent.content" string goes to
 * the callback. A single progress HUD covers both steps. A failed request in either step calls
 * back with null, while a successful reply without content does not call back.
 */
package com.alvevel.reading.classgroup.data;

import android.app.Activity;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import app.display.RequestHelper;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceUpload {

    public static void uploadAndTranscribe(final Activity activity, File file, final TextCallback callback) {
        XCProgressHUD.show(activity);
        ArrayList<HttpClient.FilePart> list = new ArrayList<>();
        // The server reads the audio from the "data" form part.
        list.add(new HttpClient.FilePart(file, "data", "audio/amr"));
        JSONObject object = new JSONObject();
        try {
            object.put("busstype", "rendavel_daltenix");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestHelper.requestList("/upload/onceaudio", list, object, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.response;
                if (result.success) {
                    // optString gives "" when url is absent, and the second request still runs
                    // with that value.
                    String url = result.data.optString("url");
                    JSONObject params = new JSONObject();
                    try {
                        params.put("voiceurl", url);
                    } catch (JSONException e) {
                        XCProgressHUD.dismiss(activity);
                        e.printStackTrace();
                    }
                    // The HUD shown before the upload stays up through this second request.
                    RequestHelper.request("/ugc/daltenix/class/voice2text", params, new HttpTask.TaskFinishListener() {
                        @Override
                        public void onTaskFinish(HttpTask task) {
                            // Dismissed first, so every outcome of step two clears the HUD.
                            XCProgressHUD.dismiss(activity);
                            HttpClient.HttpResult result = task.response;
                            if (result.success) {
                                JSONObject jsonObject = result.data.optJSONObject("ent");
                                // When content is missing, the callback is not called.
                                if (jsonObject.has("content")) {
                                    String content = jsonObject.optString("content");
                                    if (callback != null) {
                                        callback.onTextResult(content);
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    // A null result means either step failed; callers cannot tell
                                    // which.
                                    callback.onTextResult(null);
                                }
                            }
                        }
                    });

                } else {
                    // Upload failure ends the chain here, clearing the HUD itself because the
                    // second request never runs.
                    XCProgressHUD.dismiss(activity);
                    if (callback != null) {
                        callback.onTextResult(null);
                    }
                }
            }
        });
    }

    public interface TextCallback {
        void onTextResult(String content);
    }
}
