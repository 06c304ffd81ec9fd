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
import com.alvevel.business.util.mode.AppModeManager;
import com.obvalia.login.core.LoginManager;
import com.obvalia.login.core.ReportHelper;
import com.obvalia.login.core.ServiceHolder;
import com.obvalia.login.view.InputPhoneNumberView;
import com.obvalia.login.view.InputView;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.toast.ToastManager;

import analytics.report.JsonMap;
import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import app.service.capability.ChannelConfigLocator;
import app.util.ContextUtils;
import app.util.DeviceUtils;
import app.util.NavBarUtils;
import app.router2.Router;

import account.CaptchaTask;
import account.LoginTask;

import java.util.HashMap;

/**
 * 手机号码输入界面
 */
public class InputPhoneNumberActivity extends BaseActivity implements View.OnClickListener,
        CaptchaTask.CaptchaCallback, LoginTask.LoginCallback, LoginManager.Callback2, InputView.TextChangeListener {

    @BindView(R.id.input_phone)
    InputPhoneNumberView vInputPhoneNumber;
    @BindView(R.id.text_confirm)
    TextView textConfirm;
    @BindView(R.id.vg_third_login)
    View vgThirdLogin;

    /**
     * Becomes true on the first tap of the next button, even when the number then fails
     * validation.
     */
    private boolean submitted;

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    public void onDismiss() {
        // Shows the logging-in HUD. onLoginResult dismisses it.
        XCProgressHUD.show(this, getString(StringResources.login_activity_logging));
    }

    @Override
    public void onResult(boolean visitor, int errorCode, String message) {
    }

    @Override
    public void onLoginResult(boolean success, int errorCode, String message, boolean openPush, int enterGrade) {
        XCProgressHUD.dismiss(this);
        if (success) {
            finishWithResult(openPush, enterGrade == 1);

        } else {
            ToastManager.showShort(message);
        }
    }

    /**
     * Maps to result codes 1, 2 or -1. -1 equals Activity.RESULT_OK, so the false branch reports
     * OK to the caller.
     */
    private void finishWithResult(boolean success, boolean visitor) {
        if (success) {
            if (visitor) {
                setResult(2);
            } else {
                setResult(1);
            }
        } else {
            setResult(-1);
        }
        finish();
    }

    @Override
    public void onResult(boolean success, boolean picCodeAvailable, long picCodeId, String picCodeUrl, boolean needPicCode, String message) {
        XCProgressHUD.dismiss(this);
        if (success) {
            RequestParams params = new RequestParams(vInputPhoneNumber.getCountryCode(), vInputPhoneNumber.getPhoneNumber(),
                    "", CaptchaTask.CaptchaType.kRegister);
            params.setPicCode(picCodeAvailable, picCodeId, picCodeUrl);
            // 28 is the request code for the verify code page. onActivityResult reads its result
            // through the non-1000 branch.
            InputVerifyCodeActivity.openVerifyCodePage(this, params, 28);
        } else {
            HashMap<String, String> params = new HashMap<>();
            String phone = vInputPhoneNumber.getPhoneNumber();
            String countryCode = vInputPhoneNumber.getCountryCode();
            // Nulls are replaced with "" so the report never contains "null". For example, country
            // code "86" with phone "123" gives "86-123".
            phone = null == phone ? "" : phone;
            countryCode = null == countryCode ? "" : countryCode;
            message = null == message ? "" : message;
            params.put("phone", countryCode + "-" + phone);
            params.put("err", message);
            ReportHelper.getInstance().report(this, "Register_Failure",
                    "手机号不合法", params);
            ToastManager.showLong(message);
        }
    }

    /**
     * The report tag depends on visitor state. The page opens through the router with
     * "request_code".
     */
    public static void startRegisterForResult(Activity activity, int requestCode) {
        if (ServiceHolder.getService().isVisitor()) {
            ReportUtils.reportTagged(activity, "Visitor_Version", "进入注册页面");
        } else {
            ReportUtils.reportTagged(activity, "Login_Page", "页面进入");
        }
        JsonMap params = new JsonMap();
        params.put("request_code", requestCode);
        Router.getInstance().navigate(activity, "/account/register/phone", params);
    }

    public static void startRegister(Context context) {
        // Visitors are reported only when the "has_enter_as_visitor" preference is set. A visitor
        // without it gets no report.
        if (ServiceHolder.getService().isVisitor() &&
                AppHolder.getInstance().getPreferences().getBoolean("has_enter_as_visitor", false)) {
            ReportUtils.reportTagged(context, "Visitor_Version", "进入注册页面");
        }
        if (!ServiceHolder.getService().isVisitor()) {
            ReportUtils.reportTagged(context, "Login_Page", "页面进入");
        }
        startRegisterWithExtFlags(context, 0);
    }

    public static void startRegisterWithFlags(Activity activity, int flags, int requestCode) {
        final Intent intent = new Intent(activity, InputPhoneNumberActivity.class);
        // setFlags replaces any existing flags. CLEAR_TOP and SINGLE_TOP are always set, and the
        // caller's flags are added only when positive.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (flags > 0) {
            intent.addFlags(flags);
        }
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void startRegisterWithExtFlags(Context context, int extFlags) {
        Activity activity = ContextUtils.findActivity(context);
        // Returns without navigating when the context has no backing Activity.
        if (activity == null) {
            return;
        }
        JsonMap bundle = new JsonMap();
        bundle.put("ext_flags", extFlags);
        Router.getInstance().navigate(activity, "/account/register/phone", bundle);
    }

    @Override
    public void onTextChange(String input) {
        if (TextUtils.isEmpty(vInputPhoneNumber.getInput())) {
            textConfirm.setEnabled(false);
        } else {
            textConfirm.setEnabled(true);
        }
    }

    @Override
    protected int getLayoutResId() {
        return LoginLayoutIds.activity_ac_input_phone_number;
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected void initViews() {
        // Third-party login is hidden when either condition holds.
        if (ChannelConfigLocator.getService().isChannelEnabled()
                || AppModeManager.getInstance().isStatusBarHidden()) {
            vgThirdLogin.setVisibility(View.GONE);
        }
        NavBarUtils.setupNavBar(this, findViewById(LoginResourceIds.navigator_bar));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 only updates the country code. Every other request code falls through to
        // the result mapping below.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                vInputPhoneNumber.setCountryCode(data.getStringExtra("CountryCode"));
            }
        } else {
            if (resultCode == RESULT_OK) {
                // A RESULT_OK for request 11101 leaves this page open. RESULT_OK for any other
                // request closes it.
                if (requestCode != 11101) {
                    finishWithResult(false, false);
                }
            } else if (resultCode == 1) {
                finishWithResult(true, false);
            } else if (resultCode == 2) {
                finishWithResult(true, true);
            }
        }
    }

    @Override
    protected void registerListeners() {
        vInputPhoneNumber.setOnTextChangedListener(this);
    }

    @OnClick
    @Override
    public void onClick(View v) {
        if (v.getId() == LoginResourceIds.text_confirm) {
            ReportUtils.reportTagged(this, "Login_Page", "手机号下一步");
            submitPhoneNumber();
        } else if (LoginResourceIds.img_qq == v.getId()) {
            LoginManager.getInstance().startLogin(this, ShareConfig.ShareChannel.kQQ, this, this);
            ReportUtils.reportTagged(this, "Login_Page", "点击QQ登陆");

        } else if (LoginResourceIds.img_wx == v.getId()) {
            LoginManager.getInstance().startLogin(this, ShareConfig.ShareChannel.kWeiXin, this, this);
            ReportUtils.reportTagged(this, "Login_Page", "点击微信登陆");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports an exit without any tap on the next button. The flag is set in
        // submitPhoneNumber.
        if (!submitted) {
            ReportHelper.getInstance().report(this, "Register_Failure",
                    "没点下一步直接退出输入手机号页面", null);
        }
    }

    private void submitPhoneNumber() {
        submitted = true;
        String phone = vInputPhoneNumber.getPhoneNumber();
        String countryCode = vInputPhoneNumber.getCountryCode();
        if (CharUtils.isPhoneNumber(phone)) {
            // The keyboard is hidden before the HUD is shown. onResult dismisses the HUD.
            DeviceUtils.hideKeyboard(InputPhoneNumberActivity.this);
            XCProgressHUD.show(this);
            ServiceHolder.getApi().requestVerifyCode(countryCode, phone,
                    CaptchaTask.CaptchaType.kRegister, 0, "", InputPhoneNumberActivity.this);
        } else {
            HashMap<String, String> params = new HashMap<>();
            phone = null == phone ? "" : phone;
            countryCode = null == countryCode ? "" : countryCode;
            params.put("phone", countryCode + "-" + phone);
            ReportHelper.getInstance().report(this, "Register_Failure",
                    "手机号不合法", params);
            ToastManager.showShort(getString(StringResources.tips_phone_invalid));
        }
    }
}
