/*
 * Process-wide singleton that runs one third-party login at a time and relays its outcome.
 * startLogin or startWeiXinLogin stores the two callbacks and a new ThirdPartyLogin task, which
 * reports back through the LoginCallback methods here. onLoginSuccess fires the one-shot dismiss
 * callback and asks the task for the server login. onServerResult or onLoginError forwards the
 * result to the listener, and then reset cancels the task and drops the callbacks and task.
 * Because the state lives in shared fields, starting a new login overwrites the stored callbacks
 * and task of one still running.
 */
package com.obvalia.login.core;

import android.app.Activity;

import account.LoginTask;
import com.alvevel.business.share.ShareConfig;

import com.obvalia.login.thirdparty.LoginCallback;
import com.obvalia.login.thirdparty.QqLoginHelper;
import com.obvalia.login.thirdparty.ThirdPartyLogin;
import com.obvalia.login.thirdparty.WeChatLogin;
import com.obvalia.utils.Logger2;

/**
 * 单例模式，目前有微信、QQ两个第三方登录，用一个类统一管理
 */
public class LoginManager implements LoginCallback {
    private ThirdPartyLogin task;

    private LoginTask.LoginCallback listener;
    private Callback2 callback;
    private ShareConfig.ShareChannel loginType;

    public interface Callback2 {
        /**
         * 第三方授权返回、开始请求登录前回调
         */
        void onDismiss();
    }

    public static LoginManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final LoginManager instance = new LoginManager();
    }

    private LoginManager() {

    }

    /**
     * Calls onDismiss at most once per login, since the callback is cleared right after.
     */
    private void clearCallback() {
        if (callback != null) {
            callback.onDismiss();
            callback = null;
        }
    }

    private void notifyResult(boolean success, int error, String message) {
        if (listener != null) {
            listener.onResult(success, error, message);
        }
    }

    /**
     * Works with no login running, since each field is only nulled; a live task is cancelled
     * before its reference is dropped.
     */
    public void reset() {
        callback = null;
        listener = null;
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    public void onLoginSuccess() {
        clearCallback();

        if (task != null) {
            task.requestLogin();
        }
    }

    @Override
    public void onLoginError(int error, String message) {
        notifyResult(false, error, message);

        reset();
    }

    /**
     * 第三方登录结果返回后，通知 listener 处理
     */
    @Override
    public void onServerResult(boolean success, int error, String errorText,
                               boolean bindPhoneFlag, int teenageMode) {
        if (null != listener) {
            listener.onLoginResult(success, error, errorText, bindPhoneFlag, teenageMode);
        }

        reset();
    }


    /**
     * Takes an already obtained WeChat token, so it skips the authorization start and goes
     * straight to requestLogin on the new task.
     */
    public void startWeiXinLogin(String token, Callback2 callback, LoginTask.LoginCallback loginResultCallback) {
        loginType = ShareConfig.ShareChannel.kWeiXin;
        this.listener = loginResultCallback;
        this.callback = callback;
        task = new WeChatLogin(ShareConfig.getWeChatAppId(), token, this);
        task.requestLogin();
    }

    public void startLogin(Activity activity, ShareConfig.ShareChannel loginType, Callback2 callback, LoginTask.LoginCallback loginResultCallback) {
        Logger2.d("loginType: " + loginType);
        this.loginType = loginType;
        this.callback = callback;
        this.listener = loginResultCallback;

        switch (loginType) {
            case kQQ:
                task = new QqLoginHelper(ShareConfig.getQqAppId(), this);
                break;
            case kWeiXin:
                task = new WeChatLogin(ShareConfig.getWeChatAppId(), this);
                break;
            // No task is created here for other channels.
            default:
                Logger2.d("invalid loginType");

        }

        if (task != null) {
            task.startLogin(activity);
        }
    }
}
