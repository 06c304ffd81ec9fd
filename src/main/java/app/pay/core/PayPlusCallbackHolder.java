/*
 * Keeps one PayPlusCallBack in a mutable field of its single constant, shared across the process.
 */
package app.pay.core;

import com.lenovo.intermodal.api.PayPlusCallBack;

public enum PayPlusCallbackHolder {
    INIT;

    public PayPlusCallBack callBack;
}
