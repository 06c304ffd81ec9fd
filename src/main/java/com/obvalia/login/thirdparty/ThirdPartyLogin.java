/*
 * Two-phase third-party login: authorize from an activity, then log in with the server, with
 * cancel available.
 */
package com.obvalia.login.thirdparty;

import android.app.Activity;

public interface ThirdPartyLogin {
    void startLogin(Activity activity);
    void requestLogin();
    void cancel();
}
