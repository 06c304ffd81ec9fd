/*
 * Runs one payment through the payment SDK and exposes its outcome as an OrderResult. pay() hands
 * the stored order string to PayTask.payV2, which returns a result map that PayResult splits into
 * fields. isSuccess and getErrorCode read the stored status, so both need pay() to have run first.
 */
package app.pay.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import app.pay.order.OrderResult;

/**
 * 支付宝支付
 *
 */

class AlipayPayment implements OrderResult {

    private Activity activity;

    private String orderInfo;

    private PayResult payResult;

    private String message = "";

    public AlipayPayment(Activity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public String getErrorMessage() {
        return message;
    }

    @Override
    public boolean isSuccess() {
        // Success only when the status string is exactly "9000"; any other status, or none, counts
        // as failure.
        return TextUtils.equals(payResult.getResultStatus(), "9000");
    }

    public void pay() {
        PayTask alipay = new PayTask(activity);
        Map<String, String> result = alipay.payV2(orderInfo, true);
        payResult = new PayResult(result);
        message = payResult.memo;
    }

    @Override
    public int getErrorCode() {
        // The status string is parsed as the code, so "6001" gives 6001; a missing or non-numeric
        // status gives 3 and replaces the message with the exception text, so call this before
        // getErrorMessage to see that text.
        try {
            return Integer.parseInt(payResult.getResultStatus());
        } catch (Exception e) {
            message = e.getMessage();
            return 3;
        }
    }

    public static class PayResult {
        private String resultStatus;
        private String result;
        private String memo;
        private String extendInfo;

        /**
         * Copies only the four known keys from the map and ignores the rest; a null map leaves
         * every field null.
         */
        public PayResult(Map<String, String> rawResult) {
            if (rawResult == null) {
                return;
            }

            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                } else if (TextUtils.equals(key, "extendInfo")) {
                    extendInfo = rawResult.get(key);
                }
            }
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" + memo
                    + "};result={" + result + "}";
        }

        public String getResultStatus() {
            return resultStatus;
        }

    }

}
