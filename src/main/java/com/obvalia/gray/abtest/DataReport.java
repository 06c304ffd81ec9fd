/*
 * Static helpers that log A/B assignments and gray switch results as JSON strings under subject 3
 * to an analytics channel. setReportStrategyImmediately chooses between the upload channel and the
 * default channel for every later report. When the chosen channel is null, the report is dropped.
 */
package com.obvalia.gray.abtest;

import com.obvalia.gray.abtest.bean.ABTestBean;
import com.obvalia.utils.Logger2;

import analytics.report.BuriedLogger;
import analytics.report.LogManager;

import org.json.JSONObject;

public class DataReport {
    private static final String TAG = "graydatareport";
    //ab_test埋点
    private static final int AB_TEST_SUBJECT = 3;
    /**
     * Read on each report. It is false by default, so the default channel is used until
     * setReportStrategyImmediately(true) is called.
     */
    private static boolean isImmediately = false;

    public static void abTestDataReport(String experimentKey, ABTestBean testBean, String clientIDStr) {
        BuriedLogger channel = null;
        if (isImmediately) {
            channel = LogManager.getUploadChannel();
        } else {
            channel = LogManager.getDefaultChannel();
        }

        if (channel == null) {
            return;
        }

        JSONObject obj = new JSONObject();
        // Any exception, including one from a null testBean, drops the report silently.
        try {
            JSONObject grayJson = new JSONObject();

            // org.json omits a key whose value is null, so a bean without extra info produces no
            // experiment_extrainfo field.
            grayJson.put("client_id", clientIDStr);
            grayJson.put("experiment_key", experimentKey);
            grayJson.put("experiment_variant", testBean.getVariant());
            grayJson.put("experiment_extrainfo", testBean.getExtraInfo());
            grayJson.put("version", testBean.getVersion());
            grayJson.put("experiment_id", testBean.getExperimentID());

            // Payload is wrapped under "rendavel_app_abe" and logged with subject 3.
            obj.put("rendavel_app_abe", grayJson);


            Logger2.debug("report ab test: " + obj.toString());
            channel.logSimple(AB_TEST_SUBJECT, obj.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Builds the JSON by hand with no try, so an exception from logSimple reaches the caller.
     */
    public static void grayDataReport(String grayKey, boolean variant) {
        BuriedLogger channel = null;
        if (isImmediately) {
            channel = LogManager.getUploadChannel();
        } else {
            channel = LogManager.getDefaultChannel();
        }

        if (channel == null) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        // grayKey is inserted verbatim and must contain no quote or backslash. For grayKey "a" and
        // true this gives { "rendavel_app_gray": { "gray_key":"a", "gray_variant":true}}.
        builder.append(" { \"rendavel_app_gray\":  { ");
        builder.append(" \"gray_key\":\"" + grayKey + "\", ");
        builder.append(" \"gray_variant\":" + variant + "}}");
        Logger2.debug("report ab test: " + builder.toString());
        channel.logSimple(AB_TEST_SUBJECT, builder.toString());
    }

    public static void setReportStrategyImmediately(boolean immediately) {
        isImmediately = immediately;
    }

}
