/*
 * Extends BuriedLogger for alert and error messages, which add memory figures, an optional alert
 * key and type, and a source scene field. logRealTime and logWithAlertKey build each message on
 * the shared executor and send it at once as a one-item batch, with no storage or sampling.
 * logWithExtra instead only appends to store 0, with no sampling, test check or scheduling.
 * setExtraInfo also reads optional cpu, fps and block thresholds from the map it stores.
 */
package analytics.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.monitor.block.core.BlockMonitor;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.device.ChannelInfo;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RealTimeBuriedLogger extends BuriedLogger {

    public RealTimeBuriedLogger(Context context, int logType, LogStrategy config, File logDir, LogSender sender) {
        super(context, logType, config, logDir, sender);
    }

    /**
     * An alertType of -1 and an empty key are left out; index is added whenever errorInfo is
     * non-null, even if its JSON is empty, unlike buildSimpleLog.
     */
    private static EventMessage buildRealTimeLog(Context context, int logType, int subType, String content, String key, int alertType, Map<String, Object> extraInfo, ErrorInfo errorInfo) {

        EventMessage msg = new EventMessage();
        msg.setId(String.valueOf(nextLogId()));
        msg.setClientTs(System.currentTimeMillis());
        msg.put("uid", extraInfo.get("uid"));
        msg.put("did", extraInfo.get("did"));
        msg.put("localip", extraInfo.get("localip"));
        msg.put("appver", appVersion);
        msg.put("buildver", appVersion);
        msg.put("pf", 0);
        msg.put("osver", osVersion);
        msg.put("model", Build.MODEL);
        msg.put("logtype", logType);
        msg.put("subtype", subType);
        msg.put("nettype", getNetType(context));


        msg.put("content", content);
        msg.put("source", ChannelInfo.sceneType);
        addMemoryInfo(context, msg);
        if (!TextUtils.isEmpty(key)) {
            msg.put("alertKey", key);
        }
        if (alertType != -1) {
            msg.put("alertType", alertType);
        }

        if (null != errorInfo) {
            msg.put("index", errorInfo.toJson());
        }

        CrashReporter.reportBonreeError(msg.toString());
        return msg;
    }

    /**
     * Wraps one message as a batch tagged with this logger's logType, whereas the base class's
     * immediate report always passes 0.
     */
    private void sendSingleLog(EventMessage msg, LogReporter.ReportCallback callback) {
        logSender.sendLogBatch(logType, Collections.singletonList(msg), callback);
    }

    public static void setCpuThreshold(int cpu) {
    }


    public static void setFpsThreshold(int fps) {
    }

    /**
     * <p> This method is used to log with error information.</p>
     *
     * @param subType   sub-log-type
     * @param content   content message
     * @param errorInfo extra information
     */
    @Override
    public void logWithExtra(final int subType, final String content, final ErrorInfo errorInfo) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                EventMessage message = buildRealTimeLog(appContext, logType, subType, content, null, -1,
                        extraInfo, errorInfo);
                // Stores to store 0 without scheduling an upload; these logs wait for flushStores
                // or reportStoredLogs to move them on.
                getStore(0).appendLog2(message);
            }
        };
        executor.execute(run);
    }

    @Override
    public void setExtraInfo(Map<String, Object> extraInfo) {
        super.setExtraInfo(extraInfo);
        // Values must be Integer: a Long or String under cpu, fps or block throws
        // ClassCastException after the map is already stored, and a null map throws at
        // containsKey. Only positive values are applied, so 0 or -1 leave thresholds unchanged.
        int cpuValue = -1;
        int fpsValue = -1;
        int blockValue = -1;
        if (extraInfo.containsKey("cpu")) {
            cpuValue = (Integer) extraInfo.get("cpu");
            if (cpuValue > 0) {
                setCpuThreshold(cpuValue);
            }
        }
        if (extraInfo.containsKey("fps")) {
            fpsValue = (Integer) extraInfo.get("fps");
            if (fpsValue > 0) {
                setFpsThreshold(fpsValue);
            }
        }
        if (extraInfo.containsKey("block")) {

            blockValue = (Integer) extraInfo.get("block");
            if (blockValue > 0) {
                BlockMonitor.setBlockThreshold(blockValue);
            }
        }

    }

    /**
     * Passes no callback, so the send result is discarded.
     */
    public void logWithAlertKey(int subType, String content, String alertKey, int alertType, ErrorInfo errorInfo) {
        logRealTime(subType, content, alertKey, alertType, null, errorInfo);
    }

    public void logRealTime(final int subType, final String content, final String key, final int alertType, final LogReporter.ReportCallback callback, final ErrorInfo errorInfo) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                EventMessage message = buildRealTimeLog(appContext, logType, subType, content, key, alertType,
                        extraInfo, errorInfo);

                Logger2.debug("create log: " + message.toJson());
                // Without a caller callback an empty one is used, so a failed send is simply
                // dropped because nothing here stores the message.
                if (callback == null) {
                    sendSingleLog(message, new LogReporter.ReportCallback() {
                        @Override
                        public void onSuccess(List<LogStrategy> strategies, Map<String, Object> addition) {
                        }

                        @Override
                        public void onFailure(String error) {
                        }
                    });
                } else {
                    sendSingleLog(message, callback);
                }
            }
        };
        executor.execute(run);
    }

}
