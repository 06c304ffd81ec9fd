/*
 * Callbacks for a payment: order created, final result, and failure with a code and message.
 */
package app.pay.cashier;

/**
 * 支付回调类
 */
public interface PayListener {

    void onSuccess();

    void onResult(PayResult payResult);

    void onFailed(int errCode, String errMsg);

}
