/*
 * Concrete AuthFragment that supplies the layout and view ids and maps each abstract outcome to
 * one AuthCallback method on the host returned by getAuthHost. Each mapping does nothing when that
 * host is null.
 */
package com.dralatro.personalsettingauth;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dralatro.personalsettingauth.model.StatusInfo;

public class AuthFragment2 extends AuthFragment{

    /**
     * Token expiry reaches the host as onAuthDenied.
     */
    @Override
    protected void onTokenExpired() {
        AuthCallback call = getAuthHost();
        if (call != null) {
            call.onAuthDenied();
        }
    }

    @Override
    protected void onAuthFailed() {
        AuthCallback call = getAuthHost();
        if (call != null) {
            call.onAuthStarted();
        }
    }

    /**
     * fromError is passed through unchanged as the host's shouldClose flag.
     */
    @Override
    protected void onSubmit(StatusInfo statusInfo, boolean fromError) {
        AuthCallback call = getAuthHost();
        if (call != null) {
            call.onAuthResult(statusInfo, fromError);
        }
    }

    @Override
    protected void onNotAuthorized() {
        AuthCallback call = getAuthHost();
        if (call != null) {
            call.onAuthCancelled();
        }
    }

    @Override
    protected int getTitleViewId() {
        return AuthIdRes.auth_content_tv;
    }

    @Override
    protected int getLoginViewId() {
        return AuthIdRes.auth_btn;
    }

    @Override
    protected int getAppNameViewId() {
        return AuthIdRes.auth_app_name;
    }

    @Override
    protected int getLogoViewId() {
        return AuthIdRes.auth_app_icon;
    }

    @Override
    public AuthCallback getAuthHost() {
        return super.getAuthHost();
    }

    @Override
    protected int getCheckBoxId() {
        // The check box id given to the base class is the mobile text view's id.
        return AuthIdRes.auth_content_mobile_tv;
    }

    @Override
    protected ViewGroup getOverlayView() {
        // Inflated through the activity field, so this must run after the fragment is attached.
        return (ViewGroup) LayoutInflater.from(activity).inflate(LayoutRes2.load_layout, null, false);
    }

    /**
     * isY38Device selects the ink layout; every other device gets the standard one.
     */
    @Override
    protected int getLayoutId() {
        if (AuthHelper.isY38Device()) {
            return LayoutRes2.auth_ink_layout;
        }
        return LayoutRes2.auth_layout;
    }

    @Override
    protected int getRetryViewId() {
        return AuthIdRes.auth_reload_btn;
    }

    @Override
    protected int getProgressViewId() {
        return AuthIdRes.auth_load_root;
    }

    @Override
    protected int getContentViewId() {
        return AuthIdRes.auth_reload_root;
    }
}
