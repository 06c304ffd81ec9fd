/*
 * Asks the common config endpoint for one key and reports the result through ResultCallback;
 * nothing is cached, so each call sends a new request.
 */
package com.alvevel.reading.app.advert;

import com.obvalia.network.HttpTask;

import app.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class PerusalAddrFetcher {
    /**
     * Fetches the config entry "daltenix_perusal_addr". A response without "ent" calls onError
     * with an empty message. A failed request passes the server's error message.
     */
    public static void fetchPerusalAddr(ResultCallback<String> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("configkey","daltenix_perusal_addr");
        } catch (JSONException e) {
            callback.onError("");
            e.printStackTrace();
        }
        ApiClient.request("/ugc/daltenix/common/config/get", obj, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                // A successful request is not enough on its own; the "ent" check below still
                // decides between onSuccess and onError.
                if (task.response.success) {
                    JSONObject objEnt = task.response.data.optJSONObject("ent");
                    if (objEnt != null) {
                        // optString gives an empty string when "configtext" is absent, so
                        // onSuccess can receive an empty value.
                        String config = objEnt.optString("configtext");
                        callback.onSuccess(config);
                    } else {
                        callback.onError("");
                    }
                } else {
                    callback.onError(task.response.getErrorMessage());
                }
            }
        });
    }
}
