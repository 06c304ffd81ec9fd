/*
 * Receives third-party authorization outcomes and the later server login result.
 */
package com.obvalia.login.thirdparty;

public interface LoginCallback {
    void onLoginSuccess();
    void onLoginError(int errorCode, String errorMessage);
    void onServerResult(boolean success, int errorCode, String errorMessage, boolean showAgate, int payMethod);
}
