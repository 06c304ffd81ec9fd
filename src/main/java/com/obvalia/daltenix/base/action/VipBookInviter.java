/*
 * Sends one request that records an invite for a VIP book, then hands the texts from the response
 * to a callback.
 */
package com.obvalia.daltenix.base.action;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiClient;

public class VipBookInviter {

    public static void sendInvite(long bookId, final InviteCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // If putting bookid throws, the exception is ignored and the request is still sent
            // with the body as built.
            jsonObject.put("bookid", bookId);
        } catch (JSONException e) {
        }

        ApiClient.request("/ugc/daltenix/vipbook/invite/set", jsonObject, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.response;
                // The callback runs only on success when the response has an ent object; a failure
                // or a missing ent produces no call at all. Missing keys arrive as empty strings
                // and false, from org.json's opt methods.
                if (result.success) {
                    JSONObject json = result.data.optJSONObject("ent");
                    if (json != null) {
                        if (callback != null) {
                            callback.onInviteResult(json.optString("cardtext"),
                                    json.optString("buttontext"),
                                    json.optString("tipstext"),
                                    json.optBoolean("unlock"));
                        }
                    }
                }
            }
        });
    }


    public interface InviteCallback {
        void onInviteResult(String cardText, String buttonText, String tipsText, boolean unlock);
    }
}
