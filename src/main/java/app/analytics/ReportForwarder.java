package app.analytics;

import android.text.TextUtils;

import analytics.report.AnalyticsReporter;

/**
 * Forwards events to the app's own log server only, for callers that count the same event in
 * Umeng themselves (ReportUtils sends to both).
 */
public class ReportForwarder {

    /**
     * Event title with its tag, as a category 3 record with no extra parameters.
     */
    public static void reportSimple(String title, String tag) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        try {
            AnalyticsReporter.reportEventSimple(title, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
