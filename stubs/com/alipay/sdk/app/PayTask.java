/*
 * Stand-in for the Alipay SDK (com.alipay.sdk), which no registry serves. Only the members this
 * app calls. Alipay is not available: every payment answers at once with the "payment failed"
 * status 4000 (never 9000, success), in the SDK's two result shapes.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String STATUS_FAILED = "4000";
    private static final String MEMO = "Alipay SDK not available";

    public PayTask(Activity activity) {
    }

    /** The result as "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + STATUS_FAILED + "};memo={" + MEMO + "};result={}";
    }

    /** The result as a map of resultStatus, memo and result. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_FAILED);
        result.put("memo", MEMO);
        result.put("result", "");
        return result;
    }
}
