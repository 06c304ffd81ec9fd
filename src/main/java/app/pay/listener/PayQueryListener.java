package app.pay.listener;

/**
 * Outcome of one pay-result query for an order (its mch number).
 */
public interface PayQueryListener {

    /**
     * The order is paid.
     */
    void onSuccess(String orderId, String msg);

    /**
     * The order is not paid (yet): resCode is the query's status, e.g. 0 for still unpaid, 400 for
     * a failed request, 500 for an answer without status.
     */
    void onResult(String orderId, int resCode, String errMsg);
}
