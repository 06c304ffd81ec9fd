/*
 * Password-reset first step: the user enters a phone number, and the next button stays enabled
 * only while the field has input. Tapping next checks the number's format, shows a progress HUD
 * and asks the API for a reset verification code. onResult dismisses the HUD and, on success,
 * opens the verification-code page with request code 28. When that page returns RESULT_OK, this
 * activity passes RESULT_OK on and finishes, and request code 1000 returns a chosen country code
 * into the phone field.
 */
package com.obvalia.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.business.app.BaseActivity;
import com.obvalia.login.core.ServiceHolder;
import com.obvalia.login.view.InputPhoneNumberView;
import com.obvalia.login.view.InputView;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.toast.ToastManager;

import analytics.report.JsonMap;
import app.util.NavBarUtils;
import app.router2.Router;

import account.CaptchaTask;

public class FindPasswordInputPhoneNumberActivity extends BaseActivity implements View.OnClickListener, CaptchaTask.CaptchaCallback, InputView.TextChangeListener {

    public static void startResetPassword(Activity activity, int requestCode) {
        JsonMap params = new JsonMap();
        params.put("request_code", requestCode);
        Router.getInstance().navigate(activity, "/account/reset/passwd", params);
    }

    /**
     * A requestCode of 0 or less starts the page with no result expected; for example, 5 opens it
     * for a result and 0 does not.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, FindPasswordInputPhoneNumberActivity.class);
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    private InputPhoneNumberView phoneInput;
    private TextView nextButton;

    private void requestResetCode() {
        // This activity is the callback, so the outcome arrives in onResult below.
        ServiceHolder.getApi().requestVerifyCode(
                phoneInput.getCountryCode(),
                phoneInput.getPhoneNumber(),
                CaptchaTask.CaptchaType.kResetPassword,
                0,
                "",
                this);
    }

    @Override
    public void onResult(boolean success, boolean picCodeAvailable, long picCodeId, String picCodeUrl, boolean needPicCode, String message) {
        XCProgressHUD.dismiss(this);
        if (success) {
            // Country code and number are read from the field again here, so they are whatever it
            // holds when the reply arrives.
            RequestParams params = new RequestParams(phoneInput.getCountryCode(), phoneInput.getPhoneNumber(),
                    "", CaptchaTask.CaptchaType.kResetPassword);
            params.setPicCode(picCodeAvailable, picCodeId, picCodeUrl);
            InputVerifyCodeActivity.openVerifyCodePage(this, params, 28);
        } else {
            ToastManager.showLong(message);
        }
    }

    @Override
    public void onTextChange(String input) {
        // The button state depends on the field's own input, not on the text passed in.
        if (!TextUtils.isEmpty(phoneInput.getInput())) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return LoginLayoutIds.activity_ac_find_password_input_phone_number;
    }

    @Override
    protected void getViews() {
        nextButton = findViewById(LoginResourceIds.bnNext);
        phoneInput = findViewById(LoginResourceIds.vInputPhoneNumber);
        NavBarUtils.setupNavBar(this, findViewById(LoginResourceIds.navigator_bar));
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The country code comes back in the CountryCode extra, and data is only read when the
        // result is OK.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                phoneInput.setCountryCode(data.getStringExtra("CountryCode"));
            }
        } else if (requestCode == 28) {
            // Request 28 is the verification-code page opened in onResult.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void registerListeners() {
        nextButton.setOnClickListener(this);
        phoneInput.setOnTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == LoginResourceIds.bnNext) {
            // The format is checked before the HUD appears, so an invalid number makes no request.
            if (CharUtils.isPhoneNumber(phoneInput.getPhoneNumber())) {
                XCProgressHUD.show(this);
                requestResetCode();
            } else {
                ToastManager.showShort("手机格式错误");
            }
        }
    }
}
