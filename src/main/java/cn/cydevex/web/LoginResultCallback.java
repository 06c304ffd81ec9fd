/*
 * Turns the modifyPhone outcome into a bridge reply. On success it calls onSuccess with a map
 * holding the current app token, or with null when the handler's returnData is false. On failure
 * it calls onError with an "account" BridgeError carrying the hint.
 */
package cn.cydevex.web;

import com.obvalia.utils.AppConfig;

import account.ModifyPhoneTask;
import analytics.report.JsonMap;

class LoginResultCallback implements ModifyPhoneTask.ModifyPhoneCallback {

    LoginResultCallback(LoginHandler handler, WebBridge.ResultCallback resultCallback) {
        this.handler = handler;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onResult(boolean success, String hint) {
        if (success) {
            JsonMap map = new JsonMap();
            map.put("token", AppConfig.getInstance().getToken());
            resultCallback.onSuccess(handler.returnData ? map : null);
        } else {
            resultCallback.onError(new WebBridge.BridgeError("account", hint, 2));
        }
    }

    final LoginHandler handler;
    final WebBridge.ResultCallback resultCallback;
}
