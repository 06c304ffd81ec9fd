/*
 * Static helpers for two product-show requests, both sent asynchronously through ApiClient.
 * joinProduct posts the user and product ids and reports success or failure to a JoinCallback.
 * checkJoinStatus asks whether the current user has joined and reports through an IsJoinCallback.
 * Either callback may be null.
 */
package com.obvalia.daltenix.productshow;

import androidx.annotation.NonNull;

import com.obvalia.network.HttpTask;

import app.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductShowActions {
    public static void joinProduct(final long selfId, final long productId, final JoinCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("uid", selfId);
            params.put("productid", productId);
        } catch (JSONException e) {
            return;
        }

        ApiClient.request("/ugc/daltenix/product/show/uid/join", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(@NonNull HttpTask task) {
                if (task.response.success) {
                    if (callback != null) {
                        callback.onJoinSucceeded();
                    }
                } else {
                    if (callback != null) {
                        callback.onJoinFailed();
                    }
                }
            }
        });
    }

    public static void checkJoinStatus(final IsJoinCallback callback) {
        ApiClient.request("/ugc/daltenix/product/show/isjoin", new JSONObject(), new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(@NonNull HttpTask task) {
                // A failed response or a missing ent object calls neither callback method.
                if (task.response.success) {
                    JSONObject ent = task.response.data.optJSONObject("ent");
                    if (ent != null) {
                        boolean joined = ent.optBoolean("status");
                        long endTime = ent.optLong("endtime");

                        if (joined) {
                            if (callback != null) {
                                callback.onJoined();
                            }
                        } else {
                            if (callback != null) {
                                // The server's endtime is multiplied by 1000 before being passed
                                // on, so 1500 becomes 1500000. A missing endtime gives 0.
                                callback.onJoinExpired(endTime * 1000);
                            }
                        }
                    }
                }
            }
        });
    }

    public interface IsJoinCallback {
        void onJoined();

        void onJoinExpired(long timestamp);
    }

    public interface JoinCallback {
        void onJoinSucceeded();

        void onJoinFailed();
    }
}
