/*
 * Runs a phone-number login screen. The user enters a number, gets a verification code, and then
 * logs in or registers; third-party icons and WeChat QR login are the alternatives. BaseActivity
 * hooks (getLayoutResId, getViews, initData, initViews, registerListeners) build the screen.
 * VerifyCodePresenter requests codes and LoginPresenter performs the login; its success callbacks
 * set a result through LandingPresenter and finish. The login button and the third-party icons are
 * gated on the privacy checkbox or a privacy dialog confirmation. A login mode observed from a
 * GuestViewModel feeds loginStatus, and sizes are recomputed on every configuration change and
 * login-mode update.
 */
package com.obvalia.login.v2.login;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.share.WeChatShare;
import com.alvevel.business.util.DrawableFactory;
import com.alvevel.business.util.EnvSwitchHelper;
import com.alvevel.business.util.mode.AppModeManager;
import com.obvalia.login.DrawableRes2;
import com.obvalia.login.LoginResourceIds;
import com.obvalia.login.LoginLayoutIds;
import com.obvalia.login.StringResources;
import com.obvalia.login.v2.land.LandingPresenter;
import com.obvalia.login.v2.login.config.GuestViewModel;
import com.obvalia.login.v2.login.config.GuestViewModelFactory;
import com.obvalia.login.v2.login.config.LoginMode;
import com.obvalia.login.v2.login.type.LoginType;
import com.obvalia.login.v2.login.type.LoginVerifyTypeManager;
import com.obvalia.login.v2.thirdlogin.DushulangAuthActivity;
import com.obvalia.login.v2.thirdlogin.HonorAuthHelper;
import com.obvalia.login.v2.thirdlogin.ThirdLoginInfo;
import com.obvalia.login.v2.widget.InputImageVerifyCodeView;
import com.obvalia.login.v2.widget.InputPhoneNumberViewV2;
import com.obvalia.login.v2.widget.InputVerifyCodeView;
import com.obvalia.login.v2.widget.InputViewWithCloseIcon;
import com.obvalia.login.v2.widget.PrivacyDlgV2;
import com.obvalia.login.v2.widget.PrivacyView;
import com.obvalia.login.v2.widget.ThirdLoginView;
import com.obvalia.login.v2.widget.VerifyCodeLoginView;
import com.obvalia.login.v2.widget.VerifyCodePresenter;
import com.obvalia.login.v2.widget.WechatQrLoginView;
import com.obvalia.login.view.LoginPrivacyStore;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.toast.ToastHelper;

