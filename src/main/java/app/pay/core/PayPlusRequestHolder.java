/*
 * Pairs a PayRequest with its PayPlusCallBack in mutable fields of the single constant INIT,
 * visible process-wide.
 */
package app.pay.core;

import com.lenovo.intermodal.api.PayPlusCallBack;
import com.lenovo.intermodal.request.PayRequest;

public enum PayPlusRequestHolder {

    INIT;

    public PayPlusCallBack callBack;
    public PayRequest request;
}
