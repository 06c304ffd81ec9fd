/*
 * Builds and sends log requests and turns each server reply into a list of strategies plus a small
 * map of client values. Three endpoints under baseUrl handle fetching the config, batched logs and
 * single real-time logs. Every request body starts as a copy of the subclass's getBaseParams, and
 * setBaseUrl must be called first because each URL is baseUrl plus a path. Batches are gzipped and
 * tagged with a fresh trace id header, while real-time events go uncompressed with the caller's
 * id. All replies pass through handleResponse, and failures are also sent to CrashReporter by
 * logError.
 */
package analytics.report;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obvalia.network.HttpClient;
import com.obvalia.utils.AppConfig;
import com.obvalia.utils.Logger2;

public abstract class LogReporter {
    private HttpClient client;
    private String baseUrl;

    public LogReporter(Context context) {
        this.client = HttpClient.getInstance(context);
    }

    /**
     * On failure it calls logError and the callback. On success the reply needs an ent object, or
     * it is treated as a failure; a missing performance object just leaves fps, cpu and block at
     * 0.
     */
    private void handleResponse(HttpClient.HttpResult result, final ReportCallback callback,
                                String url, String feature) {
        if (!result.success) {
            Logger2.info("process response error : " + result.getErrorMessage());
            logError(url, "process response error code: " + result.errorCode
                    + "/n Message: " + result.getErrorMessage() + " response: " + result.body + " trace id " + feature);
            if (callback != null) {
                callback.onFailure(result.getErrorMessage());
            }
        } else {
            JSONObject response = result.data;
            int fps = 0;
            int cpu = 0;
            int block = 0;
            JSONObject performance = response.optJSONObject("performance");
            if (performance != null) {
                fps = performance.optInt("fps");
                cpu = performance.optInt("cpu");
                block = performance.optInt("block");
            }
            JSONObject ent = response.optJSONObject("ent");
            if (ent == null) {
                logError(url, "process response missing ent, response: " + result.body + " trace id " + feature);
                if (callback != null) {
                    callback.onFailure("process response missing ent");
                }
                return;
            }
            JSONArray config = ent.optJSONArray("items");
            Logger2.info("process response : " + config);
            List<LogStrategy> configs = LogStrategy.parseList(config);
            // items becomes the strategy list; the immediate strategy, if present, is appended to
            // it, and its save size becomes the global maximum log size.
            JSONObject immediateConfig = ent.optJSONObject("immediate");
            if (immediateConfig != null) {
                try {
                    LogStrategy immediateStrategy = LogStrategy.fromJson(immediateConfig);
                    LogStrategy.setMaxLogSize(immediateStrategy.getSaveSize());
                    configs.add(immediateStrategy);
                } catch (JSONException ex) {
                    // An immediate strategy that fails to parse is logged and dropped, and the
                    // rest of the reply is still delivered.
                    logError("", "processResponse JSONException: " + ex.getMessage());
                    ex.printStackTrace();
                }
            }
            // optString yields an empty string when clientip is missing, so the map then carries
            // an empty string.
            String ip = ent.optString("clientip");
            String traceId = ent.optString("trace_id");
            if (callback != null) {
                // The map is built only when a callback exists; its keys are clientip, fps, cpu,
                // block and trace_id.
                Map<String, Object> results = new HashMap<>();
                if (ip != null) {
                    results.put("clientip", ip);
                }
                results.put("fps", fps);
                results.put("cpu", cpu);
                results.put("block", block);
                results.put("trace_id", traceId);
                callback.onSuccess(configs, results);
            }
        }
    }

    /**
     * Subclass hook for the fields common to every request; a null return gives an empty body to
     * build on.
     */
    protected abstract JSONObject getBaseParams();

    public HttpClient getNetworkClient() {
        return client;
    }

    public void fetchLogConfig(final ReportCallback callback) {
        final String url = baseUrl + "/report/log/config";
        JSONObject params = null;
        try {
            JSONObject baseParams = getBaseParams();
            if (baseParams != null) {
                params = new JSONObject(baseParams.toString());
            } else {
                params = new JSONObject();
            }
        } catch (JSONException ex) {
            logError("/report/log/config", "getLogConfigs JSONException: " + ex.getMessage());
            Logger2.error(ex.getMessage());
        }
        client.postAsync(url, params, new HttpClient.HttpRequest.ResultCallback() {
            @Override
            public void onComplete(HttpClient.HttpResult result) {
                Logger2.info("get config completed");
                handleResponse(result, callback, url, "");
            }
        });
    }

    void logError(String url, String content) {
        try {
            ErrorInfo error = new ErrorInfo();
            error.setModule("Log");
            error.setBizDomain("Reporter");
            JSONObject errorJson = new JSONObject();
            errorJson.put("current_time", System.currentTimeMillis());
            errorJson.put("content", content);
            errorJson.put("usrid", AppConfig.getInstance().getUserId());
            if (!TextUtils.isEmpty(url)) {
                errorJson.put("url", url);
            }
            error.setCustom(errorJson.toString());
            CrashReporter.reportCatchedThrowable(error);
        } catch (Exception ex) {
        }
    }

