/*
 * Sends a click report through ApiClient with a JSON body holding gtype and act, and ignores the
 * result in an empty completion callback.
 */
package com.alvevel.business.widget.dialog;

import app.net.ApiClient;

import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogReporter {
    /**
     * PictureDialog passes act 1 when the dialog is dismissed and 2 when the picture is tapped.
     */
    public static void reportClick(String gtype, int act) {
        String url = "/ugc/daltenix/guidcard/click";
        JSONObject body = new JSONObject();
        try {
            body.put("gtype", gtype);
            body.put("act", act);
        } catch (JSONException e) {
            // A JSON error only prints its trace; the request is still sent with whatever fields
            // were added.
            e.printStackTrace();
        }

        ApiClient.request(url, body, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {

            }
        });
    }
}
