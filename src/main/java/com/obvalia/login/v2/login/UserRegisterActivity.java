/*
 * Registration screen where the user enters a phone number, a verification code and, when
 * required, an image code, then taps confirm to register. initData builds the LoginPresenter that
 * performs the registration. initViews builds a VerifyCodePresenter for the register code type
 * around the phone, code and image-code views. The confirm click depends on both presenters, so
 * they must exist before it fires. On success the new-user flag goes to LandingPresenter and the
 * screen finishes. Page entry, exit, stay time, back clicks and register clicks are all reported
 * under one page name.
 */
package com.obvalia.login.v2.login;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.EnvSwitchHelper;
import com.obvalia.login.LoginLayoutIds;
import com.obvalia.login.StringResources;
import com.obvalia.login.v2.land.LandingPresenter;
import com.obvalia.login.v2.thirdlogin.ThirdLoginInfo;
import com.obvalia.login.v2.widget.InputImageVerifyCodeView;
import com.obvalia.login.v2.widget.InputPhoneNumberViewV2;
import com.obvalia.login.v2.widget.InputVerifyCodeView;
import com.obvalia.login.v2.widget.InputViewWithCloseIcon;
import com.obvalia.login.v2.widget.LoginConfirmButton;
import com.obvalia.login.v2.widget.LoginTitleView;
import com.obvalia.login.v2.widget.PrivacyView;
import com.obvalia.login.v2.widget.VerifyCodePresenter;

