/*
 * Reports a guide-card click by posting the card type and click area as JSON to a fixed path; the
 * finish listener discards the response.
 */
package com.alvevel.phonics.base.view;

import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

import app.network2.ApiClient;

/**
 * 引导卡片
 */
public class GuideCardStats {

    /**
     * 引导卡片点击上报
     * @param gtype  引导卡片的类型
     * @param act    引导卡片的点击区域
     */
    public static void reportGuideCardClick(String gtype, int act) {
        JSONObject jsonObject = new JSONObject();
        // A failed put is only logged, and the request is still sent with the fields added so far.
        try {
            jsonObject.put("gtype", gtype);
            jsonObject.put("act", act);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.request("/wechat/wechatcourse/phonics/guidcard/click", jsonObject, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                // the response is ignored
            }
        });
    }
}
