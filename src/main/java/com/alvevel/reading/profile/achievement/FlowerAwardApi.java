/*
 * Sends a flower award request for a work to the homework endpoint. It reports the outcome through
 * an optional callback, either as success or with the server's error message.
 */
package com.alvevel.reading.profile.achievement;

import com.obvalia.network.HttpTask;

import app.net.ApiClient;

import org.json.JSONObject;

public class FlowerAwardApi {
    public static void awardFlower(long bussId, long workId, long awardId, final AwardCallback callback) {
        JSONObject param = new JSONObject();
        try {
            param.put("bussid", bussId);
            param.put("workid", workId);
            param.put("awardid", awardId);
        } catch (Exception e) {
            return;
        }
        ApiClient.request("/ugc/homework/class/flower/award", param, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (callback != null) {
                    callback.onFailure(task.response.getErrorMessage());
                }
            }
        });
    }

    public interface AwardCallback {
        void onFailure(String str);

        void onSuccess();
    }
}
