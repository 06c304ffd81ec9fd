/*
 * Signs a user in by phone number and password, through a third-party platform, or through a QR
 * code scanned on a pad, and finishes with a result code that tells the caller how the login
 * ended. In the form path, input listeners enable the confirm button, submitLogin validates the
 * fields and passes loginType to the account manager, and onLoginFinished sends success to
 * finishWithResult. The loginType field is toggled from the navigation bar's right text and is
 * shared by the toggle, the analytics events and the login request. The QR path logs in from
 * onActivityResult for request code 4 with whatever qrCodeToken holds, so the helper's
 * onAuthorized must have stored the token by then.
 */
package cn.obvalia.talk.ui.my.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.ui.widget.LoadingDialog;
import cn.cydevex.util.DensityUtil;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.ui.utils.NavigationBarHelper;
import cn.obvalia.talk.ui.utils.QrCodeLoginHelper;
import cn.obvalia.talk.ui.utils.ThirdPartyAuth;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.widget.NavigatorBarV2;
import com.alvevel.reading.R;
import com.alvevel.reading.app.landing.ui.LandingActivity;
import com.alvevel.reading.app.landing.ui.LoginQrCodeActivity;
import com.alvevel.reading.util.ActivityUtil;
import com.alvevel.reading.util.ViewTrackingUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.obvalia.account.LoginTask;
import com.obvalia.param.RouteParams;
import app.router2.Router;
import com.obvalia.analytics.Analytics;
import com.obvalia.thirdparty.SocialPlatform;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.Event;
import com.obvalia.utils.toast.ToastUtil;

