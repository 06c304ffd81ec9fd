/*
 * Concrete login screen that supplies the layout and view ids and forwards each outcome to the
 * AuthCallback set by BaseAuthActivity. Every hook except onViewReset also hides the loading
 * overlay.
 */
package com.dralatro.personalsettingauth;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public class LoginFragment extends AbstractLoginFragment {

    @Override
    protected int getLayoutId() {
        if (AuthHelper.isY38Device()) {
            return LayoutRes2.login_ink_layout;
        }
        return LayoutRes2.login_layout;
    }

    @Override
    protected int getSubmitButtonId() {
        return AuthIdRes.login_btn;
    }

    @Override
    protected ViewGroup createLoadingView() {
        // Uses the context stored in onAttach; the base class calls this from onActivityCreated.
        return (ViewGroup) LayoutInflater.from(context).inflate(LayoutRes2.load_layout, null, false);
    }

    @Override
    protected int getAccountEditId() {
        return AuthIdRes.login_account_edit_view;
    }

    @Override
    protected int getPasswordEditId() {
        return AuthIdRes.login_pw_edit_view;
    }

    @Override
    protected void onConfigMissing() {
        AuthCallback callback = getCallback();
        if (callback != null) {
            // Missing session credentials reach the host as onAuthDenied.
            callback.onAuthDenied();
        }
        hideLoading();
    }

    @Override
    protected void onLoginError(int code, String message) {
        AuthCallback callback = getCallback();
        if (callback != null) {
            callback.onLoginFailed(code, message);
        }
        hideLoading();
    }

    @Override
    protected void onInputMissing() {
        AuthCallback callback = getCallback();
        if (callback != null) {
            callback.onInputMissing();
        }
        hideLoading();
    }

    @Override
    protected void onServerError(int code, String message) {
        AuthCallback callback = getCallback();
        if (callback != null) {
            callback.onServerFailed(code, message);
        }
        hideLoading();
    }

    /**
     * Does not hide the overlay itself; resetView does that after calling this hook.
     */
    @Override
    protected void onViewReset() {
        AuthCallback callback = getCallback();
        if (callback != null) {
            callback.onReset();
        }
    }

    @Override
    public AuthCallback getCallback() {
        return super.getCallback();
    }
}
