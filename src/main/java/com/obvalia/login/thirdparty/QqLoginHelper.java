/*
 * Drives QQ login in two phases. startLogin asks the QQ SDK, through QQShareHelper, for
 * authorization and keeps the returned openid and access_token in fields; the callback hears
 * onLoginSuccess only when both are non-empty. requestLogin then sends those values with the app
 * id to the server through an OpenLoginTask and relays its answer through onServerResult, so it
 * must follow a successful startLogin. The request field marks a task in flight and is cleared on
 * either result or on cancel. Failures at each step are also reported under the Register_Failure
 * event.
 */
package com.obvalia.login.thirdparty;

import android.app.Activity;
import android.text.TextUtils;

import com.alvevel.business.share.QQShareHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.obvalia.login.core.ReportHelper;
import com.obvalia.utils.Logger2;

import account.LoginTask;
import account.OpenLoginTask;

import org.json.JSONObject;

public class QqLoginHelper implements ThirdPartyLogin {

    private String appId;
    private String openId;
    private String accessToken;
    private LoginCallback callback;
    private OpenLoginTask request;

    public QqLoginHelper(String appId, LoginCallback callback) {
        this.callback = callback;
        this.appId = appId;
    }

    /**
     * Prefixes the given reason with a fixed QQ failure text before reporting it.
     */
    private void reportFailure(String msg) {
        ReportHelper.getInstance().report(null, "Register_Failure", String.format("qq登录失败--%s", msg), null);
    }

    @Override
    public void startLogin(Activity activity) {
        QQShareHelper.getInstance().loginWithQQ(activity, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                Logger2.d("onComplete: " + o.toString());
                if (o instanceof JSONObject) {
                    JSONObject object = (JSONObject) o;
                    openId = object.optString("openid");
                    accessToken = object.optString("access_token");
                    // optString yields an empty string for a missing key, so both absent and empty
                    // values land here.
                    if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
                        if (null != callback) {
                            callback.onLoginError(0, "QQ返回数据不合法");
                        }
                        reportFailure("QQ返回数据不合法");
                    } else {
                        if (null != callback) {
                            callback.onLoginSuccess();
                        }
                    }
                } else {
                    if (null != callback) {
                        callback.onLoginError(0, "QQ返回数据格式错误");
                    }
                    reportFailure("QQ返回数据格式错误");
                }
            }

            @Override
            public void onError(UiError uiError) {
                Logger2.error("onError: " + uiError);
                if (null != callback) {
                    callback.onLoginError(0, "授权失败");
                }
                if (null != uiError && !TextUtils.isEmpty(uiError.errorMessage)) {
                    reportFailure(uiError.errorMessage);
                } else {
                    reportFailure("授权失败");
                }
            }

            @Override
            public void onCancel() {
                Logger2.d("onCancel");
                if (null != callback) {
                    // A cancel uses the same code 0 as other errors; only the empty message tells
                    // it apart.
                    callback.onLoginError(0, "");
                }
                reportFailure("cancel");
            }

            @Override
            public void onWarning(int i) {

            }
        });
    }

    @Override
    public void requestLogin() {
        // A second call while a task is pending is ignored rather than starting another task.
        if (null != request) {
            return;
        }

        request = new OpenLoginTask(1, appId, openId, accessToken, new LoginTask.LoginCallback() {
            @Override
            public void onResult(boolean success, int errorCode, String errorMessage) {
                request = null;
                if (null != callback) {
                    // This result path carries no showAgate or payMethod data, so false and 0 are
                    // passed.
                    callback.onServerResult(success, errorCode, errorMessage, false, 0);
                }
            }

            @Override
            public void onLoginResult(boolean success, int errorCode, String errorMessage, boolean showAgate, int payMethod) {
                request = null;
                if (null != callback) {
                    callback.onServerResult(success, errorCode, errorMessage, showAgate, payMethod);
                }
                // Only failures from this path are reported; failures that arrive through onResult
                // are not.
                if (!success) {
                    reportFailure("serverErr");
                }
            }
        });
        request.request();
    }

    @Override
    public void cancel() {
        if (null != request) {
            request.cancel();
            request = null;
        }
    }
}