public class LoginActivity extends ActivityChecker
    implements View.OnClickListener, InputView.InputChangedListener,
    ThirdPartyAuth.Listener, LoginTask.Listener {

    private NavigationBarHelper loginTypeMarker;

    /**
     * 1 selects the student form and 2 the teacher form. It is sent unchanged to the account
     * manager's login and read again in onLoginFinished to choose the analytics event.
     */
    private int loginType = 1;
    /**
     * Set by the QR helper's onAuthorized, used in onActivityResult for request code 4, and reset
     * to null after every onLoginFinished.
     */
    private String qrCodeToken;

    @BindView(R.id.navigator_bar)
    NavigatorBarV2 navigationBar;
    @BindView(R.id.text_confirm)
    TextView textConfirm;
    @BindView(R.id.text_forget)
    TextView textForget;
    @BindView(R.id.input_password)
    InputView inputPassword;
    @BindView(R.id.input_phone)
    InputPhoneNumberView inputPhone;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_register)
    TextView textRegister;
    @BindView(R.id.vg_third_login)
    View vgThirdLogin;

    /**
     * When no Activity can be resolved from the context, the call does nothing.
     */
    public static void open(Context context) {
        Activity activity = ActivityUtil.getActivity(context);
        if (activity != null) {
            Router.getInstance().open(activity, "/account/login");
        }
    }

    /**
     * The request code is passed to the router as the route parameter "request_code"; this method
     * does not call startActivityForResult itself.
     */
    public static void openForResult(Activity activity, int requestCode) {
        RouteParams bundle = new RouteParams();
        bundle.put("request_code", requestCode);
        Router.getInstance().openWithParams(activity, String.format("/account/login"), bundle);
    }

    /**
     * NEW_TASK combined with CLEAR_TASK starts this screen in a fresh task and removes every
     * activity already in that task.
     */
    public static void startNewTask(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a LoginActivity already in the task and closes the
     * activities above it, so no second copy is stacked; the reused instance gets the intent in
     * onNewIntent.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
            Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ac_login;
    }

    @Override
    protected boolean initData() {
        Analytics.onEvent(this, "Login_Page", "页面进入");
        loginTypeMarker = new NavigationBarHelper(this);
        loginTypeMarker.attach(navigationBar);

        return true;
    }

    @Override
    protected void getViews() {
    }

    @Override
    protected void initViews() {

        // The third-party row starts hidden when the app config asks for it, and the student
        // branch of the role toggle applies the same rule again.
        if (AccountModel.getAppConfig().shouldHideThirdLogin()) {
            vgThirdLogin.setVisibility(View.GONE);
        }
        // The right text first offers the teacher form, which matches loginType 1.
        navigationBar.setRightText(getString(R.string.read_teacher_login));
        inputPassword.setOnTextChangedListener(this);
        inputPhone.setOnTextChangedListener(this);

        ViewTrackingUtil.bind(this, navigationBar);
    }

    /**
     * Both inputs call this on every change. The argument is ignored and both fields are read
     * again, so confirm is enabled only when phone and password are both non-empty.
     */
    @Override
    public void onInputChanged(String input) {
        if (TextUtils.isEmpty(inputPassword.getInput())
            || TextUtils.isEmpty(inputPhone.getInput())) {
            textConfirm.setEnabled(false);
        } else {
            textConfirm.setEnabled(true);
        }
    }

    @Override
    protected void registerListeners() {
        // toggles between student login (1) and teacher login (2)
        navigationBar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.track(v);
                // The teacher form hides the forgot-password, register and third-party rows. The
                // student branch shows them again but hides the third-party row if the config
                // still requires it.
                if (loginType == 1) {
                    loginType = 2;
                    LoginActivity.this.navigationBar.setRightText(getString(R.string.read_student_login));
                    textForget.setVisibility(View.GONE);
                    textRegister.setVisibility(View.GONE);
                    vgThirdLogin.setVisibility(View.GONE);
                    textTitle.setText(R.string.read_limit_for_teacher);
                } else {
                    loginType = 1;
                    LoginActivity.this.navigationBar.setRightText(getString(R.string.read_teacher_login));
                    textForget.setVisibility(View.VISIBLE);
                    textRegister.setVisibility(View.VISIBLE);
                    vgThirdLogin.setVisibility(View.VISIBLE);
                    textTitle.setText(R.string.login_activity_login);
                    if (AccountModel.getAppConfig().shouldHideThirdLogin()) {
                        vgThirdLogin.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * The binding class attaches one shared handler to these five views, each through a debouncing
     * listener.
     */
    @OnClick({R.id.text_register, R.id.text_confirm, R.id.text_forget,
        R.id.img_qq, R.id.img_wx})
    @AutoClick
    @Override
    public void onClick(View v) {
        ClickTracker.track(v);
        switch (v.getId()) {
            case R.id.text_register: {
                Analytics.onEvent(this, "Login_Page", "注册点击");
                // Request code 1: when registration returns RESULT_OK, onActivityResult closes
                // this screen with finishWithResult(false, false).
                InputPhoneNumberActivity.openForResult(this, 1);
            }
            break;
            case R.id.text_confirm: {
                if (loginType == 1) {
                    Analytics.onEvent(this, "Login_Page", "学生登陆点击");
                } else {
                    Analytics.onEvent(this, "Login_Page", "点击老师登陆");
                }
                submitLogin();
            }
            break;
            case R.id.text_forget: {
                Analytics.onEvent(this, "Login_Page", "点击忘记密码");
                // Request code 2 follows the same RESULT_OK handling as registration.
                FindPasswordInputPhoneNumberActivity.openForResult(this, 2);
            }
            break;
            case R.id.img_qq: {
                Analytics.onEvent(this, "Login_Page", "点击QQ登陆");
                // The activity is passed for both listener parameters. Because it implements
                // ThirdPartyAuth.Listener and LoginTask.Listener, the auth callbacks and
                // onLoginFinished all come back to it.
                AccountModel.getThirdPartyLogin().login(this, SocialPlatform.Type.kQQ, this, this);
            }
            break;
            case R.id.img_wx: {
                // When canLoginWithWeChat is true, the QR flow replaces in-app auth and no
                // analytics event is logged.
                if (canLoginWithWeChat()) {
                    loginWithQrCode();
                } else {
                    Analytics.onEvent(this, "Login_Page", "点击微信登陆");
                    AccountModel.getThirdPartyLogin().login(this, SocialPlatform.Type.kWeiXin, this, this);
                }
            }
            break;
        }
    }

    /**
     * The checks run in order: first phone validity, then a non-empty password, and each failed
     * check focuses its field. Only when both pass does it hide the keyboard, show the loading
     * dialog and send the country code, phone, password and loginType; the reply arrives in
     * onLoginFinished.
     */
    private void submitLogin() {
        String phoneNumber = inputPhone.getPhoneNumber();
        String countryCode = inputPhone.getCountryCode();
        String password = inputPassword.getInput();
        if (!CharUtils.isValidPhone(phoneNumber)) {
            ToastUtil.show(getString(R.string.tips_phone_invalid));
            inputPhone.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show(getString(R.string.tips_input_password));
            inputPassword.requestFocus();
        } else {
            DensityUtil.hideSoftInput(this);
            LoadingDialog.showWithMessage(this, getString(R.string.login_activity_logging));
            AccountModel.getAccountManager()
                .login(countryCode, phoneNumber, password, loginType, this);
        }
    }

    private void loginWithQrCode() {
        // On success this dialog is dismissed in onQrCodeLoaded; on failure it is dismissed in
        // onFailed.
        LoadingDialog.show(this);
        new QrCodeLoginHelper()
            .request(SocialPlatform.getAppKey(), new QrCodeLoginHelper.Callback() {
                @Override
                public void onQrCodeLoaded(byte[] bytes) {
                    // Request code 4 is handled first in onActivityResult, before all other
                    // branches.
                    LoginQrCodeActivity.openForResult(LoginActivity.this, bytes, 4);
                    LoadingDialog.dismiss(LoginActivity.this);
                }

                @Override
                public void onFailed(String msg) {
                    ToastUtil.showLong(msg);
                    LoadingDialog.dismiss(LoginActivity.this);
                    // The failure is broadcast on the default EventBus in addition to the toast.
                    de.greenrobot.event.EventBus.getDefault().post(new Event(LandingActivity.QrAuthResult.QR_AUTH_FAIL));
                }

                @Override
                public void onAuthorized(String token) {
                    // Only the token is stored here. Login with it happens when the QR screen
                    // returns RESULT_OK for request 4.
                    qrCodeToken = token;
                    de.greenrobot.event.EventBus.getDefault().post(new Event(LandingActivity.QrAuthResult.QR_AUTH_SUCC));
                }
            });
    }

    // when true, WeChat login goes through a scanned QR code instead of the app
    private boolean canLoginWithWeChat() {
        // A phone always gets false and keeps in-app auth; a pad gets true only when the share
        // client is not installed.
        return DensityUtil.isPad(this) && !com.alvevel.business.share.ShareHelper.isClientInstalled(this);
    }

    /**
     * first_login is written as true only when the key is absent, so an existing value, even
     * false, is kept. The crash reporter user id is then set from the current account.
     * finishWithOK true gives result 2 when setPassword is set and 1 otherwise; false gives
     * RESULT_OK (-1).
     */
    private void finishWithResult(boolean finishWithOK, boolean setPassword) {
        Intent data = new Intent();
        SharedPreferences sharedPreferences = AccountModel.getPreferences();
        if (!sharedPreferences.contains("first_login")) {
            sharedPreferences.edit().putBoolean("first_login", true).apply();
        }

        CrashReport.setUserId(Long.toString(AccountModel.getAccount().getUserId()));

        if (finishWithOK) {
            if (setPassword) {
                setResult(2, data);
            } else {
                setResult(1, data);
            }
        } else {
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void onLoginFinished(boolean isLogin, int loginType, String des, boolean firstLogin, int setPasswordStatus) {
        // The dialog is dismissed whatever the outcome. On failure the description des is shown
        // and the screen stays open. The event is chosen from the field this.loginType, not from
        // the parameter.
        LoadingDialog.dismiss(this);

        if (isLogin) {
            if (this.loginType == 1) {
                Analytics.onEvent(this, "Login_Page", "学生登陆成功");
            } else {
                Analytics.onEvent(this, "Login_Page", "老师登陆成功");
            }
            // A setPasswordStatus of 1 maps to result 2; any other value maps to result 1 when
            // firstLogin is true. Example: firstLogin=true with setPasswordStatus=1 finishes with
            // 2.
            finishWithResult(firstLogin, setPasswordStatus == 1);
        } else {
            ToastUtil.show(des);
        }

        // This fires only for a successful login while a QR token is held; the token is then cleared.
        if (isLogin && !TextUtils.isEmpty(qrCodeToken)) {
            Analytics.onEvent(this, "Login_Page", "扫码登录成功");
        }
        qrCodeToken = null;
    }

    @Override
    public void onThirdAuthFinished(boolean succeed, int errorCode, String message) {
        // Only a failed auth dismisses the loading dialog here. After success the dialog stays up
        // until onLoginFinished dismisses it, and the message is shown in both cases.
        if (!succeed) {
            LoadingDialog.dismiss(this);
        }
        ToastUtil.show(message);
    }

    @Override
    public void onThirdAuthStart() {
        LoadingDialog.showWithMessage(this, getString(R.string.login_activity_logging));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 4 returns early, so its result codes never reach the general branches. RESULT_OK
        // logs in with qrCodeToken; any other result only dismisses the dialog.
        if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                LoadingDialog.show(this);
                AccountModel.getThirdPartyLogin().loginWithCode(qrCodeToken, this, this);
            } else {
                LoadingDialog.dismiss(this);
            }
            return;
        }

        // Branch order matters. For example, request 1 with result 1 fails the three
        // request-specific tests and reaches resultCode == 1, so it finishes with (true, false).
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finishWithResult(false, false);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            finishWithResult(false, false);
        } else if (requestCode == 1000
            && resultCode == RESULT_OK) {
            // Request 1000 with RESULT_OK copies the CountryCode extra into the phone input and
            // keeps the screen open.
            inputPhone.setCountryCode(data.getStringExtra("CountryCode"));
        } else if (resultCode == 1) {
            finishWithResult(true, false);
        } else if (resultCode == 2) {
            finishWithResult(true, true);
        } else if (resultCode == RESULT_OK) {
            // Any other RESULT_OK closes with RESULT_OK, except request 11101, which leaves the
            // screen open.
            if (requestCode != 11101) {
                finishWithResult(false, false);
            }
        }
    }
}
