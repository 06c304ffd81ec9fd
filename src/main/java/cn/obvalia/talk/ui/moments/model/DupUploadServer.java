/*
 * Sends a one-field report carrying a resource id to the dubbing report endpoint through
 * ApiClient, without acting on the reply.
 */
package cn.obvalia.talk.ui.moments.model;

import com.obvalia.network.HttpTask;

import app.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class DupUploadServer {

    public static void uploadDupViedoStatus(long id) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.request("/ugc/live//dubbing/resource/report", object,
                new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask taskPtr) {

                    }
                });
    }
}
