/*
 * Reports analytics events for login pages, with a one-time random sample deciding whether each
 * event also goes through the immediate log-entry channel. The sample is drawn on the first report
 * and cached in the Boolean field for the life of the singleton.
 */
package com.obvalia.login.core;

import android.app.Activity;

import app.analytics.ReportUtils;
import analytics.report.AnalyticsReporter;

import com.alvevel.business.util.config.AppConfig;

import java.util.HashMap;

public class ReportHelper {
    private Boolean reportImmediately;

    public static ReportHelper getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final ReportHelper instance = new ReportHelper();
    }

    /**
     * 上报埋点；命中抽样时额外立即上报一次
     */
    public void report(Activity activity, String pageName, String id, HashMap<String, String> params) {
        //命中抽样时立即上报
        if (isReportImmediately()) {
            AnalyticsReporter.reportLogEntry(pageName, id);
        }

        //params 为 null 时不带参数上报，否则带参数上报
        if (params == null) {
            ReportUtils.reportTaggedDefault(pageName, id);
        } else {
            ReportUtils.reportWithParams(activity, pageName, id, params);
        }
    }

    private boolean isReportImmediately() {
        if (reportImmediately == null) {

            //按配置的百分比抽样，结果只计算一次
            int plugin = (int) (Math.random() * 100.0D);

            // A draw is 0 to 99, so a configured 30 hits for draws 0 through 30; the boxed null
            // marks a sample not yet drawn.
            reportImmediately = AppConfig.getInstance().getInt("register_failure_report_immediately") >= plugin;
        }
        return reportImmediately;

    }
}
