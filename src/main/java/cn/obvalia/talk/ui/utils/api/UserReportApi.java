package cn.obvalia.talk.ui.utils.api;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiClient;
import com.obvalia.network.HttpTask;

/**
 * Reports a user to the server with the reason the reporter typed. The request is tagged with the
 * calling screen, so it is cancelled with it.
 */
public class UserReportApi {

    private static final String PATH_REPORT_USER = "/ugc/user/report";

    private UserReportApi() {
    }

    public static void report(Object tag, long userId, String reason, HttpTask.TaskFinishListener listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("userid", userId);
            params.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.requestWithTag(tag, PATH_REPORT_USER, params, listener);
    }
}
