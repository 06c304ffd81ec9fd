/*
 * Password login screen that checks phone and password, sends them to ServiceHolder.getApi().login
 * and, on success, sets a first-login flag, notifies the login callback route and finishes with a
 * result code. A navigation-bar toggle switches userType between 1 and 2, which changes the
 * visible options and the reported labels. QQ and WeChat login go through LoginManager, or, when
 * canLoginWithWeChat is true, through a QR flow. In that flow the code image opens
 * LoginQrCodeActivity with request code 4, the auth code arrives over EventBus, and
 * onActivityResult completes the WeChat login with qrAuthCode.
 */
package com.obvalia.login;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.share.WeChatShare;
import com.alvevel.business.util.EnvSwitchHelper;
import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.business.widget.NavigatorBarV2;
import com.obvalia.login.core.LoginManager;
import com.obvalia.login.core.ServiceHolder;
import com.obvalia.login.route.LoginServiceRoute;
import com.obvalia.login.thirdparty.WeChatQrLogin;
import com.obvalia.login.view.InputPhoneNumberView;
import com.obvalia.login.view.InputView;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastManager;

import app.network.ServiceList;
import app.service.capability.ChannelConfigLocator;
import account.LoginTask;
import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import app.router2.Router;
import app.util.ContextUtils;
import app.util.DeviceUtils;
import app.util.NavBarUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginTask.LoginCallback,
        LoginManager.Callback2, InputView.TextChangeListener {
    @BindView(R.id.input_password)
    InputView inputPassword;
    @BindView(R.id.input_phone)
    InputPhoneNumberView inputPhone;
    @BindView(R.id.navigator_bar)
    NavigatorBarV2 navigationBar;
    @BindView(R.id.text_confirm)
    TextView textConfirm;
    @BindView(R.id.text_forget)
    TextView textForget;
    @BindView(R.id.text_register)
    TextView textRegister;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.vg_third_login)
    View vgThirdLogin;

    /**
     * 用户类型，默认用户类型为1
     */
    private int userType = 1;
    /**
     * Set in onAuthCode and read when the QR page returns RESULT_OK under request code 4; it stays
     * set afterwards, which onLoginResult's QR report relies on.
     */
    private String qrAuthCode;

    private EnvSwitchHelper navigatorHelper;

    /**
     * Shows a HUD and starts the WeChat QR login. The image callback dismisses the HUD and opens
     * the QR page for request 4. The auth-code callback stores the code and posts QR_AUTH_SUCC so
     * that page closes with RESULT_OK. The error callback toasts, dismisses the HUD and posts
     * QR_AUTH_FAIL so the page closes without it.
     */
    private void requestQrCode() {
        XCProgressHUD.show(this);
        WeChatQrLogin weChatQrLogin = new WeChatQrLogin();
        weChatQrLogin.start(ShareConfig.getWeChatAppId(), new WeChatQrLogin.QrLoginListener() {
            @Override
            public void onQrcode(byte[] image) {
                LoginQrCodeActivity.startWithQrImage(LoginActivity.this, image, 4);
                XCProgressHUD.dismiss(LoginActivity.this);
            }

            @Override
            public void onAuthCode(String authCode) {
                qrAuthCode = authCode;
                de.greenrobot.event.EventBus.getDefault().post(new EventMessage(LandingActivity.QrLoginState.QR_AUTH_SUCC));
            }

            @Override
            public void onQrError(String errorMsg) {
                ToastManager.showLong(errorMsg);
                XCProgressHUD.dismiss(LoginActivity.this);
                de.greenrobot.event.EventBus.getDefault().post(new EventMessage(LandingActivity.QrLoginState.QR_AUTH_FAIL));
            }
        });
    }

    /**
     * The result code comes from the two flags: resultInvokeError false gives RESULT_OK, and true
     * gives 2 when isRegister is set or 1 otherwise. These are the same values onActivityResult
     * accepts from child screens.
     */
    private void finishLogin(boolean resultInvokeError, boolean isRegister) {
        Intent intent = new Intent();
        // Written only when the key is absent, so an existing value is never overwritten.
        if (!AppHolder.getInstance().getPreferences().contains("first_login")) {
            AppHolder.getInstance().getPreferences().edit().putBoolean("first_login", true).apply();
        }

        // 登录成功回调
        LoginServiceRoute route = (LoginServiceRoute) ServiceList.getService("/login/callback");
        if (null != route && null != route.first()) {
            route.first().onComplete();
        }

        if (resultInvokeError) {
            if (isRegister) {
                setResult(2, intent);
            } else {
                setResult(1, intent);
            }

        } else {
            setResult(RESULT_OK, intent);
        }

        finish();
    }

    /**
     * Does nothing when the context does not resolve to an Activity.
     */
    public static void openLoginRoute(Context context) {
        Activity activity = ContextUtils.findActivity(context);
        if (activity == null) {
            return;
        }

        Router.getInstance().navigate(activity, "/account/login");
    }

    public static void startLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK clears the current task, leaving the login screen as its only
        // activity, and no result is returned.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /***
     *启动 登录界面
     */
    public static void startLoginForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses an instance already in the back stack by clearing what
        // sits above it, so a second login screen is not created.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Checks the phone before the password and stops at the first failure, with a toast and focus
     * on that field; a valid phone with an empty password focuses the password field. On success
     * it shows the HUD, which onLoginResult dismisses.
     */
    private void submitLogin() {
        String phone = inputPhone.getPhoneNumber();
        String countryCode = inputPhone.getCountryCode();
        String password = inputPassword.getInput();
        if (!CharUtils.isPhoneNumber(phone)) {
            ToastManager.showShort(getString(StringResources.tips_phone_invalid));
            inputPhone.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastManager.showShort(getString(StringResources.tips_input_password));
            inputPassword.requestFocus();
            return;
        }

        DeviceUtils.hideKeyboard(this);
        XCProgressHUD.show(this, getString(StringResources.login_activity_logging));
        ServiceHolder.getApi().login(countryCode, phone, password, userType, this);
    }

    /**
     * True only on a tablet where WeChatShare reports WeChat unavailable; onClick then takes the
     * QR path instead of LoginManager.
     */
    private boolean canLoginWithWeChat() {
        return DeviceUtils.isTablet(this) && !WeChatShare.isWeChatAvailable(this);
    }

    @Override
    public void onResult(boolean success, int requestID, String msg) {
        ToastManager.showShort(msg);
    }

    @Override
    public void onLoginResult(boolean succ, int returnID, String message, boolean valid, int isParent) {
        XCProgressHUD.dismiss(this);
        if (succ) {
            if (userType == 1) {
                ReportUtils.reportTagged(this, "Login_Page", "学生登陆成功");
            } else {
                ReportUtils.reportTagged(this, "Login_Page", "老师登陆成功");
            }

            finishLogin(valid, isParent == 1);
        } else {
            ToastManager.showShort(message);
        }

        // Runs after both branches, so it depends only on whether qrAuthCode was ever stored.
        if (!TextUtils.isEmpty(qrAuthCode)) {
            ReportUtils.reportTagged(this, "Login_Page", "扫码登录成功");
        }
    }

    @Override
    public void onTextChange(String text) {
        if (TextUtils.isEmpty(inputPassword.getInput()) || TextUtils.isEmpty(inputPhone.getInput())) {
            textConfirm.setEnabled(false);
        } else {
            textConfirm.setEnabled(true);
        }
    }

    @Override
    protected int getLayoutResId() {
        return LoginLayoutIds.activity_ac_login;
    }

    @Override
    protected boolean initData() {
        ReportUtils.reportTagged(this, "Login_Page", "页面进入");
        navigatorHelper = new EnvSwitchHelper(this);
        navigatorHelper.installEnvSwitcher(navigationBar);
        return true;
    }

    @Override
    protected void initViews() {
        // Third-party login is hidden when the channel config is enabled or the app mode hides the
        // status bar.
        if (ChannelConfigLocator.getService().isChannelEnabled() ||
                AppModeManager.getInstance().isStatusBarHidden()) {
            vgThirdLogin.setVisibility(View.GONE);
        }
        navigationBar.setRightText(getString(StringResources.read_teacher_login));
        inputPassword.setOnTextChangedListener(this);
        inputPhone.setOnTextChangedListener(this);
        NavBarUtils.setupNavigationBar(this, navigationBar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 4 is the QR page. RESULT_OK means QR_AUTH_SUCC closed it, so the WeChat login
        // runs with qrAuthCode under a new HUD; any other result dismisses the HUD.
        if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                XCProgressHUD.show(this);
                LoginManager.getInstance().startWeiXinLogin(qrAuthCode, this, this);
            } else {
                XCProgressHUD.dismiss(this);
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            finishLogin(false, false);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            finishLogin(false, false);
        } else if (requestCode == 1000 && resultCode == RESULT_OK) {
            // Request 1000 returns the chosen country code in the CountryCode extra.
            inputPhone.setCountryCode(data.getStringExtra("CountryCode"));
        } else if (resultCode == 1) {
            // Result codes 1 and 2 from any request are passed on with finishLogin's own codes.
            // Order matters here: request 2 with result 2 misses the earlier RESULT_OK branch,
            // since RESULT_OK is -1, and reaches finishLogin(true, true).
            finishLogin(true, false);
        } else if (resultCode == 2) {
            finishLogin(true, true);
        } else if (resultCode == RESULT_OK && requestCode != 11101) {
            // Any other RESULT_OK finishes as success, except under request code 11101, which
            // falls through with no action.
            finishLogin(false, false);
        }

    }

    @OnClick
    @Override
    public void onClick(View v) {
        if (v.getId() == LoginResourceIds.text_register) {
            ReportUtils.reportTagged(this, "Login_Page", "注册点击");
            InputPhoneNumberActivity.startRegisterForResult(this, 1);
        } else if (v.getId() == LoginResourceIds.text_confirm) {
            if (userType == 1) {
                //标识是学生登录
                ReportUtils.reportTagged(this, "Login_Page", "学生登陆点击");
            } else {
                //标识是老师登录
                ReportUtils.reportTagged(this, "Login_Page", "点击老师登陆");
            }
            submitLogin();
        } else if (v.getId() == LoginResourceIds.text_forget) {
            ReportUtils.reportTagged(this, "Login_Page", "点击忘记密码");
            FindPasswordInputPhoneNumberActivity.startResetPassword(this, 2);
        } else if (LoginResourceIds.img_qq == v.getId()) {
            ReportUtils.reportTagged(this, "Login_Page", "点击QQ登陆");
            LoginManager.getInstance().startLogin(this, ShareConfig.ShareChannel.kQQ, this, this);
        } else if (LoginResourceIds.img_wx == v.getId()) {
            if (canLoginWithWeChat()) {
                requestQrCode();
            } else {
                ReportUtils.reportTagged(this, "Login_Page", "点击微信登陆");
                LoginManager.getInstance().startLogin(this, ShareConfig.ShareChannel.kWeiXin, this, this);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is not read, so a reused instance keeps its current input.
        super.onNewIntent(intent);
    }

    @Override
    protected void getViews() {
    }

    @Override
    protected void registerListeners() {
        // In mode 2 the forget, register and third-party views are hidden and the title is
        // swapped. Mode 1 shows them again, then hides third-party login again when the channel
        // config is enabled.
        navigationBar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userType == 1) {
                    userType = 2;
                    navigationBar.setRightText(getString(StringResources.read_student_login));
                    textForget.setVisibility(View.GONE);
                    textRegister.setVisibility(View.GONE);
                    vgThirdLogin.setVisibility(View.GONE);
                    textTitle.setText(StringResources.read_limit_for_teacher);
                } else {
                    userType = 1;
                    navigationBar.setRightText(getString(StringResources.read_teacher_login));
                    textForget.setVisibility(View.VISIBLE);
                    textRegister.setVisibility(View.VISIBLE);
                    vgThirdLogin.setVisibility(View.VISIBLE);
                    textTitle.setText(StringResources.login_activity_login);
                    if (ChannelConfigLocator.getService().isChannelEnabled()) {
                        vgThirdLogin.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onDismiss() {
        XCProgressHUD.show(this, getString(StringResources.login_activity_logging));
    }
}
