/*
 * Static entry points that turn app events, page views, stay times, resource timings, device
 * facts, messages and network counters into JSON strings and hand them to a BuriedLogger channel
 * from LogManager, each kind with its own channel getter and integer category code. initialize
 * hands a DefaultReportTask carrying the base URL to the LogManager singleton, and the report
 * methods then look up their channel on each call, mostly returning silently when it is null. Most
 * reports come in pairs: a short form passes a null ErrorInfo to a WithCallback form that builds
 * the payload. bindAccount and bindSessionOnNetworkChange keep the user identity current and
 * trigger uploads when connectivity returns.
 */
package analytics.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;

import app.key.DottedKey;
import com.obvalia.utils.Account;
import com.obvalia.utils.AppConfig;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.AppState;
import com.obvalia.utils.Logger2;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsReporter {

    public interface ResultListener {
        void onResult(String ip);
    }

    /**
     * Enable and disable error reporting
     */
    public static void setCrashReportEnabled(boolean enabled) {
        // The flag is a static field read by CrashReporter's two reportCatched methods, so the
        // setting is process-wide and the other CrashReporter methods ignore it.
        CrashReporter.enabled = enabled;
    }

    /**
     * Initialize data reporter with application context and base url.
     *
     * @param context application context
     * @param baseUrls url for data reporting)
     */
    public static void initialize(Context context, String baseUrls) {
        LogManager manager = LogManager.getInstance();
        // The task is given the base URL before it reaches LogManager, so init receives a fully
        // configured task.
        ReportTask reporter = new DefaultReportTask(context);
        reporter.setBaseUrl(baseUrls);
        manager.init(context, reporter);
    }

    /**
     * Set this value to enable/disable real-time reporting
     */
    public static void setDebugMode(boolean debug) {
        // The switch is a static on BuriedLogger, so it applies process-wide rather than per
        // channel.
        BuriedLogger.realTimeEnabled = debug;
    }

    /**
     * Report an operation event
     *
     * @param event the event name
     * @param tag   the tag of this event(may be null)
     * @param param a key-value pair map with event parameter(may be null)
     */
    public static void reportEvent(String event, String tag, Map<String, String> param, ErrorInfo errorInfo) {
        BuriedLogger channel = LogManager.getDefaultChannel();
        if (null == channel) return;

        try {
            JSONObject data = new JSONObject();
            JSONObject paramJson = new JSONObject();
            // Event name and tag are nested under "param"; a null tag makes JSONObject.put drop
            // the key, so the tag is simply absent.
            paramJson.put("event", event);
            paramJson.put("tag", tag);
            data.put("param",paramJson);
            if (param != null && param.size() > 0) {
                // Removing a caller key named "param" stops the loop below from overwriting the
                // nested object; this mutates the caller's map, so the map must be mutable, and
                // the UnsupportedOperationException an unmodifiable map throws is not caught here.
                param.remove("param");
                if (param.size() > 0){
                    for (String key: param.keySet()) {
                        String value = param.get(key);
                        // Entries with an empty key or value are skipped and the rest become
                        // top-level fields beside "param", e.g. {page=home} gives
                        // {"param":{"event":...,"tag":...},"page":"home"}.
                        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
                            data.put(key,value);
                        }
                    }
                }
            }
            // Category code 3 on the default channel; errorInfo is passed through unchanged and
            // may be null.
            channel.logWithExtra(3, data.toString(), errorInfo);
        } catch (JSONException e) {
            Logger2.error(e.getMessage());
        }

    }


    /**
     * Overloads fill the missing ErrorInfo and map with null, so all event reports go through the
     * four-argument form.
     */
    public static void reportEvent(String event, String tag, Map<String, String> param) {
        reportEvent(event, tag, param, null);
    }

    public static void reportEventSimple(String event, String tag) {
        reportEvent(event, tag, null, null);
    }

    /**
     * Report SPM
     *
     * @param real_time is report real time or not
     * @param content   the content send with spm
     * @param spm       spm string
     */
    public static void reportSpm(boolean real_time, int type, int subtype, String content, String spm, DottedKey[] dottedKeys) {

        // A null key array still produces a diagnostic record tagged "spm is null" on the default
        // channel, and the normal SPM log below runs afterwards anyway.
        if (dottedKeys == null) {
            // Any exception while building or logging this diagnostic is swallowed, so the SPM
            // report below is still attempted.
            try {
                BuriedLogger channel = LogManager.getDefaultChannel();
                JSONObject json = new JSONObject();
                json.put("eventType", type);
                // When spm and content are both non-empty, content is written second and replaces
                // spm under "eventContent", e.g. spm "a.b" with content "x" stores "x".
                if (!TextUtils.isEmpty(spm)) {
                    json.put("eventContent", spm);
                }
                if (!TextUtils.isEmpty(content)) {
                    json.put("eventContent", content);
                }
                json.put("spminfo", "spm is null");
                channel.logContent(json.toString());
            } catch (Exception e) {
            }

        } else {
            // Each incomplete key yields its own diagnostic record with the key's toString under
            // "spm_error"; complete keys add nothing here.
            for (DottedKey dottedKey : dottedKeys) {
                if (dottedKey.isIncomplete()) {
                    try {
                        BuriedLogger channel = LogManager.getDefaultChannel();
                        JSONObject json = new JSONObject();
                        json.put("eventType", type);
                        if (!TextUtils.isEmpty(spm)) {
                            json.put("eventContent", spm);
                        }
                        if (!TextUtils.isEmpty(content)) {
                            json.put("eventContent", content);
                        }
                        json.put("spminfo", "spm is illegal");
                        json.put("spm_error", dottedKey.toString());
                        channel.logContent(json.toString());
                    } catch (Exception e) {
                    }
                }
            }
        }

        BuriedLogger channel;
        // In test mode the buffered channel is used whatever real_time says; otherwise real_time
        // picks the real-time or the buffered channel.
        if (TrackingContext.getInstance().isTest()) {

            channel = LogManager.getBufferedChannel();
        } else {
            channel = real_time ? LogManager.getRealTimeChannel() : LogManager.getBufferedChannel();
        }
        if (null == channel) {
            return;
        }
        // The whole key array is passed on, including keys already reported as incomplete above.
        channel.logSpm(type, subtype, content, spm, dottedKeys);
    }

    public static void reportSpmDelegate(boolean real_time, int subtype, int type, String content, String spm, DottedKey[] dottedKeys) {

        reportSpm(real_time, subtype, type, content, spm, dottedKeys);
    }

    /**
     * Report resource access
     *
     * @param url          resource url
     * @param responseTime resource response time
     * @param responseCode response code
     * @param errorInfo    response error
     * @param timestamp    timestamp
     */

    public static void reportResource(String url, long timestamp, int responseCode, String errorInfo, long responseTime) {
        reportResourceWithCallback(url, timestamp, responseCode, errorInfo, responseTime, null);
    }

    public static void reportResourceWithCallback(String url, long timestamp, int responseCode, String errorInfo, long responseTime, ErrorInfo errorInfoCarrier) {
        BuriedLogger channel = LogManager.getResourceChannel();
        if (null == channel) return;
        // A record with an empty URL or a negative response time is dropped silently, while a
        // response time of 0 is still logged.
        if (!TextUtils.isEmpty(url) && (responseTime >= 0)) {
            try {
                JSONObject data = new JSONObject();
                data.put("url", url);
                data.put("timestamp", timestamp);
                // "type" and "resourceType" are both fixed to "container"; a null errorInfo string
                // leaves "responseError" out, as JSONObject.put removes null values.
                data.put("type", "container");
                data.put("responseCode", responseCode);
                data.put("responseError", errorInfo);
                data.put("resourceType", "container");
                data.put("responseTime", responseTime);
                // Category code 1210 on the resource channel; the ErrorInfo carrier is separate
                // from the errorInfo string stored in the payload.
                channel.logWithExtra(1210, data.toString(), errorInfoCarrier);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Report page view
     *
     * @param from source spm
     * @param to   target spm
     */
    public static void reportPageView(String from, String to, ErrorInfo errorInfo) {
        BuriedLogger channel = LogManager.getDefaultChannel();
        if (null == channel) return;
        try {
            JSONObject data = new JSONObject();
            // Null or empty spms become empty strings, so "refobj" and "obj" are always present.
            data.put("refobj", TextUtils.isEmpty(from) ? "" : from);
            data.put("obj", TextUtils.isEmpty(to) ? "" : to);
            // The shared AppState.sessionId is read at call time, tying the view to whichever
            // session is current then.
            data.put("session", AppState.sessionId);
            channel.logWithExtra(1, data.toString(), errorInfo);
        } catch (JSONException e) {
            Logger2.error(e.getMessage());
        }

    }

    public static void reportStayTime(String to, int seconds) {

        reportStayTimeWithCallback(to, seconds, null);
    }

    public static void reportStayTimeWithCallback(String to, int seconds, ErrorInfo errorInfo) {
        // An empty target is rejected before the channel lookup; seconds is not range-checked, so
        // 0 or negative values are logged as given.
        if (TextUtils.isEmpty(to)) return;

        BuriedLogger channel = LogManager.getDefaultChannel();
        if (null == channel) return;
        try {
            JSONObject data = new JSONObject();
            data.put("obj", to);
            data.put("stayseconds", seconds);
            data.put("session", AppState.sessionId);
            channel.logWithExtra(2, data.toString(), errorInfo);
        } catch (JSONException e) {
            Logger2.error(e.getMessage());
        }
    }


    /**
     * Report the object that related to user
     */

    public static void reportObject(String refobj) {
        reportObjectWithCallback(refobj, null);
    }

    public static void reportObjectWithCallback(String refobj, ErrorInfo errorInfo) {
        BuriedLogger channel = LogManager.getDefaultChannel();
        if (null == channel) {
            return;
        }
        try {
            JSONObject param = new JSONObject();
            // Type 0x02 marks an object record; the device record uses the same category 5 with
            // type 0x01.
            param.put("type", 0x02);

            JSONObject data = new JSONObject();
            data.put("refobj", refobj);
            data.put("param", param);
            channel.logWithExtra(5, data.toString(), errorInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Report device information
     */
    public static void reportDeviceInfo() {
       reportDeviceInfoWithCallback(null);
    }

    public static void reportDeviceInfoWithCallback(ErrorInfo errorInfo) {
        BuriedLogger channel = LogManager.getDefaultChannel();
        if (null == channel) {
            return;
        }
        try {
            JSONObject param = new JSONObject();
            // Type 0x01 marks a device record; the DeviceInfo2 getters cache after a successful
            // lookup and fall back to "unKnown" or -1 otherwise.
            param.put("type", 0x01);
            param.put("product-name",Build.PRODUCT);
            param.put("product-board",Build.BOARD);
            param.put("product-brand",Build.BRAND);
            param.put("product-device",Build.DEVICE);
            param.put("product-manufacturer",Build.MANUFACTURER);
            param.put("os", "Android");
            param.put("dpi",DeviceInfo2.getDpi());
            param.put("is_jailbreak",DeviceInfo2.getRootState());
            param.put("carrier", DeviceInfo2.getSimOperator());
            param.put("package",DeviceInfo2.getPackageName());
            // The ABIs are joined with a trailing space, e.g. {"arm64-v8a","armeabi-v7a"} gives
            // "arm64-v8a armeabi-v7a ".
            param.put("cpu_type", DeviceInfo2.joinWithSpaces(Build.SUPPORTED_ABIS));
            JSONObject data = new JSONObject();
            data.put("param", param);
            channel.logWithExtra(5, data.toString(), errorInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Report a custom operation
     *
     * @param name   - the name of this operation
     * @param params - some parameter about this operation
     */
    public static void reportCustomEvent(String name, JsonMap params) {
        reportCustomEventWithCallback(name, params, null);
    }

    public static void reportCustomEventWithCallback(String name, JsonMap params, ErrorInfo errorInfo) {
        // A null or empty name is rejected with an info log before any channel lookup.
        if(name == null || name.length() == 0){
            Logger2.info("name should not be empty");
            return;
        }
        BuriedLogger channel = LogManager.getCustomEventChannel();
        if (channel == null) {
            return;
        }
        // The payload is built as a JsonMap and serialised with toJson, with params nested under
        // "param" only when non-null; no JSONException handling is needed on this path.
        JsonMap content = new JsonMap();

        content.put("name", name);
        if (null != params) {
            content.put("param", params);
        }
        channel.logWithExtra(0, content.toJson().toString(), errorInfo);
    }



    /**
     * Report a module message
     */
    public static void reportMessage(String module, String msg) {
        reportMessageWithCallback(module, msg, null);
    }

    public static void reportMessageWithCallback(String module, String msg, ErrorInfo errorInfo) {
        // Null module or msg returns silently here, whereas the module-message variant logs an
        // info line; empty strings pass both checks.
        if (null == module || null == msg) return;
        BuriedLogger channel = LogManager.getMessageChannel();
        if (null == channel) return;

        try {
            JSONObject content = new JSONObject();
            content.put("m", module);
            content.put("msg", msg);
            // Code 0 on the message channel; reportModuleMessageWithCallback sends the same
            // "m"/"msg" shape with code 2001 on its own channel.
            channel.logWithExtra(0, content.toString(), errorInfo);
        } catch (JSONException e) {
            Logger2.error(e.getMessage());
        }
    }

    /**
     * Report an error with component, description and exception
     */
    public static void reportLogEntryDetail(String component, String what, String exception) {
        ErrorReporter.reportAlertError(component, what, exception);
    }

    /**
     * Report an error of a component
     */
    public static void reportLogEntry(String component, String exception) {
        ErrorReporter.reportModuleError(component, exception);
    }

    /**
     * Report message
     *
     * @param module
     * @param msg
     */
    public static void reportModuleMessage(String module, String msg) {
        reportModuleMessageWithCallback(module, msg, null);
    }

    public static void reportModuleMessageWithCallback(String module, String msg, ErrorInfo errorInfo) {
        if (null == module || null == msg) {
            Logger2.info("module and msg should not be null");
            return;
        }
        BuriedLogger channel = LogManager.getModuleMessageChannel();
        if (null == channel) return;
        try {
            JSONObject content = new JSONObject();
            content.put("m", module);
            content.put("msg", msg);
            channel.logWithExtra(2001, content.toString(), errorInfo);
        } catch (JSONException e) {
            Logger2.error(e.getMessage());
        }
    }


    /**
     * Report user-id when account changed
     */
    public static void bindAccount() {
        // The channel is read once here and captured by the listener, so account changes reuse
        // this value.
        final LogManager manager = LogManager.getInstance();
        final String channel = AppConfig.getInstance().getChannel();
        final Account account = AppConfig.getAccount();
        // Identity is set and flushed immediately so queued logs carry the current user; the
        // listener below only updates identity and does not flush.
        manager.setUserIdentity(account.getUserId(), channel);
        manager.flush();
        // Each call registers one more listener on the account.
        account.registerListener(new Account.AccountListener() {
            @Override
            public void onAccountChanged() {
                manager.setUserIdentity(account.getUserId(), channel);
            }
        });
    }

    /**
     * Binds the reports to the current account (as bindAccount), and sends the logs stored while
     * offline each time a network becomes available again.
     */
    public static void bindSessionOnNetworkChange() {
        // bindAccount runs first and unconditionally, so the account binding holds even when no
        // context or ConnectivityManager is available.
        bindAccount();
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        // Only networks offering the internet capability trigger the callback.
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        cm.registerNetworkCallback(request, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Every time such a network becomes available, the logs stored while offline are
                // sent through reportLogs(0).
                LogManager.getInstance().reportLogs(0);
            }
        });
    }

    /**
     * Report network statics
     */
    static void reportNetStats(Map<CountReporter.CountKey, CountReporter.Counter> stats, long currentTime) {
        reportNetStatsWithCallback(stats, currentTime, null);
    }

    static void reportNetStatsWithCallback(Map<CountReporter.CountKey, CountReporter.Counter> stats, long currentTime, ErrorInfo errorInfo) {
        BuriedLogger channel = LogManager.getUploadChannel();
        if (null == channel) return;
        try {
            JSONObject data = new JSONObject();
            // The window ends at currentTime and starts 60000 earlier, e.g. currentTime 1,000,000
            // gives begints 940,000 and endts 1,000,000.
            data.put("begints", currentTime - 60000);
            data.put("endts", currentTime);

            JSONArray jsonArray = new JSONArray();
            Set<CountReporter.CountKey> objectKeys = stats.keySet();
            for (CountReporter.CountKey key : objectKeys) {
                CountReporter.Counter counter = stats.get(key);
                // Keys mapped to null counters are skipped, so the array can be shorter than the
                // map, or empty, and is still logged.
                if (counter == null) {
                    continue;
                }

                JSONObject object = new JSONObject();
                object.put("protocol", key.getProtocol());
                object.put("domain", key.getDomain());
                object.put("ip", key.getIp());
                // Field names, "succcount" included, are part of the payload format as written;
                // renaming them changes what is sent.
                object.put("succcount", counter.getSuccessCount());
                object.put("failcount", counter.getFailCount());
                jsonArray.put(object);
            }
            data.put("netstats", jsonArray);
            // Code 11001 on the upload channel.
            channel.logWithExtra(11001, data.toString(), errorInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportObjectId(long objectId) {
        reportObjectIdWithCallback(objectId, null);
    }

    public static void reportObjectIdWithCallback(long objectId, ErrorInfo errorInfo) {
        // Zero is treated as no object and skipped; negative ids are still logged.
        if (0 == objectId) return;

        BuriedLogger channel = LogManager.getDefaultChannel();
        if (null == channel) return;
        try {
            JSONObject data = new JSONObject();
            data.put("obj", objectId);
            channel.logWithExtra(6, data.toString(), errorInfo);

        } catch (JSONException e) {

        }
    }

    /**
     * Sends caller-built content as is, except for the test-mode wrapping below.
     */
    public static void sendRawReport(int category, String content) {
        BuriedLogger channel;
        // In test mode everything goes to the buffered channel, and content must parse as a JSON
        // object so the TrackingContext test JSON can be attached under "test"; content that fails
        // to parse is dropped rather than sent raw.
        if (TrackingContext.getInstance().isTest()) {
            channel = LogManager.getBufferedChannel();
            if (null == channel) {
                return;
            }
            try {
                JSONObject json = new JSONObject(content);
                JSONObject o = TrackingContext.getInstance().getTestJson();
                if (null != o) {
                    json.put("test", o);
                }
                content = json.toString();
            } catch (Exception e) {
                return;
            }
        } else {
            // Outside test mode category 16 is buffered and every other category goes real-time;
            // the category itself is never written into content.
            if (category == 16) {
                channel = LogManager.getBufferedChannel();
            } else {
                channel = LogManager.getRealTimeChannel();
            }

            if (null == channel) {
                return;
            }
        }


        channel.logContent(content);
    }

    /**
     * Report task whose parameters are written from its own params.
     */
    private static class DefaultReportTask extends ReportTask {
        DefaultReportTask(Context context) {
            super(context);
        }

        /**
         * Each call builds a fresh JSONObject and lets the task's params write themselves into it,
         * so the request parameters come only from getParams().
         */
        @Override
        protected JSONObject buildParams() {
            JSONObject object = new JSONObject();
            getParams().writeTo(object);
            return object;
        }
    }


}
