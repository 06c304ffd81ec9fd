/*
 * Handles WeChat login in two steps. startLogin registers this object with WeChatAuthDispatcher
 * and sends the auth request, and handleWXAuthResp stores the returned code and tells the
 * LoginCallback. requestLogin then sends that code through LoginTask2 and returns a ThirdLoginInfo
 * with loginType 1. A code passed to the three-argument constructor lets requestLogin run without
 * the auth step.
 */
package com.obvalia.login.v2.thirdlogin;

import android.app.Activity;

import com.alvevel.business.share.WeChatShare;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.obvalia.login.core.ReportHelper;
import com.obvalia.login.thirdparty.ThirdPartyLogin;
import com.obvalia.login.thirdparty.WeChatAuthDispatcher;

import account.LoginTask2;

public class WeChatLoginHelper implements ThirdPartyLogin, WeChatAuthDispatcher.WeChatAuthListener {

    private String appId;
    private String authCode;
    private LoginCallback callback;
    private LoginTask2 loginTask;

    public WeChatLoginHelper(String appId, LoginCallback callback) {
        this.callback = callback;
        this.appId = appId;
    }

    public WeChatLoginHelper(String appId, String authCode, LoginCallback callback) {
        this.authCode = authCode;
        this.appId = appId;
        this.callback = callback;
    }

    @Override
    public void startLogin(Activity activity) {
        WeChatAuthDispatcher.setListener(this);
        WeChatShare.getInstance().sendLoginRequest();
    }

    @Override
    public void requestLogin() {
        // Ignores calls while a task is pending. Both callbacks clear loginTask before notifying.
        if (loginTask != null) {
            return;
        }

        // authCode must already be set, either by the constructor or by a successful auth
        // response.
        loginTask = new LoginTask2(appId, authCode, 2, 1, new LoginTask2.LoginCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                loginTask = null;
                if (callback != null) {
                    callback.onLoginFailed(errCode, errMsg);
                }
            }

            @Override
            public void onResult(boolean loggedIn, String code, boolean needBindPhone, boolean forceBindPhone) {
                loginTask = null;
                if (callback != null) {
                    ThirdLoginInfo info = new ThirdLoginInfo();
                    info.code = code;
                    info.loggedIn = loggedIn;
                    info.needBindPhone = needBindPhone;
                    info.forceBindPhone = forceBindPhone;
                    info.loginType = 1;
                    callback.onLoginSuccess(info);
                }
            }
        });
        loginTask.startLogin();
    }

    @Override
    public void cancel() {
        if (loginTask != null) {
            loginTask.cancel();
            loginTask = null;
        }
    }

    @Override
    public void handleWXAuthResp(SendAuth.Resp resp) {
        // 微信errCode：0 成功，-2 用户取消
        switch (resp.errCode) {
            case 0:
                // Kept here for requestLogin, which ThirdPartyLoginController calls from
                // onAuthSuccess.
                authCode = resp.code;
                if (callback != null) {
                    callback.onAuthSuccess();
                }
                break;
            case -2:
                if (callback != null) {
                    callback.onAuthFailed(0, "");
                }
                break;
            default:
                if (callback != null) {
                    callback.onAuthFailed(0, "授权失败");
                }
                break;
        }
        // Maps the error code to a report label for every non-zero result. For example, -4 sends
        // an auth failure to the callback and reports the auth_denied label, while an unlisted
        // code reports an empty label.
        int code = resp.errCode;
        String msg = "";
        switch (code) {
            case -1:
                msg = "comm_err";
                break;
            case -3:
                msg = "sent_failed";
                break;
            case -4:
                msg = "auth_denied";
                break;
            case -5:
                msg = "unsupport";
                break;
            case -6:
                msg = "ban";
                break;
            case -2:
                msg = "cancel";
                break;
            default:
                break;
        }
        if (code != 0) {
            ReportHelper.getInstance().report(null, "Register_Failure", String.format("微信登录失败--%s", msg), null);
        }

    }
}
