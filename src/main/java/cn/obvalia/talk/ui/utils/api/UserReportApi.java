package cn.obvalia.talk.ui.utils.api;

import android.content.Context;

import com.obvalia.network.HttpTask;

import app.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报用户
 */
public class UserReportApi {

    /**
     * Sends the same report as the other report screen (ReportApi.submitMessageReport): rtype 2,
     * the reason as {"content": reason}, the reported user as bereportedid, no business id. The
     * request is tagged with the context; the listener gets the finished task.
     */
    public static void report(Context context, long userId, String reason,
                              HttpTask.TaskFinishListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject content = new JSONObject();
            content.put("content", reason);
            jsonObject.put("rtype", 2);
            jsonObject.put("rcontent", new JSONObject().toString());
            jsonObject.put("reason", content.toString());
            jsonObject.put("bereportedid", userId);
            jsonObject.put("bussid", 0L);
            jsonObject.put("statement", "");
        } catch (JSONException ignore) {
        }
        ApiClient.request(context, "/base/report/msg/add", jsonObject, listener);
    }
}
