/*
 * Sends a click report to a fixed endpoint with the card type as gtype and an action code as act;
 * CommentDlg passes 1 for close and 2 for the picture. The request's result is ignored.
 */
package com.alvevel.reading.util.common.alert;

import com.obvalia.network.HttpTask;

import app.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideCardReporter {

    public static void reportGuideClick(String guideType, int actionType) {
        JSONObject params = new JSONObject();
        try {
            params.put("gtype", guideType);
            params.put("act", actionType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.request(
                "/ugc/daltenix/guidcard/click",
                params,
                new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        // No implementation
                    }
                }
        );
    }
}