import app.util.DeviceUtils;
import app.widget.ViewUtils;
import account.VerifyCodeV2Task;
import app.analytics.ReportUtils;
import apm.log.ApmLogger;
import analytics.report.JsonMap;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneAndVerifyCodeLoginActivity extends BaseActivity {

    @BindView(R.id.view_phone)
    InputPhoneNumberViewV2 viewPhone;
    @BindView(R.id.text_login)
    TextView textLogin;
    @BindView(R.id.text_skip)
    TextView textSkip;
    @BindView(R.id.vg_privacy)
    PrivacyView privacyView;
    @BindView(R.id.vg_third_login)
    ThirdLoginView vgThirdLogin;
    @BindView(R.id.text_pwd_login)
    TextView textPwdLogin;
    @BindView(R.id.text_wechat_qr_login)
    TextView textWechatQrLogin;
    @BindView(R.id.wechatLoginView)
    WechatQrLoginView wechatQrLoginView;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.view_rect)
    View viewRect;
    @BindView(R.id.img_logo)
    ImageView imgLogo;
    InputVerifyCodeView verifyCodeInput;
    InputImageVerifyCodeView imageVerifyCodeInput;
    TextView registerText;
    VerifyCodeLoginView verifyCodeLoginView;
    ImageView loginImage;

    /**
     * Requests verification codes. In quickLogin mode it drives verifyCodeLoginView in both the
     * code and the image-code roles.
     */
    private VerifyCodePresenter loginController;
    private LoginPresenter loginPresenter;

    /**
     * Created lazily by showPrivacyDialog and kept attached to the content root, so later calls
     * only show it again.
     */
    private PrivacyDlgV2 privacyDialog;

    private EnvSwitchHelper logoLoader;
    private WechatQrLoginPresenter wechatLoginHelper;
    private GuestViewModel loginViewModel;

    /**
     * Wall-clock seconds at the last onResume; onPause subtracts it to report how long the page
     * stayed open.
     */
    private long resumeTime;
    /**
     * 0 means nothing is pending. goRegister sets 1 when it must wait for privacy consent, and the
     * dialog's onConfirm resumes goRegister only for 1. Both confirm and cancel reset it to 0.
     */
    private int pendingAction = 0;
    private boolean quickLogin;
    private LoginType loginType = LoginType.DEFAULT;
    /**
     * Updated by the GuestViewModel observer in onCreate. hasPendingLogin reads it and skipLogin
     * reports it.
     */
    private LoginMode loginStatus = LoginMode.UNKNOWN;
    private boolean loginAndRegister;

    /**
     * One-shot guard: the verify-code listener auto-clicks login the first time a 4-character code
     * completes a valid form, then clears this.
     */
    private boolean autoSubmit = true;
    /**
     * Makes onResume send the phone-input report only on the first resume.
     */
    private boolean firstResume = true;

    private boolean privacyConfirmed;

    /**
     * Builds a pill-shaped background whose corner radius is half the height, so a 100 px button
     * gets 50 px corners. StateListDrawable uses the first state set that matches. The enabled
     * blue shape must therefore be added before the empty state set, which matches every state and
     * serves as the grey disabled fallback.
     */
    private Drawable createButtonBackground(int heightPx) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int cornerRadius = heightPx / 2;
        GradientDrawable enabledDrawable = DrawableFactory.createRoundedDrawable(cornerRadius, "#3389ff");
        GradientDrawable disabledDrawable = DrawableFactory.createRoundedDrawable(cornerRadius, "#CCCCCC");
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enabledDrawable);
        stateListDrawable.addState(new int[]{}, disabledDrawable);
        return stateListDrawable;
    }

    /**
     * quickLogin is checked before loginAndRegister. With quickLogin true the name is
     * Login_Verification_Code_Page_quickLogin whatever loginAndRegister holds; with both false no
     * suffix is added.
     */
    private String getPageName() {
        String pageName = "Login_Verification_Code_Page";
        if (quickLogin) {
            pageName += "_quickLogin";
        } else if (loginAndRegister) {
            pageName += "_loginAndRegister";
        }
        return pageName;
    }

    private void skipLogin() {
        LandingPresenter.setGuestResult(this);
        LoginVerifyTypeManager.INSTANCE.logLoginResult(this.loginStatus);
        finish();
    }

    /**
     * Phone-only check used in quickLogin mode, where the code is typed later in
     * verifyCodeLoginView. Country code 86 needs exactly 11 characters, so a 10-digit entry is
     * rejected. Any other non-empty country code accepts any non-empty number.
     */
    private boolean isPhoneValid() {
        String countryCode = viewPhone.getCountryCode();
        String phone = viewPhone.getPhone();
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phone)) {
            return false;
        }
        if (TextUtils.equals(countryCode, "86")) {
            return phone.length() == 11;
        }
        return true;
    }

    /**
     * True only when an account is already logged in and the observed mode is neither UNKNOWN nor
     * NORMAL. In that case goRegister returns a guest result instead of registering.
     */
    private boolean hasPendingLogin() {
        if (!AppHolder.getInstance().getAccount().hasLogin()) {
            return false;
        }
        return loginStatus != LoginMode.UNKNOWN && loginStatus != LoginMode.NORMAL;
    }

    /**
     * Same rules as isPhoneValid plus a non-empty code from verifyCodeInput. Used outside
     * quickLogin mode and by the auto-submit check.
     */
    private boolean isVerifyFormValid() {
        String countryCode = viewPhone.getCountryCode();
        String phone = viewPhone.getPhone();
        String verifyCode = verifyCodeInput.getVerifyCode();
        if (TextUtils.isEmpty(countryCode)
                || TextUtils.isEmpty(phone)
                || TextUtils.isEmpty(verifyCode)) {
            return false;
        }
        if (TextUtils.equals(countryCode, "86")) {
            return phone.length() == 11;
        }
        return true;
    }

    public static void start(Activity activity) {
        startForResult(activity, null);
    }

    /**
     * Tablets get PhoneAndVerifyCodeLoginLandActivity. Request code 2000 matches the branch in
     * onActivityResult that passes an OK result up and finishes this screen as well.
     */
    public static void startForResult(Activity activity, JsonMap params) {
        Intent intent = new Intent(
                activity,
                DeviceUtils.isTablet(activity) ? PhoneAndVerifyCodeLoginLandActivity.class : PhoneAndVerifyCodeLoginActivity.class
        );
        intent.addFlags(536870912);
        activity.startActivityForResult(intent, 2000);
    }

    /**
     * quickLogin needs only a valid phone because the code is entered afterwards. loginImage and
     * textLogin are kept in step because loginImage's click delegates to textLogin.
     */
    private void updateLoginButton() {
        if (quickLogin) {
            boolean valid = isPhoneValid();
            loginImage.setEnabled(valid);
            textLogin.setEnabled(valid);
        } else {
            textLogin.setEnabled(isVerifyFormValid());
        }
    }

    /**
     * Resizes the screen for a phone, a pad with orientation 1, or any other pad orientation.
     * Returns early on a null viewRect, so calling it before views are bound is harmless; the
     * login-mode observer registered in onCreate may do that.
     */
    private void applyLayoutForOrientation(int orientation) {
        if (viewRect == null) {
            return;
        }

        ThirdLoginView.UIConfig uiConfig = new ThirdLoginView.UIConfig();
        boolean pad = DisplayUtils.isPad(this);
        // Phones keep 0.9. In the pad orientation-1 branch, the local sf sets the widths while
        // scaleFactor stays 0.9 and still drives the shared scaling after the branch.
        float scaleFactor = 0.9f;

        if (!pad) {
            // Phone layout with fixed sizes
            ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).matchConstraintPercentWidth = scaleFactor;
            ((ConstraintLayout.LayoutParams) imgLogo.getLayoutParams()).matchConstraintPercentWidth = 0.224f;
            ((ConstraintLayout.LayoutParams) imgLogo.getLayoutParams()).verticalBias = 0.14f;
            imgBg.setImageResource(DrawableRes2.login_landing_bg_portrait);
            ((ConstraintLayout.LayoutParams) viewPhone.getLayoutParams()).verticalBias = 0.35f;

            // Phone sizes are fixed dp values. The button's corner radius follows its 50 dp height
            // through createButtonBackground.
            int buttonHeight = DeviceUtils.dpToPx(50.0f, this);
            ConstraintLayout.LayoutParams buttonParams = (ConstraintLayout.LayoutParams) textLogin.getLayoutParams();
            buttonParams.height = buttonHeight;
            buttonParams.topMargin = DeviceUtils.dpToPx(30.0f, this);
            textLogin.setBackground(createButtonBackground(buttonHeight));
            textLogin.setTextSize(1, 16.0f);

            ((ConstraintLayout.LayoutParams) registerText.getLayoutParams()).topMargin = DeviceUtils.dpToPx(16.0f, this);
            registerText.setTextSize(1, 15.0f);
            textPwdLogin.setTextSize(1, 15.0f);
            textWechatQrLogin.setTextSize(1, 15.0f);

            // Third-login panel width is 0.9 of the screen's short side, matching viewRect's
            // share; a 1080 px short side gives 972 px.
            uiConfig.width = (int) (DeviceUtils.getShortSide(AppContext.getContext()) * scaleFactor);
            uiConfig.bottomPadding = DeviceUtils.dpToPx(90.0f, this);
            vgThirdLogin.setUIConfig(uiConfig);

            ((ConstraintLayout.LayoutParams) textSkip.getLayoutParams()).rightMargin = DeviceUtils.dpToPx(16.0f, this);
        } else {
            float sf;
            // Orientation 1 on a pad: the card is 65% wide, and the panel width uses the same 0.65
            // of the short side.
            if (orientation == 1) {
                sf = 0.65f;
                ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).matchConstraintPercentWidth = sf;
                ((ConstraintLayout.LayoutParams) imgLogo.getLayoutParams()).matchConstraintPercentWidth = 0.16f;
                ((ConstraintLayout.LayoutParams) imgLogo.getLayoutParams()).verticalBias = 0.12f;
                imgBg.setImageResource(DrawableRes2.login_landing_bg_portrait);
                uiConfig.width = (int) (DeviceUtils.getShortSide(AppContext.getContext()) * sf);
                ((ConstraintLayout.LayoutParams) viewPhone.getLayoutParams()).verticalBias = 0.3f;
                ((ConstraintLayout.LayoutParams) textSkip.getLayoutParams()).bottomMargin = DeviceUtils.dpToPx(20.0f, this);
            } else {
                // Scale relative to a 1500px short side, never above 1
                scaleFactor = 1.0f * DeviceUtils.getShortSide(this) / 1500.0f;
                // isXiaoAiYinXiang mode skips scaling entirely. For example, a 1200 px short side
                // gives 0.8, so the card is 0.56 wide and the logo 0.12. An 1800 px short side
                // would give 1.2, which is clamped to 1.
                if (AppModeManager.getInstance().isXiaoAiYinXiang()) {
                    scaleFactor = 1.0f;
                }
                if (scaleFactor > 1.0f) {
                    scaleFactor = 1.0f;
                }
                ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).matchConstraintPercentWidth = 0.7f * scaleFactor;
                ((ConstraintLayout.LayoutParams) imgLogo.getLayoutParams()).matchConstraintPercentWidth = 0.15f * scaleFactor;
                ((ConstraintLayout.LayoutParams) imgLogo.getLayoutParams()).verticalBias = 0.1f;
                imgBg.setImageResource(DrawableRes2.login_landing_bg_portrait);
                uiConfig.width = (int) (DeviceUtils.getShortSide(AppContext.getContext()) * 0.7f * scaleFactor);
                ((ConstraintLayout.LayoutParams) viewPhone.getLayoutParams()).verticalBias = 0.36f;
                ((ConstraintLayout.LayoutParams) textSkip.getLayoutParams()).bottomMargin = 0;
            }

            // The inputs and the optional code view rescale with the same factor, so they stay in
            // proportion to the button below them.
            verifyCodeInput.onScaleChanged(scaleFactor);
            imageVerifyCodeInput.applyPadScale(scaleFactor);
            viewPhone.applyPadScale(scaleFactor);
            privacyView.setPadScale(scaleFactor);
            VerifyCodeLoginView codeLoginView = verifyCodeLoginView;
            if (codeLoginView != null) {
                codeLoginView.adjustLayout();
            }

            // Button height, margin and text scale together; with a factor of 0.8 the button is 52
            // dp tall and its text 16.8.
            int buttonHeight = DeviceUtils.dpToPx(65.0f * scaleFactor, this);
            ConstraintLayout.LayoutParams buttonParams = (ConstraintLayout.LayoutParams) textLogin.getLayoutParams();
            buttonParams.height = buttonHeight;
            buttonParams.topMargin = DeviceUtils.dpToPx(36.0f * scaleFactor, this);
            textLogin.setBackground(createButtonBackground(buttonHeight));
            textLogin.setTextSize(1, 21.0f * scaleFactor);

            ((ConstraintLayout.LayoutParams) registerText.getLayoutParams()).topMargin = DeviceUtils.dpToPx(20.0f * scaleFactor, this);
            // These texts use fixed sizes in isXiaoAiYinXiang mode, with the QR link at a smaller
            // 13.
            if (AppModeManager.getInstance().isXiaoAiYinXiang()) {
                registerText.setTextSize(1, 20.0f);
                textPwdLogin.setTextSize(1, 20.0f);
                textWechatQrLogin.setTextSize(1, 13.0f);
            } else {
                registerText.setTextSize(1, 20.0f * scaleFactor);
                textPwdLogin.setTextSize(1, 20.0f * scaleFactor);
                textWechatQrLogin.setTextSize(1, 20.0f * scaleFactor);
            }

            ((ConstraintLayout.LayoutParams) vgThirdLogin.getLayoutParams()).topMargin = (int) (DeviceUtils.dpToPx(40.0f, this) * scaleFactor);
            uiConfig.iconSize = (int) (DeviceUtils.dpToPx(56.0f, this) * scaleFactor);
            uiConfig.textSize = (int) (16.0f * scaleFactor);
            uiConfig.bottomPadding = (int) (DeviceUtils.dpToPx(98.0f, this) * scaleFactor);
            uiConfig.topMargin = (int) (DeviceUtils.dpToPx(16.0f, this) * scaleFactor);
            vgThirdLogin.setUIConfig(uiConfig);
        }
    }

    /**
     * Shows the register privacy dialog, creating it and attaching it to the content root on first
     * use. Without a content root, nothing is shown.
     */
    private void showPrivacyDialog() {
        if (privacyDialog == null) {
            ViewGroup root = ViewUtils.getContentView(this);
            if (root == null) {
                return;
            }
            // On confirm, consent is stored before goRegister is called again, the order its
            // isAgreeRegister check relies on. Both callbacks clear pendingAction and give focus
            // back to the inputs that were disabled when the dialog opened.
            privacyDialog = PrivacyDlgV2.createDialog(this, 1, new PrivacyDlgV2.PrivacyDlgCallback() {
                @Override
                public void onConfirm() {
                    if (pendingAction == 1) {
                        LoginPrivacyStore.markAgreeRegister(PhoneAndVerifyCodeLoginActivity.this);
                        goRegister();
                    }
                    pendingAction = 0;
                    viewPhone.setInputFocusable(true);
                    verifyCodeInput.setInputFocusable(true);
                    LoginPrivacyStore.onPrivacyConfirmed(PhoneAndVerifyCodeLoginActivity.this);
                }

                @Override
                public void onCancel() {
                    pendingAction = 0;
                    viewPhone.setInputFocusable(true);
                    verifyCodeInput.setInputFocusable(true);
                }
            });
            root.addView(privacyDialog);
            privacyDialog.setUMEvent(getPageName());
        }

        // The inputs stay unfocusable while the dialog is up, so the keyboard cannot reopen behind
        // it.
        privacyDialog.show();
        viewPhone.setInputFocusable(false);
        verifyCodeInput.setInputFocusable(false);
        hideKeyboard();
    }

    @Override
    protected int getLayoutResId() {
        // Sets quickLogin as a side effect, and nothing in this class clears it. getViews,
        // updateLoginButton and getPageName all branch on it.
        quickLogin = true;
        return LoginLayoutIds.login_phone_and_verifycode_login_act_3;
    }

    @Override
    protected void getViews() {
        // registerText may be missing from the layout, hence the null check. Its click goes
        // through goRegister's pending-login and privacy checks.
        registerText = findViewById(LoginResourceIds.text_user_register);
        if (registerText != null) {
            registerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goRegister();
                }
            });
        }

        // In quickLogin mode the main button first asks for a code, and verifyCodeLoginView
        // collects it later. Its callback registers with the code from that view, not from
        // verifyCodeInput.
        if (quickLogin) {
            textLogin.setText(StringResources.login_get_verify_code);
            verifyCodeLoginView = findViewById(LoginResourceIds.codeLoginView);
            verifyCodeLoginView.setViewPhone(viewPhone);
            verifyCodeLoginView.setLoginCallback(new Runnable() {
                @Override
                public void run() {
                    loginPresenter.register(
                            viewPhone.getCountryCode(),
                            viewPhone.getPhone(),
                            verifyCodeLoginView.getVerifyCode(),
                            loginController.getVerifyType()
                    );
                }
            });
            verifyCodeLoginView.setUmevent(getPageName());
            viewPhone.applyInputStyle();
        }

        verifyCodeInput = findViewById(LoginResourceIds.view_verifycode);
        imageVerifyCodeInput = findViewById(LoginResourceIds.view_imagecode);
        loginImage = findViewById(LoginResourceIds.img_login);

        if (loginAndRegister) {
            viewPhone.applyInputStyle();
            imageVerifyCodeInput.initStyle();
        }

        // Code requests use the kEasyLogin type. With quickLogin, the same verifyCodeLoginView
        // fills both the code and image-code slots; otherwise the two separate inputs do.
        VerifyCodePresenter.CodeRequest request = new VerifyCodePresenter.CodeRequest();
        request.type = VerifyCodeV2Task.VerifyCodeType.kEasyLogin;

        loginController = new VerifyCodePresenter(this, false, request,
                quickLogin ? verifyCodeLoginView : verifyCodeInput,
                quickLogin ? verifyCodeLoginView : imageVerifyCodeInput,
                viewPhone, new VerifyCodePresenter.VerifyCallback() {
            @Override
            public void onSuccess() {
            }

            // Called before a code request proceeds. It always allows it, after recording consent
            // and hiding the keyboard.
            @Override
            public boolean canProceed() {
                privacyConfirmed = true;
                DeviceUtils.hideKeyboard(PhoneAndVerifyCodeLoginActivity.this);
                return true;
            }
        });
        loginController.setTag(getPageName());
    }

    @OnClick
    public void hideKeyboard() {
        DeviceUtils.hideKeyboard(this);
    }

    @Override
    protected boolean initData() {
        // Picks and logs the verification type before the presenter exists.
        loginType = LoginVerifyTypeManager.INSTANCE.getType(getApplication());
        LoginVerifyTypeManager.INSTANCE.logTypeShown(loginType, "phone and verify");

        // Success sets a new-user result via LandingPresenter, finishes, and reports whether the
        // user registered or logged in. Failures and errors are only reported or logged, leaving
        // the screen open for another try.
        loginPresenter = new LoginPresenter(this, new LoginPresenter.LoginCallback() {
            @Override
            public void onRegisterSuccess(boolean isNewUser) {
                LandingPresenter.setNewUserResult(PhoneAndVerifyCodeLoginActivity.this, isNewUser);
                finish();
                String tag = isNewUser ? "登录按钮点击且注册成功" : "登录按钮点击且登录成功";
                ReportUtils.reportTagged(PhoneAndVerifyCodeLoginActivity.this, getPageName(), tag);
            }

            @Override
            public void onRegisterFailed() {
                ReportUtils.reportTaggedDefault(getPageName(), "登录按钮点击失败");
            }

            @Override
            public void onRegisterError(String error) {
                JSONObject params = new JSONObject();
                try {
                    params.put("errerMsg", error);
                } catch (JSONException e) {
                }
                ApmLogger.logEvent("登录模块_手机号和验证码登录失败", "1012", params.toString());
            }

            @Override
            public void onRegisterClick() {
                ReportUtils.reportTaggedDefault(getPageName(), "登录按钮点击");
            }

            // Third-party logins hand their info to LandingPresenter and close the screen.
            @Override
            public void onThirdPartyResult(ThirdLoginInfo result) {
                LandingPresenter.setThirdLoginResult(PhoneAndVerifyCodeLoginActivity.this, result);
                finish();
            }
        }, "Login_Verification_Code_Page");
        return true;
    }

    @Override
    protected void initViews() {
        applyLayoutForOrientation(getResources().getConfiguration().orientation);
        updateLoginButton();
        viewPhone.setUMEvent(getPageName());
        verifyCodeInput.setUMEvent(getPageName());
        imageVerifyCodeInput.setUMEvent(getPageName());

        logoLoader = new EnvSwitchHelper(this);
        logoLoader.installEnvSwitcher(imgLogo);

        // The checkbox starts unticked, so unless the user ticks it, tapping login opens
        // showPrivacyCheck first.
        privacyView.setCheckBoxShow(true);
        privacyView.setCheck(false);

        if (AppModeManager.getInstance().isStatusBarHidden()) {
            vgThirdLogin.setVisibility(View.GONE);
        }

        // Study-app mode shows WeChat QR login and starts fetching a QR code at once. The inputs
        // are defocused in a runnable posted to viewPhone, which runs after the view is attached,
        // so the keyboard does not cover the QR view.
        if (AppModeManager.getInstance().isStudyApp()) {
            wechatQrLoginView.setVisibility(View.VISIBLE);
            textWechatQrLogin.setVisibility(View.VISIBLE);

            vgThirdLogin.refreshForLoginState();
            wechatLoginHelper = new WechatQrLoginPresenter(this, wechatQrLoginView, vgThirdLogin.isAuthAvailable());
            wechatLoginHelper.requestQrCode();

            viewPhone.post(new Runnable() {
                @Override
                public void run() {
                    viewPhone.setInputFocusable(false);
                    verifyCodeInput.setInputFocusable(false);
                    DeviceUtils.hideKeyboard(PhoneAndVerifyCodeLoginActivity.this);
                }
            });
        } else {
            wechatQrLoginView.setVisibility(View.GONE);
            textWechatQrLogin.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // The request code routes each result. 1000 returns a picked country code. 2000 forwards a
        // nested screen's OK result and closes this one. 4000 retries login with the auth token
        // whatever the result code. 5000 carries encrypted third-party data.
        if (requestCode == 1000) {
            if (result != null && result.hasExtra("CountryCode")) {
                viewPhone.setCountryCode(result.getStringExtra("CountryCode"));
            }
            return;
        }
        if (requestCode == 2000) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, result);
                finish();
            }
            return;
        }
        if (requestCode == 4000) {
            loginPresenter.loginWithAuthToken();
            return;
        }
        if (requestCode == 5000) {
            if (resultCode == RESULT_OK) {
                ReportUtils.reportTaggedDefault(getPageName(), "读书郎授权数据获取成功");
                loginPresenter.loginByThirdParty(result.getStringExtra("encryptedData"));
            } else {
                ReportUtils.reportTaggedDefault(getPageName(), "读书郎授权数据获取失败");
            }
            return;
        }
        if (requestCode == HonorAuthHelper.REQUEST_CODE_HONOR_AUTH) {
            // A null parse result means authorization failed. Otherwise the Honor code is
            // exchanged, and the screen finishes only when the returned info is non-null.
            h.g.a.c.a.d.a honorResult = HonorAuthHelper.parseAuthResult(requestCode, resultCode, result);
            if (honorResult == null) {
                ReportUtils.reportTaggedDefault(getPageName(), "荣耀授权数据获取失败");
            } else {
                ReportUtils.reportTaggedDefault(getPageName(), "荣耀授权数据获取成功");
                HonorAuthHelper.loginWithHonorCode(this, honorResult, new HonorAuthHelper.HonorPhoneCallback() {
                    @Override
                    public void onResult(ThirdLoginInfo info) {
                        if (info != null) {
                            LandingPresenter.setThirdLoginResult(PhoneAndVerifyCodeLoginActivity.this, info);
                            finish();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With quickLogin, back first closes the code input if hideWithFade reports it was
        // showing, re-enables the phone field and stays on this screen. Only otherwise does back
        // leave and stop QR polling.
        if (quickLogin && verifyCodeLoginView.hideWithFade()) {
            viewPhone.setInputEnable(true);
            return;
        }
        super.onBackPressed();
        if (wechatLoginHelper != null) {
            wechatLoginHelper.stopPolling();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sizes are set in code, so each configuration change reapplies them. Only the register
        // privacyDialog is refreshed, not the tagged check dialog.
        applyLayoutForOrientation(newConfig.orientation);
        if (privacyDialog != null && privacyDialog.getVisibility() == View.VISIBLE) {
            privacyDialog.refreshForOrientation(newConfig.orientation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The observer is registered before super.onCreate. Each new login mode is stored and
        // logged, and the layout is reapplied, which applyLayoutForOrientation tolerates before
        // views are bound.
        loginViewModel = ViewModelProviders.of(this, new GuestViewModelFactory())
                .get(GuestViewModel.class);
        loginViewModel.getLoginMode().observe(this, status -> {
            loginStatus = status;
            LoginVerifyTypeManager.INSTANCE.logResultPage(status);
            applyLayoutForOrientation(getResources().getConfiguration().orientation);
        });
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops QR polling so it does not outlive the screen.
        if (wechatLoginHelper != null) {
            wechatLoginHelper.stopPolling();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Map<String, String> params = new HashMap<>();
        // Stay time in whole seconds after integer division: resumed at 1000 s and paused at
        // 1042900 ms gives 42.
        params.put("stay", String.valueOf(System.currentTimeMillis() / 1000 - resumeTime));
        ReportUtils.reportWithParams(this, getPageName(), "页面停留时长", params);
        ReportUtils.reportTaggedDefault(getPageName(), "退出页面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The phone-input report is sent only once, on the first resume.
        if (firstResume) {
            ReportUtils.reportTaggedDefault(getPageName(), "手机号输入框点击");
            firstResume = false;
        }
        updateLoginButton();
        resumeTime = System.currentTimeMillis() / 1000;
        ReportUtils.reportTaggedDefault(getPageName(), "进入页面");
    }

    @OnClick
    public void onSkip() {
        // Finishes with a guest result first, then stops QR polling. This report uses the fixed
        // page name rather than getPageName.
        skipLogin();
        if (wechatLoginHelper != null) {
            wechatLoginHelper.stopPolling();
        }
        ReportUtils.reportTaggedDefault("Login_Verification_Code_Page", "直接进入按钮_click");
    }

    @OnClick
    public void passwordLogin() {
        DeviceUtils.hideKeyboard(this);
        UserPasswordLoginActivity.start(this);
        ReportUtils.reportTaggedDefault(getPageName(), "密码登录按钮点击");
    }

    @Override
    protected boolean isSetReqOrientation() {
        return false;
    }

    @Override
    protected void registerListeners() {
        // Any phone edit re-evaluates whether the login button is enabled.
        viewPhone.setTextChangedListener(new InputViewWithCloseIcon.TextChangedListener() {
            @Override
            public void onChanged(String text) {
                updateLoginButton();
            }
        });

        verifyCodeInput.setTextChangedListener(new InputViewWithCloseIcon.TextChangedListener() {
            @Override
            public void onChanged(String text) {
                updateLoginButton();
                // Submit once automatically when a full 4-digit code is entered
                if (autoSubmit
                        && !TextUtils.isEmpty(text)
                        && text.length() == 4
                        && isVerifyFormValid()) {
                    // performClick goes through the same privacy gate as a real tap. autoSubmit is
                    // cleared afterwards so later edits to the code do not submit again.
                    textLogin.performClick();
                    autoSubmit = false;
                }
            }
        });

        textLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtils.hideKeyboard(PhoneAndVerifyCodeLoginActivity.this);
                // Acts only with privacy ticked; otherwise the same action is passed to
                // showPrivacyCheck and runs on confirm. In quickLogin mode, a showing code input
                // leads to sendVerifyCode; otherwise onSubmit requests a code.
                if (privacyView.isPrivacyChecked()) {
                    if (quickLogin) {
                        if (verifyCodeLoginView.isCodeInputShowing()) {
                            verifyCodeLoginView.sendVerifyCode();
                        } else {
                            loginController.onSubmit(false);
                        }
                    } else {
                        loginPresenter.register(
                                viewPhone.getCountryCode(),
                                viewPhone.getPhone(),
                                verifyCodeInput.getVerifyCode(),
                                loginController.getVerifyType()
                        );
                    }
                } else {
                    showPrivacyCheck(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (quickLogin) {
                                if (verifyCodeLoginView.isCodeInputShowing()) {
                                    verifyCodeLoginView.sendVerifyCode();
                                } else {
                                    loginController.onSubmit(false);
                                }
                            } else {
                                loginPresenter.register(
                                        viewPhone.getCountryCode(),
                                        viewPhone.getPhone(),
                                        verifyCodeInput.getVerifyCode(),
                                        loginController.getVerifyType()
                                );
                            }
                        }
                    });
                }
            }
        });

        // loginImage is looked up by id and may be absent. Its tap reuses textLogin's handler and
        // so its privacy gate.
        if (loginImage != null) {
            loginImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textLogin.performClick();
                }
            });
        }

        // Each icon first requires the privacy checkbox and shows a toast otherwise. WeChat falls
        // back to QR login when WeChat is not available on the device.
        vgThirdLogin.setIconClickListener(new ThirdLoginView.IconClickListener() {
            @Override
            public void wxClick() {
                DeviceUtils.hideKeyboard(PhoneAndVerifyCodeLoginActivity.this);
                if (!privacyView.isPrivacyChecked()) {
                    ToastHelper.showShort("请阅读并勾选协议");
                    return;
                }
                if (WeChatShare.isWeChatAvailable(PhoneAndVerifyCodeLoginActivity.this)) {
                    loginPresenter.thirdPartyLoginFirst();
                } else {
                    loginPresenter.startQrLogin();
                }
            }

            @Override
            public void qqClick() {
                if (!privacyView.isPrivacyChecked()) {
                    ToastHelper.showShort("请阅读并勾选协议");
                    return;
                }
                DeviceUtils.hideKeyboard(PhoneAndVerifyCodeLoginActivity.this);
                loginPresenter.thirdPartyLoginSecond();
            }

            @Override
            public void dushulangClick() {
                if (!privacyView.isPrivacyChecked()) {
                    ToastHelper.showShort("请阅读并勾选协议");
                    return;
                }
                ReportUtils.reportTaggedDefault(getPageName(), "读书郎授权按钮_click");
                // The authorization screen is started for a result, which comes back through
                // onActivityResult.
                DushulangAuthActivity.startForResult(PhoneAndVerifyCodeLoginActivity.this);
            }

            @Override
            public void honorClick() {
                if (!privacyView.isPrivacyChecked()) {
                    ToastHelper.showShort("请阅读并勾选协议");
                    return;
                }
                ReportUtils.reportTaggedDefault(getPageName(), "荣耀授权按钮_click");
                // onActivityResult parses results under HonorAuthHelper.REQUEST_CODE_HONOR_AUTH.
                HonorAuthHelper.startHonorAuth(PhoneAndVerifyCodeLoginActivity.this);
            }
        });
    }

    /**
     * Reuses a dialog found in the content root by the tag checkPrivacyDlg, creating, tagging and
     * attaching it only on first use. Confirm runs the listener with a null view, and both
     * callbacks restore input focus.
     */
    public void showPrivacyCheck(View.OnClickListener listener) {
        ViewGroup root = ViewUtils.getContentView(this);
        if (root == null) {
            return;
        }
        View dialog = root.findViewWithTag("checkPrivacyDlg");
        if (dialog == null) {
            dialog = PrivacyDlgV2.createDialog(this, 1, new PrivacyDlgV2.PrivacyDlgCallback() {
                @Override
                public void onCancel() {
                    viewPhone.setInputFocusable(true);
                    verifyCodeInput.setInputFocusable(true);
                }

                @Override
                public void onConfirm() {
                    listener.onClick(null);
                    viewPhone.setInputFocusable(true);
                    verifyCodeInput.setInputFocusable(true);
                }
            });
            dialog.setTag("checkPrivacyDlg");
            ((PrivacyDlgV2) dialog).setPrivacyHtmlText(PrivacyView.getHtmlPrivacyText());
            ((PrivacyDlgV2) dialog).setDisagreeStr("取消");
            root.addView(dialog);
            ((PrivacyDlgV2) dialog).setUMEvent(getPageName());
        }
        ((PrivacyDlgV2) dialog).show();
        viewPhone.setInputFocusable(false);
        verifyCodeInput.setInputFocusable(false);
    }

    /**
     * Three outcomes. A logged-in account in a mode other than UNKNOWN or NORMAL is sent back as a
     * guest. Stored consent opens UserRegisterActivity. Otherwise the privacy dialog is shown with
     * pendingAction set to 1, so its confirm calls goRegister again. The click is reported in
     * every case.
     */
    public void goRegister() {
        if (hasPendingLogin()) {
            skipLogin();
        } else if (LoginPrivacyStore.isAgreeRegister(this)) {
            UserRegisterActivity.start(this);
        } else {
            showPrivacyDialog();
            pendingAction = 1;
        }
        ReportUtils.reportTaggedDefault(getPageName(), "注册按钮点击");
    }

    @OnClick
    public void wechatQrLogin() {
        // wechatLoginHelper exists only in study-app mode. Elsewhere this just defocuses the
        // inputs, hides the keyboard and reports.
        viewPhone.setInputFocusable(false);
        verifyCodeInput.setInputFocusable(false);
        DeviceUtils.hideKeyboard(this);
        if (wechatLoginHelper != null) {
            wechatLoginHelper.showQrLogin();
        }
        ReportUtils.reportTaggedDefault(getPageName(), "微信扫码登录点击");
    }
}
