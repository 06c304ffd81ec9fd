/*
 * Sends a one-way report of a guide card click, posting the guide type and action and ignoring the
 * reply.
 */
package com.obvalia.daltenix.base.action;

import com.obvalia.network.HttpTask;

import app.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideCardReporter {

    // 上报引导卡点击行为
    public static void reportClick(String guideType , int action){
        JSONObject params = new JSONObject();
        try {
            params.put("gtype",guideType);
            params.put("act",action);
        }catch (JSONException e){
            // If a put fails, the stack trace is printed and the request is still sent with
            // whatever fields were added.
            e.printStackTrace();
        }
        ApiClient.request("/ugc/daltenix/guidcard/click",params,new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {

            }
        });
    }
}
