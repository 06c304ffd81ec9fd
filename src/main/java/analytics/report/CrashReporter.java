/*
 * Forwards caught errors to CrashReport and custom events or warnings to ApmLogger, swallowing any
 * exception these calls throw. The static enabled flag, set through
 * AnalyticsReporter.setCrashReportEnabled, gates only the two reportCatched methods.
 */
package analytics.report;

import android.text.TextUtils;

import apm.log.ApmLogger;
import com.tencent.bugly.crashreport.CrashReport;
import com.obvalia.utils.Logger2;

public class CrashReporter {
    static boolean enabled = true;

    public static void reportCatchedThrowable(ErrorInfo exception) {
        if(!enabled){
            return;
        }

        if(null == exception) {
            return;
        }

        try {
            // The ErrorInfo is serialised with toJson and becomes the message of a new
            // RuntimeException, so the posted stack trace starts here rather than at the original
            // failure.
            CrashReport.postCatchedException(new RuntimeException(exception.toJson()));
        }catch (Exception e){

        }
    }

    public static void reportCatchedMessage(String exception) {
        if(!enabled){
            return;
        }

        if(TextUtils.isEmpty(exception)) {
            return;
        }

        try {
            CrashReport.postCatchedException(new RuntimeException(exception));
        }catch (Exception e){

        }
    }

    /**
     * Report exception with custom category, event and detail
     */
    public static void reportBonreeCustomException(String category, String event,
                                                   String detail) {
        // Not gated by enabled; a failure is only logged at info level.
        try {
            ApmLogger.logEvent(category, event, detail);
        } catch (Exception e) {
            Logger2.info("bonree custom exception report error: " + e.getMessage());
        }
    }

    /**
     * Report exception with message info detail
     */
    public static void reportBonreeError(String msgInfo) {
        try {
            ApmLogger.logWarning(msgInfo);
        } catch (Exception e) {
            Logger2.info("bonree report error: " + e.getMessage());
        }
    }
}
