/*
 * Screen that either binds a first phone number (no old number, a password field shown) or changes
 * an existing one (password hidden). Submit validates the phone and, in bind mode, the password,
 * then sends a captcha request. Success opens the verify-code page with request code 23, whose
 * result finishes this screen. In third-party-login bind mode, back presses are gated on
 * BindPhoneChecker. Until it answers, presses wait; an unbound account gets a dialog, and onCancel
 * is the exit that bypasses that gate.
 */
package com.obvalia.login;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.business.app.BaseActivity;
import com.obvalia.login.core.BindPhoneChecker;
import com.obvalia.login.view.ForceBindPhoneDlg;
import com.obvalia.login.view.InputPhoneNumberView;
import com.obvalia.login.view.InputView;
import com.obvalia.login.view.PasswordInputView;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.toast.ToastHelper;

import app.util.DeviceUtils;
import app.util.NavBarUtils;
import account.CaptchaTask;
import analytics.report.JsonMap;
import app.router2.Router;

/**
 * 修改手机号
 */
public class ModifyPhoneNumberActivity extends BaseActivity implements
        CaptchaTask.CaptchaCallback,
        InputView.TextChangeListener,
        ForceBindPhoneDlg.ActionListener2,
        BindPhoneChecker.Callback2 {

    /**
     * Visible and required only in bind mode; updatePasswordVisibility hides it when an old phone
     * number exists.
     */
    @BindView(R.id.input_password)
    PasswordInputView passwordInputView;

    @BindView(R.id.text_confirm)
    TextView textConfirm;

    @BindView(R.id.input_phone)
    InputPhoneNumberView vInputPhoneNumber;

    @BindView(R.id.text_desc)
    TextView textDesc;

    @BindView(R.id.text_title)
    TextView textTitle;

    private String oldPhoneNumber;


    private String descText;
    private String hintText;
    private String confirmText;
    private String titleText;

    /**
     * True only when the launch passed bindType 1, which puts the "is_thrid_login_bind" extra.
     */
    private boolean isThirdLoginBind;

    // 只有绑定的时候才真正比较有用
    private boolean forceBind;
    /**
     * Set once BindPhoneChecker answers. Until then, back presses are held in backPending. onBound
     * sets forceBind to false and onUnbound sets it to true.
     */
    private boolean bindReady;
    private boolean backPending;

    /**
     * 通过路由打开修改手机号页面
     */
    public static void launchWithOldPhone(Activity activity, String oldPhone) {
        // Opens the page through the router with the old number in the route data, not as an
        // Intent extra like startModifyPhone uses.
        JsonMap data = new JsonMap();
        data.put("old_phone", oldPhone);
        String path = String.format("/account/modify/phone?type=0");
        Router.getInstance().open(activity, path, data);
    }

    /**
     * 绑定手机号，也借助这里来实现
     */
    public static void startModifyPhone(Activity activity, String oldPhone, int requestCode, int bindType, JsonMap extras) {
        // extras must be non-null because getBooleanOr is called on it directly.
        Intent it = new Intent(activity, ModifyPhoneNumberActivity.class);
        it.putExtra("old_phone_number", oldPhone);
        it.putExtra("need_request_permission",
                extras.getBooleanOr("need_request_permission", false));
        if (bindType == 1) {
            it.putExtra("is_thrid_login_bind", true);
        }

        // A requestCode of 0 or below starts without asking for a result, so the caller gets no
        // RESULT_OK callback.
        if (requestCode > 0) {
            activity.startActivityForResult(it, requestCode);
        } else {
            activity.startActivity(it);
        }
    }

    @OnClick
    public void submit() {
        String phone = vInputPhoneNumber.getPhoneNumber();
        requestModifyPhone(phone);
    }

    @Override
    protected void getViews() {
    }

    @Override
    protected int getLayoutResId() {
        return LoginLayoutIds.activity_act_modify_phone_number;
    }

    @Override
    protected boolean initData() {
        oldPhoneNumber = getIntent().getStringExtra("old_phone_number");
        isThirdLoginBind = getIntent().getBooleanExtra("is_thrid_login_bind", false);
        // An empty or missing old number selects bind-mode texts, and a non-empty one selects
        // change-number texts.
        if (TextUtils.isEmpty(oldPhoneNumber)) {
            titleText = getString(StringResources.bind_phone_number);
            descText = getString(StringResources.bind_phone_number_prompt);
            hintText = getString(StringResources.input_phone_number_hint);
        } else {
            titleText = getString(StringResources.tips_change_phone_number);
            descText = getString(StringResources.modify_mobile_description);
            hintText = getString(StringResources.tips_input_new_phone);
        }
        confirmText = getString(StringResources.next);

        if (isThirdLoginBind) {
            // 必须要绑定到手机号才允许退出
            BindPhoneChecker.checkPhoneBound(this);
        }
        return true;
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {
        // Calls super directly so the overridden onBackPressed, which would show the dialog again
        // while forceBind is true, is skipped.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void initViews() {
        textTitle.setText(titleText);
        textConfirm.setText(confirmText);
        textDesc.setText(descText);
        vInputPhoneNumber.setHint(hintText);
        updatePasswordVisibility();

        NavBarUtils.adaptStatusBar(this, findViewById(LoginResourceIds.navigator_bar));
    }

    /**
     * 旧手机号为空表明是第一次绑定，设置密码。否则为普通的修改手机号
     */
    private void updatePasswordVisibility() {
        // In change mode the hidden password field leaves a gap, so the phone input's top margin
        // is raised to 88dp.
        if (!TextUtils.isEmpty(oldPhoneNumber)) {
            passwordInputView.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vInputPhoneNumber.getLayoutParams();
            layoutParams.topMargin = DeviceUtils.dpToPx(88.0F, this);
        } else {
            passwordInputView.setHint(getString(StringResources.set_password_hint));
        }
    }

    @Override
    protected void registerListeners() {
        // Both inputs report to onTextChange, so editing either one re-evaluates the confirm
        // button.
        vInputPhoneNumber.setOnTextChangedListener(this);

        passwordInputView.setOnTextChangedListener(this);
    }

    @Override
    protected void onNavBarRightViewClick() {

    }


    private void requestModifyPhone(final String newPhoneNumber) {
        // The phone is checked first; the password rule applies only in bind mode (empty old
        // number).
        if (!CharUtils.isValidPhone(newPhoneNumber)) {
            ToastHelper.showShort(getString(StringResources.tips_phone_invalid));
            return;
        }
        String tip;
        if (TextUtils.isEmpty(oldPhoneNumber)
                && !CharUtils.isValidPassword(passwordInputView.getInput().toString())) {
            // Inclusive 6–20: a 4-char input gets the length prompt, a 10-char input that fails
            // CharUtils gets the invalid prompt.
            if (passwordInputView.getInput().length() >= 6 &&
                    passwordInputView.getInput().length() <= 20) {
                tip = getString(StringResources.tips_password_invalid);
            } else {
                tip = getString(StringResources.tips_password_length_limit_prompt);
            }
            ToastHelper.showShort(tip);
            return;
        }
        // 新手机号码需要发送验证码，发送成功后跳转到更改手机号码，输入验证码页面
        XCProgressHUD.show(this);
        // The country code and number are read again from the view, and the reply comes back to
        // onResult on this activity.
        CaptchaTask task = new CaptchaTask(vInputPhoneNumber.getCountryCode(),
                vInputPhoneNumber.getPhoneNumber(),
                CaptchaTask.CaptchaType.kModifyPhoneNumber,
                0L,
                "",
                ModifyPhoneNumberActivity.this);
        task.send();
    }

    @Override
    public void onResult(boolean success, boolean needPicVerify, long counts, String picUrl, boolean canCall, String tips) {
        // Dismissed before branching so the overlay from requestModifyPhone always closes.
        XCProgressHUD.dismiss(this);
        if (success) {
            // Bundles what the verify page needs: country code, number, the password input
            // (possibly empty in change mode), the captcha type and the picture-verify details
            // from this reply.
            RequestParams requestParams = new RequestParams(vInputPhoneNumber.getCountryCode(),
                    vInputPhoneNumber.getPhoneNumber(),
                    passwordInputView.getInput(),
                    CaptchaTask.CaptchaType.kModifyPhoneNumber);
            requestParams.setVerifyInfo(needPicVerify, counts, picUrl);
            InputVerifyCodeActivity.openVerifyCodePage(this, requestParams, 23);
        } else {
            ToastHelper.showShort(tips);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 23) {
            // Publishes the entered number to the shared LiveData on every return from request 23,
            // even when verification did not succeed.
            LoginLiveDataHolder.instance.getLiveData().setValue(vInputPhoneNumber.getPhoneNumber());
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (1000 == requestCode) {
            // 选择了国际区号
            if (resultCode == RESULT_OK) {
                // Request 1000 returns the picked country code, which is applied only on
                // RESULT_OK.
                String countryCode = data.getStringExtra("CountryCode");
                vInputPhoneNumber.setCountryCode(countryCode);
            }
        } else if (24000 == requestCode) {
            // Any OK from request 24000 ends this screen with OK as well.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Outside third-party-login binding, back behaves normally with no result set.
        if (!isThirdLoginBind) {
            super.onBackPressed();
            return;
        }
        if (bindReady) {
            // An unbound account gets the force-bind dialog instead of leaving; its onCancel is
            // the way out.
            if (forceBind) {
                ForceBindPhoneDlg.show(this, this);
            } else {
                setResult(Activity.RESULT_OK);
                super.onBackPressed();
            }
        } else {
            // The press is remembered and the overlay shown, so onBound or onUnbound can replay it
            // once bindReady is true.
            backPending = true;
            XCProgressHUD.show(this);
        }
    }

    @Override
    public void onBound() {
        XCProgressHUD.dismiss(this);
        bindReady = true;
        forceBind = false;
        if (backPending) {
            // bindReady is already true here, so the replay goes straight to the dialog or exit
            // branch.
            onBackPressed();
        }
    }

    @Override
    public void onUnbound() {
        XCProgressHUD.dismiss(this);
        bindReady = true;
        forceBind = true;
        if (backPending) {
            onBackPressed();
        }
    }

    @Override
    public void onTextChange(String input) {
        // Enabled when the phone input is non-empty and either an old number exists or a password
        // was typed, e.g. bind mode with phone filled but password empty stays disabled.
        if ((!TextUtils.isEmpty(oldPhoneNumber)
                || !TextUtils.isEmpty(passwordInputView.getInput()))
                && !TextUtils.isEmpty(vInputPhoneNumber.getInput())) {
            textConfirm.setEnabled(true);
        } else {
            textConfirm.setEnabled(false);
        }
    }
}
