/*
 * Events a login or authorization screen reports to its host; BaseAuthActivity implements it, and
 * LoginFragment and AuthFragment2 call it.
 */
package com.dralatro.personalsettingauth;

import com.dralatro.personalsettingauth.model.StatusInfo;

interface AuthCallback {
    void onAuthStarted();

    void onAuthResult(StatusInfo status, boolean shouldClose);

    void onAuthCancelled();

    void onAuthDenied();

    void onInputMissing();

    void onServerFailed(int errorCode, String errorMessage);

    void onLoginFailed(int errorCode, String errorMessage);

    void onReset();
}
