/*
 * Server calls for deposit orders. requestDepositOrder builds the order request and leaves
 * executing it to the caller, turning the response into a PrepayOrder for the OrderListener.
 * checkOrder sends the order id and pay method to the status endpoint and polls it, telling a
 * PayListener whether the order was paid.
 */
package app.pay.order;

import app.pay.cashier.PayListener;

import com.obvalia.network.FormRequest;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DepositApi {

    /**
     * pollOrder starts counting at 1 and gives up only when the count exceeds this value. That
     * allows up to three requests: counts 1 and 2 retry, and count 3 fails.
     */
    private static int MAX_RETRY = 2;

    public static void checkOrder(final int payMethod, final long orderid, final PayListener listener) {

        JSONObject json = new JSONObject();
        try {
            json.put("order_id", orderid);
            json.put("pay_method", payMethod);
        } catch (JSONException e) {

        }

        pollOrder(json, 1, listener);
    }

    // polls the order state, retrying every 2 seconds until MAX_RETRY is exceeded
    private static void pollOrder(final JSONObject params, final int retryCount,
                                  final PayListener listener) {

        // An s_code of 1 means paid and calls onResult(null). Any other code retries after a 2
        // second sleep until the limit, and an unsuccessful response fails at once without
        // retrying.
        FormRequest fr = new FormRequest("/order/checkdepositorder", null, params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    int sCode = task.response.data.optInt("s_code");
                    String message = task.response.data.optString("message");
                    if (sCode == 1) {
                        listener.onResult(null);
                    } else {
                        if (retryCount > MAX_RETRY) {
                            // Fails with the response's error code and the server's message field.
                            listener.onFailed(task.response.errorCode, message);
                        } else {
                            try {
                                // The sleep runs inside the finish callback and blocks whichever
                                // thread delivers it. If the sleep is interrupted, no further poll
                                // is made and the listener gets no call.
                                Thread.sleep(2000);
                                pollOrder(params, retryCount + 1, listener);
                            } catch (InterruptedException e) {

                            }
                        }
                    }

                } else {
                    listener.onFailed(task.response.errorCode, task.response.getErrorMessage());
                }
            }
        });
        fr.execute();
    }

    public static FormRequest requestDepositOrder(JSONObject json, final OrderListener callback) {

        // With a null callback the response is discarded.
        FormRequest fr = new FormRequest("/order/requiredepositorder", null, json, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {

                if (null == callback) {
                    return;
                }

                if (task.response.success) {

                    PrepayOrder order = new PrepayOrder(task.response.data);
                    callback.onSuccess(order);
                } else {
                    callback.onFailed(task.response.errorCode, task.response.getErrorMessage());
                }
            }
        });

        // Returned unexecuted; PayRequest2.start calls execute and keeps the request so it can be
        // cancelled.
        return fr;
    }
}
