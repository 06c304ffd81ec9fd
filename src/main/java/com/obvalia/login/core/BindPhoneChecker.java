/*
 * Asks the server whether the account is bound to a phone and reports the answer through
 * Callback2. Each call sends one request, and the listener calls exactly one callback method when
 * a callback is given.
 */
package com.obvalia.login.core;

import app.net.ApiClient;

import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneChecker {
    public interface Callback2 {
        void onBound();
        void onUnbound();
    }

    public static void checkPhoneBound(Callback2 callback) {
        JSONObject obj = new JSONObject();
        try {
            // A JSONException here is swallowed, so the request is still sent with whatever the
            // object holds.
            obj.put("phone", ServiceHolder.getService().getArea());
        } catch (JSONException e) {
        }
        ApiClient.request("/ugc/daltenix/bindphone/check", obj, new HttpTask.TaskFinishListener() {

            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    JSONObject obj = task.response.data.optJSONObject("ent");
                    if (obj != null) {
                        boolean bind = obj.optBoolean("bind");
                        if (callback != null) {
                            if (bind) {
                                callback.onBound();
                            } else {
                                callback.onUnbound();
                            }
                        }
                        // Returning here keeps the unbound fallback below from also firing after a
                        // bound or unbound answer.
                        return;
                    }
                }

                //请求失败或没有数据时按未绑定处理
                if (callback != null) {
                    callback.onUnbound();
                }
            }
        });
    }
}
