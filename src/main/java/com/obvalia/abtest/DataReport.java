/*
 * Sends one analytics event recording a client's assigned experiment variant, as a hand-built JSON
 * string under report subject 3; nothing is sent when no report client exists.
 */
package com.obvalia.abtest;

import com.obvalia.abtest.bean.ABTestBean;
import com.obvalia.utils.Logger;

import lib.core.report.ReportManager;
import lib.core.report.ReportClient;

public class DataReport {
    private static final String TAG = "graydatareport";
    private static final int AB_TEST_SUBJECT = 3;

    public static void abTestDataReport(String key, ABTestBean abTestBean, String clientIDStr) {
        ReportClient proxy = ReportManager.getInstance();
        if (proxy == null) {
            return;
        }
        StringBuilder content = new StringBuilder();
        content.append(" { \"rendavel_app_abe\":  { ");
        // Strings are quoted and numbers are written bare; for example, key k, variant a, version
        // 2 and id 7 give "experiment_key":"k", "version":2 and "experiment_id":7.
        content.append(" \"client_id\":\"" + clientIDStr + "\", ");
        content.append(" \"experiment_key\":\"" + key + "\", ");
        content.append(" \"experiment_variant\":\"" + abTestBean.getVariant() + "\",");
        content.append(" \"version\":" + abTestBean.getVersion() + ",");
        content.append(" \"experiment_id\":" + abTestBean.getExperimentID() + "}}");
        Logger.debug("report ab test: " + content.toString());
        proxy.report(AB_TEST_SUBJECT, content.toString());
    }
}
