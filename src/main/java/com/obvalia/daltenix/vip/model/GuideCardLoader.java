/*
 * Requests the VIP guide card from the guide card endpoint and reports it through the callback's
 * single method. A failed request or a response without an ent object gives null; otherwise an
 * AdInfo parsed from ent.info is passed on. A null callback means the result is dropped.
 */
package com.obvalia.daltenix.vip.model;

import app.net.ApiClient;
import app.daltenix.ad.AdInfo;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 引导卡片加载器
 */
public class GuideCardLoader {

    public interface GuideCardCallback {
        void onGuideCardLoaded(AdInfo adInfo);
    }

    /**
     * 加载引导卡片
     * @param callback 回调接口
     */
    public static void loadGuideCard(final GuideCardCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // If adding the type fails, the exception is ignored and the request is still sent.
            jsonObject.put("gtype", "daltenix_vip");
        } catch (JSONException ex) {
        }

        ApiClient.request("/ugc/daltenix/guidcard/get", jsonObject, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.response;
                if (result.success) {
                    JSONObject jsonObject = result.data.optJSONObject("ent");
                    if (null != jsonObject) {
                        JSONObject infoJson = jsonObject.optJSONObject("info");
                        // An ent object without info still gives a non-null AdInfo, parsed from a
                        // null object.
                        AdInfo info = new AdInfo();
                        info.parse(infoJson);

                        if (callback != null) {
                            callback.onGuideCardLoaded(info);
                        }
                    } else {
                        if (callback != null) {
                            // Null tells the caller there is no card to show.
                            callback.onGuideCardLoaded(null);
                        }
                    }
                } else {
                    if (callback != null) {
                        // A failed request is reported the same way as a missing card, with null.
                        callback.onGuideCardLoaded(null);
                    }
                }
            }
        });
    }
}
