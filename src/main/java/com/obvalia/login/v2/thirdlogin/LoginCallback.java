/*
 * Receives the auth results and then the login results that the QQ and WeChat helpers report to
 * ThirdPartyLoginController.
 */
package com.obvalia.login.v2.thirdlogin;

/**
 * 第三方登录授权回调
 */
public interface LoginCallback {

    void onLoginFailed(int errCode, String msg);


    /**
     * 授权成功
     */
    void onAuthSuccess();

    /**
     * 授权失败
     */
    void onAuthFailed(int errCode, String error);

    /**
     * 登录成功
     */
    void onLoginSuccess(ThirdLoginInfo info);
}
