/*
 * Maps the response to one trade query onto a PayQueryListener, keyed by the request's getMchNo()
 * value. payStatus 1 means paid and calls onSuccess; every other outcome goes to onResult with a
 * code.
 */
package app.pay.core;

import com.lenovo.intermodal.bean.QueryResultBean;
import com.lenovo.intermodal.request.PayRequest;

import app.pay.listener.PayQueryListener;
import app.pay.sdk.util.LogUtils2;
import selnevik.request.RequestResult;
import selnevik.request.ResultCallback;

public class PayQueryCallback extends ResultCallback {

    public final PayQueryListener listener;
    public final PayRequest request;

    public PayQueryCallback(final PayPollManager manager, final Class clazz,
        final PayQueryListener listener, final PayRequest request) {
        super(clazz);
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void onFailure(RequestResult requestResult) {
        LogUtils2.log("doPay", "---doPay onError----" + requestResult.message);
        // A failed request is reported as code 400 with an empty message.
        listener.onResult(request.getMchNo(), 400, "");
    }

    @Override
    public void onSuccess(RequestResult requestResult) {
        Object data = requestResult.data;
        if (data != null && data instanceof QueryResultBean) {
            QueryResultBean queryResultBean = (QueryResultBean) data;
            // payStatus 0 is passed on as code 0, while a missing data block or any other status
            // becomes 500. If the data is null or not a QueryResultBean, no listener method is
            // called.
            if (queryResultBean.data != null && queryResultBean.data.payStatus == 1) {
                listener.onSuccess(request.getMchNo(), queryResultBean.message);
            } else if (queryResultBean.data != null && queryResultBean.data.payStatus == 0) {
                listener.onResult(request.getMchNo(),
                    queryResultBean.data.payStatus,
                    "");
            } else {
                listener.onResult(request.getMchNo(),
                    500,
                    "");
            }
        }

    }
}
