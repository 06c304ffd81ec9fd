/*
 * Drives WeChat login in two phases. startLogin registers this object with WeChatAuthDispatcher
 * and sends the SDK login request; the reply arrives in handleWXAuthResp, which stores the
 * authorization code on success and tells the callback. requestLogin then sends the app id and
 * that code to the server through a WeixinLoginTask and relays the answer through onServerResult.
 * The request field guards against overlapping tasks and is cleared on either result or on cancel.
 */
package com.obvalia.login.thirdparty;

import android.app.Activity;

import com.alvevel.business.share.WeChatShare;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.obvalia.login.core.ReportHelper;

import account.LoginTask;
import account.WeixinLoginTask;

public class WeChatLogin implements ThirdPartyLogin, WeChatAuthDispatcher.WeChatAuthListener {

    private String appId;
    private String code;
    private LoginCallback callback;
    private WeixinLoginTask request;

    public WeChatLogin(String appId, LoginCallback callback) {
        this.callback = callback;
        this.appId = appId;
    }

    /**
     * Takes a code obtained elsewhere, so requestLogin can be called without startLogin.
     */
    public WeChatLogin(String appId, String code, LoginCallback callback) {
        this.code = code;
        this.appId = appId;
        this.callback = callback;
    }

    @Override
    public void startLogin(Activity activity) {
        // The dispatcher holds only a soft reference, so the caller must keep this object
        // reachable until the reply arrives.
        WeChatAuthDispatcher.setListener(this);
        WeChatShare.getInstance().sendLoginRequest();
    }

    @Override
    public void requestLogin() {
        if (null != request){
            return;
        }
        request = new WeixinLoginTask(appId, code, new LoginTask.LoginCallback() {
            @Override
            public void onResult(boolean success, int errorCode, String errorMessage) {
                request = null;
                if (null != callback) {
                    callback.onServerResult(success, errorCode, errorMessage, false, 0);
                }
            }

            @Override
            public void onLoginResult(boolean success, int errorCode, String errorMessage, boolean showAgate, int payMethod) {
                request = null;
                if (null != callback) {
                    callback.onServerResult(success, errorCode, errorMessage, showAgate, payMethod);
                }
                // Only failures from onLoginResult are reported.
                if (!success) {
                    ReportHelper.getInstance().report(null, "Register_Failure", String.format("微信登录失败--%s", "serverErr"), null);
                }
            }
        });
        request.startLogin();
    }

    @Override
    public void cancel() {
        if (null != request) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void handleWXAuthResp(SendAuth.Resp resp) {
        // This first switch decides what the callback hears; any code other than cancel or success
        // becomes a generic authorization error.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (null != callback) {
                    callback.onLoginError(0, "");
                }
                break;

            case BaseResp.ErrCode.ERR_OK:
                code = resp.code;
                if (null != callback) {
                    callback.onLoginSuccess();
                }
                break;

            default:
                if (null != callback) {
                    callback.onLoginError(0, "授权失败");
                }
                break;
        }
        String log = "";
        // This second switch only picks a report label; nonzero codes not listed here are reported
        // with an empty label.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                log = "auth_denied";
                break;

            case BaseResp.ErrCode.ERR_BAN:
                log = "ban";
                break;

            case BaseResp.ErrCode.ERR_COMM:
                log = "comm_err";
                break;

            case BaseResp.ErrCode.ERR_SENT_FAILED:
                log = "sent_failed";
                break;

            case BaseResp.ErrCode.ERR_UNSUPPORT:
                log = "unsupport";
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                log = "cancel";
                break;
        }
        // Success leaves nothing to report; every nonzero code, cancel included, is reported as a
        // registration failure.
        if (resp.errCode != 0) {
            ReportHelper.getInstance().report(null, "Register_Failure", String.format("微信登录失败--%s", log), null);
        }
    }
}