import account.VerifyCodeV2Task;
import app.analytics.ReportUtils;
import app.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class UserRegisterActivity extends BaseActivity {

    @BindView(R.id.vg_title)
    LoginTitleView vgTitle;
    @BindView(R.id.view_phone)
    InputPhoneNumberViewV2 viewPhone;
    @BindView(R.id.view_verifycode)
    InputVerifyCodeView viewVerify;
    @BindView(R.id.text_confirm)
    LoginConfirmButton loginConfirmButton;
    @BindView(R.id.view_imagecode)
    InputImageVerifyCodeView viewImageCode;

    @BindView(R.id.vg_privacy)
    PrivacyView privacyView;

    @BindView(R.id.view_rect)
    View viewRect;
    private LoginPresenter presenter;
    private VerifyCodePresenter verifyHelper;
    private EnvSwitchHelper titleHelper;

    /**
     * Seconds since the epoch at the last onStart; onStop subtracts it from the current time to
     * report the stay.
     */
    private long enterTime;

    @Override
    protected int getLayoutResId() {
        return LoginLayoutIds.login_user_register_act;
    }

    @Override
    protected void getViews() {

    }

    /**
     * The generated binding attaches this handler to the container view, so taps on the background
     * close the keyboard.
     */
    @OnClick
    public void hideKeyboard() {
        DeviceUtils.hideKeyboard(this);
    }

    @Override
    protected boolean initData() {
        // Only the success and click callbacks act. Failures are already toasted by the presenter,
        // so the other callbacks stay empty.
        presenter = new LoginPresenter(this, new LoginPresenter.LoginCallback() {
            @Override
            public void onThirdPartyResult(ThirdLoginInfo info) {

            }

            @Override
            public void onRegisterSuccess(boolean isNew) {
                ReportUtils.reportTaggedDefault(PAGE_NAME, "注册按钮点击且注册成功");
                // LandingPresenter receives whether the account is new before this screen
                // finishes.
                LandingPresenter.setNewUserResult(UserRegisterActivity.this, isNew);
                finish();
            }

            @Override
            public void onRegisterFailed() {

            }

            @Override
            public void onRegisterError(String error) {

            }

            @Override
            public void onRegisterClick() {
                // 注册按钮点击
                ReportUtils.reportTaggedDefault(PAGE_NAME, "注册按钮点击");
            }
        }, PAGE_NAME);
        titleHelper = new EnvSwitchHelper(this);
        titleHelper.installEnvSwitcher(vgTitle);

        ReportUtils.reportTaggedDefault(PAGE_NAME, "手机号输入框点击");

        return true;
    }

    @Override
    protected void initViews() {
        updateLayoutMargins();
        VerifyCodePresenter.CodeRequest request = new VerifyCodePresenter.CodeRequest();
        request.type = VerifyCodeV2Task.VerifyCodeType.kRegister;
        // The request selects the register code type. canProceed always lets a code be sent.
        // onSuccess recomputes the margins because the landscape tablet margin depends on whether
        // the image code row is shown.
        verifyHelper = new VerifyCodePresenter(this, true, request, viewVerify, viewImageCode, viewPhone, new VerifyCodePresenter.VerifyCallback() {
            @Override
            public boolean canProceed() {
                return true;
            }

            @Override
            public void onSuccess() {
                updateLayoutMargins();
            }
        });
        vgTitle.setTitle(getString(StringResources.login_activity_register));
        loginConfirmButton.setText(StringResources.register);
        // Called once here so the button starts in the correct state before any text changes.
        updateConfirmButton();

        viewPhone.setUMEvent(PAGE_NAME);
        viewVerify.setUMEvent(PAGE_NAME);
        viewImageCode.setUMEvent(PAGE_NAME);
        verifyHelper.setTag(PAGE_NAME);
    }

    // Positions the input area and confirm button depending on phone / tablet and orientation
    public void updateLayoutMargins() {
        // Returns early while viewRect is unbound, because every branch below writes to its layout
        // params.
        if (viewRect == null) {
            return;
        }
        // Phone: the box takes 0.88 of the width, and its top margin scales against a 1300 long
        // side; for example, a long side of 2600 gives 60*2600/1300 = 120 before dpToPx.
        if (!DeviceUtils.isTablet(this)) {
            ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).matchConstraintPercentWidth = 0.88f;
            ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).topMargin = DeviceUtils.dpToPx((int) (60.0f * DeviceUtils.getLongSide(this) / 1300.0f), this);
            ((ViewGroup.MarginLayoutParams)loginConfirmButton.getLayoutParams()).topMargin = DeviceUtils.dpToPx(45.0f, this);
        } else {
            // Tablet portrait: the box takes 0.56 of the width, and the margin scales 180 against
            // a 2048 long side, so a long side of 2048 gives 180 before dpToPx.
            if (DeviceUtils.isPortrait(this)) {
                ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).topMargin = DeviceUtils.dpToPx((int) (180.0f * DeviceUtils.getLongSide(this) / 2048.0f), this);
                ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).matchConstraintPercentWidth = 0.56f;
            } else {
                // verifyHelper can still be null because initViews calls this before creating it.
                // With the image code row shown, the factor drops from 30 to 2, so a 1500 short
                // side gives 2 instead of 30 before dpToPx.
                int t = (verifyHelper != null && verifyHelper.isImageCodeShown()) ? 2 : 30;
                ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).topMargin = DeviceUtils.dpToPx(
                        (int) (t * 1.0f * DeviceUtils.getShortSide(this) / 1500.0f), this);
                ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).matchConstraintPercentWidth = 0.4f;
            }

            ((ViewGroup.MarginLayoutParams)loginConfirmButton.getLayoutParams()).topMargin = DeviceUtils.dpToPx(65.0f, this);
        }
    }

    private void updateConfirmButton() {
        // Enabled only when phone, country code and verification code are all non-empty. The image
        // code is not checked here.
        loginConfirmButton.setEnabled(!TextUtils.isEmpty(viewPhone.getPhone()) && !TextUtils.isEmpty(viewPhone.getCountryCode()) && !TextUtils.isEmpty(viewVerify.getVerifyCode()));
    }

    @Override
    protected void registerListeners() {
        loginConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtils.hideKeyboard(UserRegisterActivity.this);
                // verifyHelper supplies the verify type the code was sent for; it is passed to
                // register as tempAuth.
                presenter.register(viewPhone.getCountryCode(), viewPhone.getPhone(), viewVerify.getVerifyCode(), verifyHelper.getVerifyType());
            }
        });
        viewPhone.setTextChangedListener(new InputViewWithCloseIcon.TextChangedListener() {
            @Override
            public void onChanged(String msg) {
                updateConfirmButton();
            }
        });
        viewVerify.setTextChangedListener(new InputViewWithCloseIcon.TextChangedListener() {
            @Override
            public void onChanged(String msg) {
                updateConfirmButton();
            }
        });
        vgTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportUtils.reportTaggedDefault(PAGE_NAME, "后退按钮点击");

                onBackPressed();
            }
        });
    }

    /**
     * Opens the screen with SINGLE_TOP and request code 2000, so the caller gets the outcome in
     * its own onActivityResult.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UserRegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Request 1000 carries a country code picked on another screen; results without a
        // CountryCode extra are ignored.
        if (requestCode == 1000 && resultData != null && resultData.hasExtra("CountryCode")) {
            viewPhone.setCountryCode(resultData.getStringExtra("CountryCode"));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The margins depend on orientation, so they are recomputed when the configuration changes
        // without recreating the activity.
        updateLayoutMargins();
    }

    private static final String PAGE_NAME = "Register_Verification_Code_Page";

    @Override
    protected void onStart() {
        super.onStart();
        // Integer division truncates to whole seconds, so a stay shorter than a second reports 0.
        enterTime = System.currentTimeMillis() / 1000;
        ReportUtils.reportTaggedDefault(PAGE_NAME, "进入页面");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Map<String, String> params = new HashMap<>();
        // For example, entering at 1000 s and leaving at 1042 s reports stay=42.
        params.put("stay", String.valueOf(System.currentTimeMillis() / 1000 - enterTime));
        ReportUtils.reportWithParams(this, PAGE_NAME, "页面停留时长", params);
        ReportUtils.reportTaggedDefault(PAGE_NAME, "退出页面");
    }
}
