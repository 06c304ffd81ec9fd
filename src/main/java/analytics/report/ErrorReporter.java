package analytics.report;

import android.text.TextUtils;

import com.obvalia.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to report error.
 */
public class ErrorReporter {

    /**
     * public method to report runtime error. any runtime error reported through this method will be added
     * into crash report.
     * @param module module in which the error occurred
     * @param msg error message
     */
    public static void reportModuleError(String module, String msg){
        reportAlertError(module, msg, null);
    }

    /**
     * public method to report runtime error with specified alter key
     * @param module module in which the error occurred
     * @param msg error message
     * @param alterKey if this alterKey was specified, it is used as the alert key instead of the module
     */
    public static void reportAlertError(String module, String msg, String alterKey){
        reportFullError(module, msg, alterKey, null);
    }

    /**
     * public method to report runtime error with specified alter key
     * @param module module in which the error occurred
     * @param msg error message
     * @param alertKey if this alter key was specified, it is used as the alert key instead of the module
     * @param errorInfo error information
     */
    public static void reportFullError(String module, String msg, String alertKey, ErrorInfo errorInfo) {
        // Null module or msg is dropped silently. Empty strings still pass.
        if (module == null || msg == null) {
            Logger2.debug("module and msg should not be null");
            return;
        }
        // The real-time logger must be a RealTimeBuriedLogger, or this cast throws. If it is null,
        // neither the real-time log nor the crash report is sent.
        RealTimeBuriedLogger logger = (RealTimeBuriedLogger) LogManager.getRealTimeLogger();
        if (logger == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("m", module);
            json.put("msg", msg);
            String key = alertKey;
            // An empty alert key falls back to the module name.
            if (TextUtils.isEmpty(key)) {
                key = module;
            }
            // Sent with subtype 0 and alertType 1, with content such as {"m":module,"msg":msg}.
            logger.logWithAlertKey(0, json.toString(), key, 1, errorInfo);
            JSONObject jsonExtra = new JSONObject();
            jsonExtra.put("msg", msg);
            // Stored under "alterkey", and only when the caller supplied a key, never for the
            // module fallback.
            if (!TextUtils.isEmpty(alertKey)) {
                jsonExtra.put("alterkey", alertKey);
            }
            String index = null;
            if (null != errorInfo) {
                index = errorInfo.toJson();
            }
            CrashReporter.reportBonreeCustomException(module, jsonExtra.toString(), index);
        } catch (JSONException ex) {
            Logger2.error(ex.getMessage());
        }
    }
}
