/*
 * Handles QQ login in two steps. requestQqAuth asks QQShareHelper for authorization and stores
 * openid and access_token, and requestLogin then sends them through LoginTask2 and turns the
 * answer into a ThirdLoginInfo with loginType 2. Every outcome goes to the LoginCallback, and
 * ThirdPartyLoginController calls requestLogin from onAuthSuccess, so the token fields are filled
 * first. When no activity is given, it opens QQLoginTransparentActivity and waits for it through
 * activity lifecycle callbacks.
 */
package com.obvalia.login.v2.thirdlogin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.alvevel.business.share.QQShareHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.obvalia.login.core.ReportHelper;
import com.obvalia.login.thirdparty.ThirdPartyLogin;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.Logger2;

import account.LoginTask2;
import app.analytics.ForegroundMonitor;

import org.json.JSONObject;

public class QqLoginHelper implements ThirdPartyLogin, Application.ActivityLifecycleCallbacks {

    private String appId;
    /**
     * openId and accessToken are filled by the auth response and read by requestLogin; they stay
     * null until then.
     */
    private String openId;
    private String accessToken;
    private LoginCallback callback;
    /**
     * Non-null while a login request runs, which also keeps requestLogin from starting a second
     * one.
     */
    private LoginTask2 loginTask;

    public QqLoginHelper(String appId, LoginCallback callback) {
        this.callback = callback;
        this.appId = appId;
    }

    /**
     * Every auth failure and cancel is reported under Register_Failure, with the message after the
     * fixed prefix.
     */
    private void reportFailure(String msg) {
        ReportHelper.getInstance().report(null, "Register_Failure", String.format("qq登录失败--%s", msg), null);
    }

    private void requestQqAuth(Activity activity) {
        QQShareHelper.getInstance().loginWithQQ(activity, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                Logger2.d("onComplete");
                if (response instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) response;
                    openId = jsonObject.optString("openid");
                    accessToken = jsonObject.optString("access_token");
                    // Either value being empty counts as a failure, even though the fields above
                    // have already been overwritten.
                    if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
                        if (callback != null) {
                            callback.onAuthFailed(0, "QQ返回数据不合法");
                        }
                        reportFailure("QQ返回数据不合法");
                        return;
                    }
                    if (callback != null) {
                        callback.onAuthSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onAuthFailed(0, "QQ返回数据格式错误");
                    }
                    reportFailure("QQ返回数据格式错误");
                }
            }

            @Override
            public void onError(UiError uiError) {
                Logger2.e("onError: " + uiError);
                if (callback != null) {
                    callback.onAuthFailed(0, "授权失败");
                }
                if (uiError != null && !TextUtils.isEmpty(uiError.errorMessage)) {
                    reportFailure(uiError.errorMessage);
                } else {
                    reportFailure("授权失败");
                }
            }

            @Override
            public void onCancel() {
                Logger2.d("onCancel");
                if (callback != null) {
                    // A cancel passes an empty message to onAuthFailed, unlike the error path.
                    callback.onAuthFailed(0, "");
                }
                reportFailure("cancel");
            }

            @Override
            public void onWarning(int type) {

            }
        });
    }

    /**
     * 开始登录。如果传null，则在onActivityCreated中请求授权
     * @param activity 为null，在QQLoginTransparentActivity中启动
     */
    @Override
    public void startLogin(Activity activity) {
        // A null activity defers auth: the listener is registered after the transparent activity
        // is opened, and onActivityCreated starts auth inside it once it exists.
        if (activity == null) {
            QQLoginTransparentActivity.open(ForegroundMonitor.getInstance().getTopActivity());
            Application application = (Application) AppContext.getContext().getApplicationContext();
            application.registerActivityLifecycleCallbacks(this);
        } else {
            requestQqAuth(activity);
        }
    }

    @Override
    public void requestLogin() {
        if (loginTask != null) {
            return;
        }

        // Login type 2 is passed to LoginTask2 together with the token and openid saved by the
        // auth step.
        loginTask = new LoginTask2(appId,  2, accessToken, openId, new LoginTask2.LoginCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                // Both callbacks clear loginTask before notifying, so a listener may start a new
                // request from inside them.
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
                    info.loginType = 2;
                    callback.onLoginSuccess(info);
                }
            }
        });
        loginTask.startLogin();
    }

    @Override
    public void cancel() {
        // Cancels only the server login task; auth started by requestQqAuth is not touched here.
        if (loginTask != null) {
            loginTask.cancel();
            loginTask = null;
        }
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Ignores every other activity. Unregistering right after the first
        // QQLoginTransparentActivity means auth is requested once per startLogin.
        if (activity instanceof QQLoginTransparentActivity) {
            requestQqAuth(activity);
            Application application = (Application) AppContext.getContext().getApplicationContext();
            application.unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
