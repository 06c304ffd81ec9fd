/*
 * Activity host for the personal-settings authorization flow, supplying the concrete login and
 * auth fragments, the layout ids and a reaction to each callback. Most callbacks show a toast;
 * denial and cancellation also switch to the login fragment, and onReset switches back to the auth
 * fragment.
 */
package com.dralatro.personalsettingauth;

import android.os.Bundle;
import android.widget.Toast;

import app.pkg.util.ToastHelper;
import com.dralatro.personalsettingauth.model.StatusInfo;

/**
 * 个人中心授权登录界面，以 Activity 方式显示。
 */
public class RBStandardAuthActivity extends BaseAuthActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme must precede super.onCreate for the dialog theme to apply to the window.
        setTheme(StyleRes.rb_auth_dialog_activity_theme);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected AbstractLoginFragment createLoginFragment() {
        AbstractLoginFragment fragment = new LoginFragment();
        // The login fragment reports back to this activity through setCallback.
        fragment.setCallback(this);
        return fragment;
    }

    @Override
    protected AuthFragment createAuthFragment() {
        // setHost makes this activity the AuthCallback that getAuthHost returns.
        AuthFragment fragment = new AuthFragment2();
        fragment.setHost(this);
        return fragment;
    }

    /**
     * 个人中心版本不支持授权时提示并结束
     */
    @Override
    protected void onNoAuthVersion() {
        ToastHelper.show(this, getString(StringRes.msg_ps_no_auth_version), Toast.LENGTH_SHORT);
        // Opens the store page for the personal settings package, then closes this activity
        // because authorization cannot continue.
        AuthUtils.openAppStoreDetail(this, "com.dralatro.personalsetting");
        finish();
    }

    /**
     * 个人中心未登录时提示
     */
    @Override
    protected void onLoginPageShown() {
        ToastHelper.show(this, getString(StringRes.msg_ps_no_login), Toast.LENGTH_SHORT);
    }

    @Override
    protected void showAuthFragment() {
        super.showAuthFragment();
    }

    @Override
    protected void showLoginFragment() {
        super.showLoginFragment();
    }

    @Override
    public void onReset() {
        showAuthFragment();
    }

    @Override
    public void onLoginFailed(int reason, String message) {
        // The failure message comes from the caller and is shown as given.
        ToastHelper.show(this, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void onServerFailed(int reason, String message) {
        ToastHelper.show(this, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void onInputMissing() {
        ToastHelper.show(this, getString(StringRes.msg_login_net_service_info_empty), Toast.LENGTH_SHORT);
    }

    @Override
    public void onAuthStarted() {
        ToastHelper.show(this, "当前应用的服务器授权信息为空", Toast.LENGTH_SHORT);
    }

    @Override
    public void onAuthResult(StatusInfo status, boolean allowed) {
    }

    @Override
    public void onAuthDenied() {
        ToastHelper.show(this, getString(StringRes.msg_auth_net_login_token_expire), Toast.LENGTH_SHORT);
        // An expired token sends the user back to the login fragment after the toast.
        showLoginFragment();
    }

    @Override
    public void onAuthCancelled() {
        ToastHelper.show(this, getString(StringRes.msg_ps_no_login), Toast.LENGTH_SHORT);
        showLoginFragment();
    }

    @Override
    protected int getCloseButtonId() {
        return AuthIdRes.landing_close;
    }

    @Override
    protected int getContentLayoutId() {
        return LayoutRes2.main_layout;
    }

    @Override
    protected int getContainerId() {
        return AuthIdRes.auth_main_content_layout;
    }

}
