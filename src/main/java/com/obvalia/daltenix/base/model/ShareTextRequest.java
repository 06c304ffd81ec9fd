/*
 * Requests share text from the server for a text type and a related id, sending the current
 * account's uid along with them.
 */
package com.obvalia.daltenix.base.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.alvevel.business.app.AppHolder;
import com.obvalia.network.HttpTask;
import app.net.ApiClient;

public class ShareTextRequest {
    /**
     * hintStatus is sent as "extra.card_id" and showSignIn as "extra.action_type"; the listener
     * receives the finished task.
     */
    public static void request(int textType, long relationId, int hintStatus, int showSignIn, HttpTask.TaskFinishListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("text_type", textType);
            jsonObject.put("uid", AppHolder.getInstance().getAccount().getUid());
            jsonObject.put("relation_id", relationId);
            JSONObject extra = new JSONObject();
            extra.put("card_id", hintStatus);
            extra.put("action_type", showSignIn);
            jsonObject.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.request("/ugc/daltenix/sharetext/get", jsonObject, listener);
    }
}