    public void reportLogBatch(int type, final List<EventMessage> logs, final ReportCallback callback) {
        // A null list returns at once without calling the callback.
        if (logs == null)
            return;
        final String url = baseUrl + "/report/log/data";
        Logger2.info("reportLogs type: " + type + " size: " + (logs == null ? 0 : logs.size()) + " url " + url);
        JSONObject params = null;
        try {
            JSONObject baseParams = getBaseParams();
            if (baseParams != null) {
                // The base params are copied through their string form, so the puts below do not
                // change the object the subclass returned.
                params = new JSONObject(baseParams.toString());
            } else {
                params = new JSONObject();
            }
            // The body holds the base fields, logtype, data as an array of each event's JSON, and
            // header filled with the client's common parameters.
            params.put("logtype", type);
            JSONArray data = new JSONArray();
            for (int i = 0, size = logs.size(); i < size; i++) {
                data.put(logs.get(i).toJson());
            }
            params.put("data", data);
            JSONObject header = new JSONObject();
            client.addCommonParams(header);
            params.put("header", header);
        } catch (JSONException ex) {
            logError("/report/log/data", "reportLogs JSONException: " + ex.getMessage());
            Logger2.error(ex.getMessage());
            return;
        }
        byte[] binContent;
        try {
            binContent = params.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException ex) {
            logError("/report/log/data", "reportLogs UnsupportedEncodingException: " + ex.getMessage());
            Logger2.error(ex.getMessage());
            return;
        } catch (OutOfMemoryError ex) {
            // A very large batch can exhaust memory while it is encoded; that error is caught and
            // reported, and the send is dropped.
            logError("/report/log/data", "reportLogs OutOfMemoryError: " + ex.getMessage());
            return;
        }
        byte[] buffer;
        try {
            // The UTF-8 body is gzipped in memory before upload.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            OutputStream gos = new GZIPOutputStream(bos);
            gos.write(binContent);
            gos.close();
            buffer = bos.toByteArray();
        } catch (IOException ex) {
            logError("/report/log/data", "reportLogs IOException: " + ex.getMessage());
            Logger2.error(ex.getMessage());
            return;
        }
        // A fresh trace id, a random UUID plus the current millis, goes in the pfl-trace-id header
        // and into any failure log for this send.
        final String feature = UUID.randomUUID().toString() + "-" + System.currentTimeMillis();
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        headers.put("pfl-trace-id", feature);
        client.uploadBytesAsync(url, buffer, new HttpClient.HttpRequest.ResultCallback() {
            @Override
            public void onComplete(HttpClient.HttpResult result) {
                Logger2.info("report completed");
                handleResponse(result, callback, url, feature);
            }
        }, 60, headers);
    }

    public void reportRealtimeLog(int type, EventMessage event, final ReportCallback callback, String feature) {
        if (event == null) {
            // A null event returns at once without calling the callback.
            return;
        }
        final String url = baseUrl + "/report/realtime/log/data";
        Logger2.info("reportLogs type: " + type + " url " + url);
        JSONObject params = null;
        try {
            JSONObject baseParams = getBaseParams();
            if (baseParams != null) {
                params = new JSONObject(baseParams.toString());
            } else {
                params = new JSONObject();
            }
            params.put("logtype", type);
            // The body is the same as for a batch but with a single event in data, and it is sent
            // without gzip.
            JSONArray data = new JSONArray();
            data.put(event.toJson());
            params.put("data", data);
            JSONObject header = new JSONObject();
            client.addCommonParams(header);
            params.put("header", header);
        } catch (JSONException ex) {
            logError("", "reportRealTimeLogs json error: " + ex.getMessage());
            Logger2.error(ex.getMessage());
            return;
        }
        byte[] buffer = null;
        try {
            byte[] binContent = params.toString().getBytes("utf-8");
            buffer = binContent;
        } catch (UnsupportedEncodingException ex) {
            logError("", "reportRealTimeLogs UnsupportedEncodingException: " + ex.getMessage());
            Logger2.error(ex.getMessage());
            return;
        } catch (OutOfMemoryError ex) {
            logError("", "reportRealTimeLogs OutOfMemoryError: " + ex.getMessage());
            return;
        }
        LinkedHashMap<String, String> headers = null;
        // The header is added only for a non-empty feature, with underscores turned into hyphens;
        // for example, a_b becomes a-b.
        if (!TextUtils.isEmpty(feature)) {
            headers = new LinkedHashMap<>();
            headers.put("pfl-trace-id", feature.replaceAll("_", "-"));
        }

        client.uploadBytesAsync(url, buffer, new HttpClient.HttpRequest.ResultCallback() {
            @Override
            public void onComplete(HttpClient.HttpResult result) {
                // An empty trace id is passed here, so failure logs for real-time sends carry
                // none.
                handleResponse(result, callback, url, "");
            }
        }, 2, headers);
    }

    public void setBaseUrl(String url) {
        this.baseUrl = url;
    }

    /**
     * Result of a config fetch or an upload; onSuccess receives the parsed strategies and the
     * values map built by handleResponse.
     */
    public interface ReportCallback {
        void onSuccess(List<LogStrategy> configs, Map<String, Object> params);
        void onFailure(String errorMessage);
    }
}
