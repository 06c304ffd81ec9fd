/*
 * Sends a box-open request and routes the server reply to a callback. The JSON body holds location
 * plus every entry of the optional map. On success, the url and text under ent.info go to
 * onSuccess and an OpenBox event is posted on the EventBus. Failures go either to onError or to a
 * toast.
 */
package com.alvevel.business.util.openbox;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastManager;

import app.net.ApiClient;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BoxOpenRequest {

    public enum BoxEvent {
        OpenBox,
    }

    public interface BoxOpenCallback {
        void onSuccess(String url, String text, Map<String, Object> extra);
        void onError(String msg);
    }

    public static void requestOpenBox(int location, Map<String, Object> map, BoxOpenCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("location", location);
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    // A map key named location overwrites the value put above, because
                    // JSONObject.put replaces existing keys.
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            // If building the body fails, the request is still sent with whatever was added before
            // the error.
            e.printStackTrace();
        }
        ApiClient.request("/base/growthsystem/box/open", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult httpResult = task.response;
                if (httpResult.success) {
                    JSONObject jsonObject = httpResult.data.optJSONObject("ent");
                    // A successful reply with no ent object triggers neither a callback nor the
                    // event.
                    if (jsonObject != null) {
                        JSONObject info = jsonObject.optJSONObject("info");
                        if (info == null) {
                            // A missing info object is replaced by an empty one, so url and text
                            // fall back to optString defaults instead of failing.
                            info = new JSONObject();
                        }
                        String url = info.optString("url");
                        String text = info.optString("text");
                        callback.onSuccess(url, text, null);
                        de.greenrobot.event.EventBus.getDefault().post(new EventMessage(BoxEvent.OpenBox));
                    }
                } else {
                    // Only error code -1 reaches onError. Any other failure shows a toast, and the
                    // callback is never called.
                    if (httpResult.errorCode == -1) {
                        callback.onError(httpResult.getErrorMessage());
                    } else {
                        ToastManager.showShort(httpResult.getErrorMessage());
                    }
                }
            }
        });
    }

}
