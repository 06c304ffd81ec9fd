/*
 * Static helpers that build a small JSON body and send it to a homework endpoint through
 * ApiClient. Most of them pass the caller's TaskFinishListener straight to the request.
 * deleteHomework instead turns the response into a HomeworkActionListener success or failure call,
 * getUserFinishStatus attaches a caller tag, and getAudioInfo returns what ApiClient.request gives
 * back.
 */
package com.alvevel.reading.classroom.model.homework;

import app.net.ApiClient;
import com.obvalia.network.FormRequest;
import com.obvalia.network.HttpTask;
import com.obvalia.network.HttpTask.TaskFinishListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkApi {

    /**
     * 添加作业
     */
    public static void addHomework(long bussId, long deadline, String desc, int workType, ArrayList<Long> topics, TaskFinishListener listener) {

        // topics must not be null, since the loop iterates it directly; each id is copied into the
        // array sent as topicbussids.
        JSONObject body = new JSONObject();
        JSONArray jTopics = new JSONArray();
        for (Long topic : topics) {
            jTopics.put(topic);
        }
        // A failing put is swallowed, so the request is still sent with the fields set before the
        // failure.
        try {
            body.put("bussid", bussId);
            body.put("deadline", deadline);
            body.put("desc", desc);
            body.put("worktype", workType);
            body.put("topicbussids", jTopics);
        } catch (Exception ignored) {
        }

        ApiClient.request("/ugc/homework/add", body, listener);
    }

    /**
     * 获取作业发放情况
     */
    public static void getAssignStatus(long bussId, TaskFinishListener listener) {
        JSONObject body = new JSONObject();

        try {
            body.put("bussid", bussId);
        } catch (JSONException ignored) {
        }

        ApiClient.request("/ugc/homework/assign/status/get", body, listener);
    }


    public interface HomeworkActionListener {
        void onSuccess();
        void onFailure(String error);
    }

    /**
     * Here the request is sent inside the try, so an exception while building the body means no
     * request and no callback at all.
     */
    public static void deleteHomework(long workId, final HomeworkActionListener listener) {

        JSONObject body = new JSONObject();
        try {
            body.put("workid", workId);

            ApiClient.request("/ugc/homework/delete", body, new TaskFinishListener() {
                @Override
                public void onTaskFinish(HttpTask task) {
                    // A null listener is allowed; the response is then ignored.
                    if (listener != null) {
                        if (task.response.success) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure(task.response.getErrorMessage());
                        }
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same body as getAssignStatus, but sends it to the finish-status endpoint with the
     * caller's tag through requestWithTag.
     */
    public static void getUserFinishStatus(Object tag,long bussId, TaskFinishListener listener) {
        JSONObject body = new JSONObject();

        try {
            body.put("bussid", bussId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.requestWithTag(tag, "/ugc/homework/user/finish/status/get", body, listener);
    }



    /**
     * Returns the FormRequest that ApiClient.request returns for this call.
     */
    public static FormRequest getAudioInfo(long productId, TaskFinishListener listener) {
        JSONObject jBody = new JSONObject();

        try {
            jBody.put("productid", productId);
        } catch (JSONException ignored) {

        }

        return ApiClient.request("/ugc/daltenix/product/audioinfo/get", jBody, listener);
    }

}
