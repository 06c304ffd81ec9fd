/*
 * Sends report submissions to the server. Each static method packs its arguments into a JSONObject
 * and posts it through ApiClient.request to a fixed path. It then turns the HttpResult into
 * ReportCallback.onSuccess, or into onError with the result's error message. submitTipoff picks
 * its path from reportType, while submitMessageReport always posts to a single path. The callback
 * may be null, and then the outcome is simply dropped.
 */
package com.obvalia.message.base.report.model;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import app.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报API
 */
public class ReportApi {

    /**
     * 单聊/群聊举报
     * @param bussId bussId
     * @param tipoff 举报类型ID
     * @param content 文本内容同type的name
     * @param reportType 被举报类型
     */
    public static void submitTipoff(long bussId, int tipoff, String content, @ReportType int reportType,
                                    final ReportCallback callback) {
        // The same bussId goes out under both msgId and groupId, so one body serves both of the
        // paths chosen below.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msgId", bussId);
            jsonObject.put("groupId", bussId);
            jsonObject.put("tipoffType", tipoff);
            jsonObject.put("tipoffContent", content);
        } catch (JSONException ignore) {}

        String url = "";
        // reportType 2 selects the single-chat path and 1 selects the group path; these are the
        // values passed by ReportActivity's startMessageReport and startClassReport.
        if (reportType == 2) {
            // 单聊
            url = "/im/msg/shield/create";

        } else if (reportType == 1) {
            // 群聊
            url = "/im/group/tipoff/create";
        }

        ApiClient.request(url, jsonObject, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.response;
                // Only result.success decides the branch; on failure the server's message from
                // getErrorMessage is handed to onError.
                if (result.success) {
                    if (null != callback) {
                        callback.onSuccess();
                    }
                } else {
                    if (null != callback) {
                        callback.onError(result.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * 消息举报
     * @param reason 理由
     * @param rContent 举报内容
     * @param bereportedId 被举报对象的ID
     * @param bussId bussId
     * @param statement 声明内容
     */
    public static void submitMessageReport(String reason, String rContent,
                                           long bereportedId, long bussId,
                                           String statement, final ReportCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // rtype=2 message reason
            jsonObject.put("rtype", 2);
            jsonObject.put("rcontent", rContent);
            jsonObject.put("reason", reason);
            jsonObject.put("bereportedid", bereportedId);
            jsonObject.put("bussid", bussId);
            jsonObject.put("statement", statement);

        } catch (JSONException ignore) {}

        // Uses the same response handling as submitTipoff: success goes to onSuccess, and failure
        // passes getErrorMessage to onError.
        ApiClient.request("/base/report/msg/add", jsonObject, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.response;

                if (result.success) {
                    if (null != callback) {
                        callback.onSuccess();
                    }
                } else {
                    if (null != callback) {
                        callback.onError(result.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Receives the outcome of either submit method; ReportActivity implements it to close itself
     * on success and to show the message on error.
     */
    public interface ReportCallback {

        void onSuccess();

        void onError(String errMsg);
    }
}
