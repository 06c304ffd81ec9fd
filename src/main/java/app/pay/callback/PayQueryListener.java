package app.pay.callback;

/**
 * Final outcome of polling an order's pay result, as the cashier screen receives it.
 */
public interface PayQueryListener {

    void onSuccess(String mchOrder, String sign);

    void onError(String mchOrder, int resultCode, String sign);
}
