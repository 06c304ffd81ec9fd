/*
 * Holds a PayRequest and its PayPlusCallBack in mutable fields of the single constant INIT, shared
 * across the process.
 */
package app.pay.core;

import com.lenovo.intermodal.api.PayPlusCallBack;
import com.lenovo.intermodal.request.PayRequest;

public enum PayPlusSession {
    INIT;

    public PayPlusCallBack callBack;
    public PayRequest request;
}
