/*
 * Turns the response to an authorization request into a call on an IntermodalClient.InitCallback.
 * The base ResultCallback is given the class to parse into, and onSuccess then checks for a
 * TradeBean and maps its code.
 */
package app.pay.core;

import android.util.Log;

import com.lenovo.intermodal.api.IntermodalClient;
import com.lenovo.intermodal.bean.TradeBean;

import selnevik.request.RequestResult;
import selnevik.request.ResultCallback;

public class AuthorizeCallback extends ResultCallback {

    public final IntermodalClient.InitCallback callback;

    public AuthorizeCallback(final AuthorizeManager manager, final Class clazz,
        final IntermodalClient.InitCallback callback) {
        super(clazz);
        this.callback = callback;
    }

    @Override
    public void onSuccess(RequestResult requestResult) {
        Log.d("AuthorizeBiz", "response " + requestResult.data);
        Object data = requestResult.data;
        // A response whose data is null or not a TradeBean reaches neither callback method.
        if (data != null && data instanceof TradeBean) {
            TradeBean bean = (TradeBean) data;
            Log.d("AuthorizeBiz", "authrize code: " + bean.code);
            int code = bean.code;
            // 10000 is the success code, the same one PayChannelLoader checks. Any other code,
            // such as 0, goes to onError along with the bean's msg.
            if (10000 == code) {
                callback.onSuccess();
            } else {
                callback.onError(code, bean.msg);
            }
        }
    }

    @Override
    public void onFailure(RequestResult requestResult) {
    }
}
