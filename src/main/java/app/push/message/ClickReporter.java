/*
 * Reports a push notification click by posting the callback parameter as JSON to a path chosen
 * from the push source type. Sources that are not listed, and clicks without a parameter, are
 * skipped.
 */
package app.push.message;

import android.text.TextUtils;

import app.notify.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickReporter {
    public static class ClickInfo {
        public String type;
        public String callbackParam;

        public JSONObject toJson() {
            JSONObject call = new JSONObject();
            try {
                call.put("call_back_param", callbackParam);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return call;
        }

        public String getClickUrl() {

            if (TextUtils.isEmpty(type)) {
                return "/imapi/push/response/xpns/click";
            }
            if ("huawei".equals(type)) {// 华为不太一样
                // Overwrites the field itself, so after this call type holds a value that
                // isReportable rejects; report therefore checks isReportable first. Other types
                // map directly, so "abc" gives "/imapi/push/response/abc/click".
                type = "hms";
            }
            return "/imapi/push/response/" + type + "/click";
        }

        public boolean isReportable() {
            // type 为空或为这几种三方服务，且有回传参数时才上报
            return (TextUtils.isEmpty(type)
                    || "huawei".equals(type)
                    || "vivo".equals(type)
                    || "oppo".equals(type)
                    || "xiaomi".equals(type))
                    && !TextUtils.isEmpty(callbackParam);
        }

    }

    public static void report(ClickInfo info) {
        if (!info.isReportable()) { // 不能上报
            return;
        }
        // The request is sent with a null third argument, so nothing here handles the response.
        RequestManager.getInstance().newRequest(info.getClickUrl(), info.toJson(), null);
    }
}
