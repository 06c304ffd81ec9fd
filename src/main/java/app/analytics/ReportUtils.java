package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import analytics.report.AnalyticsReporter;
import analytics.report.ErrorInfo;
import app.analytics.event.Event;
import app.analytics.event.EventType;
import app.analytics.event.PointType;
import app.core2.AppHolder;
import app.key.DottedKey;

import java.util.HashMap;
import java.util.Map;

/**
 * One entry point for the app's event reports. A tagged event goes to two places: to Umeng, as
 * the event id with its tag under "tag" (and any extra parameters beside it), and to the app's own
 * log server through AnalyticsReporter (category 3, event and tag nested under "param").
 * Buried (spm) events and raw log records go to the own log server only.
 *
 * The many names of the same call (onEvent, reportEvent, reportJz, logEvent, ...) are the names
 * the callers use; each one ends in reportTagged or reportWithParams.
 */
public class ReportUtils {

    /** The Umeng event that share taps and share results are counted under. */
    private static final String SHARE_EVENT = "Share_channel";

    /**
     * The context the *Default methods report with: the application, or null while it is not set
     * yet. Umeng is skipped without a context; the own log server needs none.
     */
    private static Context defaultContext() {
        try {
            return AppHolder.INSTANCE.getApp();
        } catch (RuntimeException e) {
            // The application is assigned at start; before that only the own log server is used.
            return null;
        }
    }

    private static Context contextOf(Context context) {
        return context != null ? context : defaultContext();
    }

