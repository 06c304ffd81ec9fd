/*
 * Sends a referral code to the special-offer endpoint and reports the outcome to an optional
 * callback. On success the callback gets the entity's msg, btntext and route; otherwise it gets a
 * failure message.
 */
package com.alvevel.reading.offer.data;

import com.obvalia.network.HttpTask;

import app.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialOfferApi {

    public static void setReferCode(String code, final MineImageCell callback) {
        JSONObject post = new JSONObject();
        // If putting the code fails, the stack trace is printed and the request is still sent
        // without the code.
        try {
            post.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.request("/specialoffer/set/refer", post, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    JSONObject ent = task.response.data.optJSONObject("ent");
                    JSONObject ext = task.response.data.optJSONObject("ext");
                    // A successful response without an ent object counts as a failure with the
                    // fixed message empty entity.
                    if (null == ent) {
                        if (callback != null) {
                            callback.onFailure("empty entity");
                        }
                        return;
                    }
                    // optString gives an empty string for a missing key, so the success values are
                    // never null.
                    String msg = ent.optString("msg");
                    String btnTxt = ent.optString("btntext");
                    String route = ent.optString("route");
                    if (callback != null) {
                        callback.onSuccess(msg, btnTxt, route);
                    }

                } else {
                    if (callback != null) {
                        callback.onFailure(task.response.getErrorMessage());
                    }
                }
            }
        });

    }


    public interface MineImageCell {
        void onSuccess(String msg, String btnText, String route);

        void onFailure(String msg);
    }
}