    private static void sendToUmeng(Context context, String event, String tag, Map<String, ?> params) {
        if (context == null || TextUtils.isEmpty(event)) {
            return;
        }
        try {
            if (params == null || params.isEmpty()) {
                if (TextUtils.isEmpty(tag)) {
                    MobclickAgent.onEvent(context, event);
                } else {
                    Map<String, String> values = new HashMap<>();
                    values.put("tag", tag);
                    MobclickAgent.onEvent(context, event, values);
                }
            } else {
                Map<String, Object> values = new HashMap<>();
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        values.put(entry.getKey(), entry.getValue());
                    }
                }
                if (!TextUtils.isEmpty(tag)) {
                    values.put("tag", tag);
                }
                MobclickAgent.onEventObject(context, event, values);
            }
        } catch (Exception e) {
            // A report never breaks the caller.
            e.printStackTrace();
        }
    }

    /**
     * The own log server takes string values only; each value is written with String.valueOf.
     * AnalyticsReporter removes "param" from the map it gets, so it gets a copy.
     */
    private static Map<String, String> toStringMap(Map<String, ?> params) {
        if (params == null || params.isEmpty()) {
            return null;
        }
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                values.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return values;
    }

    private static void sendToLogServer(String event, String tag, Map<String, ?> params, ErrorInfo errorInfo) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        try {
            AnalyticsReporter.reportEvent(event, tag, toStringMap(params), errorInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- tagged events ----

    /**
     * Reports event with tag to Umeng and to the own log server.
     */
    public static void reportTagged(Context context, String event, String tag) {
        sendToUmeng(contextOf(context), event, tag, null);
        sendToLogServer(event, tag, null, null);
    }

    /**
     * reportTagged with the application as context.
     */
    public static void reportTaggedDefault(String event, String tag) {
        reportTagged(null, event, tag);
    }

    public static void onEvent(Context context, String event, String tag) {
        reportTagged(context, event, tag);
    }

    public static void onEvent(String event, String tag) {
        reportTagged(null, event, tag);
    }

    public static void reportEvent(Context context, String event, String tag) {
        reportTagged(context, event, tag);
    }

    public static void reportEvent(String event, String tag) {
        reportTagged(null, event, tag);
    }

    public static void reportJz(Context context, String event, String tag) {
        reportTagged(context, event, tag);
    }

    public static void reportJzDefault(String event, String tag) {
        reportTagged(null, event, tag);
    }

    public static void logEvent(String event, String tag) {
        reportTagged(null, event, tag);
    }

    public static void logContextEvent(Context context, String event, String tag) {
        reportTagged(context, event, tag);
    }

    public static void reportPageEvent(Context context, String event, String tag) {
        reportTagged(context, event, tag);
    }

    public static void report(String event, String tag) {
        reportTagged(null, event, tag);
    }

    public static void report(Context context, String event, String tag) {
        reportTagged(context, event, tag);
    }

    // ---- tagged events with parameters ----

    /**
     * Reports event with tag and extra parameters. Umeng gets the parameters as they are, with
     * the tag under "tag"; the own log server gets them as strings beside the event. Null keys
     * and values are left out. (The "? extends Object" lets Kotlin callers pass mapOf() with no
     * type arguments.)
     */
    public static void reportWithParams(Context context, String event, String tag, Map<String, ? extends Object> params) {
        sendToUmeng(contextOf(context), event, tag, params);
        sendToLogServer(event, tag, params, null);
    }

    public static void reportTaggedWithParams(Context context, String event, String tag, Map<String, ? extends Object> params) {
        reportWithParams(context, event, tag, params);
    }

    public static void reportEventWithParams(Context context, String event, String tag, Map<String, ? extends Object> params) {
        reportWithParams(context, event, tag, params);
    }

    public static void onEventWithParams(Context context, String event, String tag, Map<String, ? extends Object> params) {
        reportWithParams(context, event, tag, params);
    }

    public static void logEventWithParams(Context context, String event, String tag, Map<String, ? extends Object> params) {
        reportWithParams(context, event, tag, params);
    }

    public static void reportKv(Context context, String event, String tag, Map<String, ? extends Object> params) {
        reportWithParams(context, event, tag, params);
    }

    /**
     * A counted value (a duration, a count): Umeng adds it up under the event, the own log server
     * gets it as "value".
     */
    public static void reportValue(Context context, String event, int value) {
        Context target = contextOf(context);
        if (target != null && !TextUtils.isEmpty(event)) {
            try {
                MobclickAgent.onEventValue(target, event, new HashMap<String, String>(), value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("value", String.valueOf(value));
        sendToLogServer(event, null, params, null);
    }

    /**
     * Own log server only, with errorInfo carried along with the record.
     */
    public static void reportWithCallbackDefault(String event, String tag, ErrorInfo errorInfo) {
        sendToLogServer(event, tag, null, errorInfo);
    }

    // ---- buried (spm) events, own log server only ----

    /**
     * A manual buried point: type is the event type, content its business content (JSON or
     * null) and key the spm of the element.
     */
    public static void reportBuried(boolean realTime, EventType type, String content, DottedKey key) {
        reportBuried(realTime, type, content, key == null ? null : new DottedKey[]{key});
    }

    /**
     * keys are positional: [0] current spm, [1] spm, [2] refer spm.
     */
    public static void reportBuried(boolean realTime, EventType type, String content, DottedKey[] keys) {
        if (type == null) {
            return;
        }
        try {
            AnalyticsReporter.reportSpm(realTime, type.getValue(), PointType.MANUALPOINT.getValue(),
                    content, null, keys);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An event object (share, show, click, launch): its JSON (toString) is the event content.
     */
    public static void reportEvent(boolean realTime, Event event, DottedKey[] keys) {
        if (event == null || event.getType() == null) {
            return;
        }
        try {
            AnalyticsReporter.reportSpm(realTime, event.getType().getValue(), PointType.MANUALPOINT.getValue(),
                    null, event.toString(), keys);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards a record a web page logged (logtype and content) to the own log server as it is.
     */
    public static void forwardCustom(int logType, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            AnalyticsReporter.sendRawReport(logType, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- share taps and results, counted per page and channel ----

    /**
     * The channel's name as reported: the share channel constant's name without its "k" prefix,
     * e.g. kWeiXinCircle gives "WeiXinCircle".
     */
    private static String channelName(Enum<?> channel) {
        if (channel == null) {
            return "Unknown";
        }
        String name = channel.name();
        if (name.length() > 1 && name.charAt(0) == 'k' && Character.isUpperCase(name.charAt(1))) {
            return name.substring(1);
        }
        return name;
    }

    private static void reportShare(String page, String channel, String step) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("channel", channel);
        reportWithParams(null, SHARE_EVENT, page + "_" + channel + "_" + step, params);
    }

    /** A share to channel was started on page. */
    public static void reportChannelShareTap(Enum<?> channel, String page) {
        reportShare(page, channelName(channel), "tap");
    }

    /** A share to channel from page succeeded. */
    public static void reportChannelShareDone(Enum<?> channel, String page) {
        reportShare(page, channelName(channel), "done");
    }

    /** A share in the app (no outside channel) was started on page. */
    public static void reportDefaultShareTap(String page) {
        reportShare(page, "InApp", "tap");
    }

    /** A share in the app (no outside channel) from page succeeded. */
    public static void reportDefaultShareDone(String page) {
        reportShare(page, "InApp", "done");
    }

    public static void reportShareTap(Enum<?> channel, String page) {
        reportChannelShareTap(channel, page);
    }

    public static void reportShareSuccess(Enum<?> channel, String page) {
        reportChannelShareDone(channel, page);
    }
}
