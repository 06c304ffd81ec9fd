/*
 * Lets a user who arrived through a third-party login bind a phone number, using phone and
 * country-code input, a verify code handled by VerifyCodePresenter, and a required privacy
 * checkbox. The ThirdLoginInfo passed in the intent decides the path. When uidExists is true, the
 * phone is changed with ModifyPhoneTask. Otherwise BindPhoneTask binds it with the third-party
 * access token. If that bind reports the phone already tied to another third-party account, a
 * notice dialog offers to log in with that account's token through UidLoginTask. Each outcome
 * reports back through LandingPresenter before finishing. Layout margins and widths are recomputed
 * for phone, tablet portrait and tablet landscape.
 */
package com.obvalia.login.v2.shanyan.bind;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import account.BindPhoneTask;
import account.LoginTask;
import account.ModifyPhoneTask;
import account.UidLoginTask;
import account.VerifyCodeV2Task;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.analytics.ReportUtils;
import app.util.DeviceUtils;
import app.widget.ViewUtils;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.business.app.BaseActivity;
import com.obvalia.login.LoginLayoutIds;
import com.obvalia.login.StringResources;
import com.obvalia.login.v2.land.LandingPresenter;
import com.obvalia.login.v2.thirdlogin.ThirdLoginInfo;
import com.obvalia.login.v2.widget.BindPhoneNoticeDlg;
import com.obvalia.login.v2.widget.InputImageVerifyCodeView;
import com.obvalia.login.v2.widget.InputPhoneNumberViewV2;
import com.obvalia.login.v2.widget.InputVerifyCodeView;
import com.obvalia.login.v2.widget.InputViewWithCloseIcon;
import com.obvalia.login.v2.widget.LoginConfirmButton;
import com.obvalia.login.v2.widget.LoginTitleView;
import com.obvalia.login.v2.widget.PrivacyView;
import com.obvalia.login.v2.widget.VerifyCodePresenter;
import com.obvalia.utils.toast.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneActivity extends BaseActivity {

    /**
     * Fields marked with BindView are filled by ButterKnife from the listed view ids.
     */
    @BindView(R.id.text_next_time)
    TextView textNextTime;
    @BindView(R.id.view_phone)
    InputPhoneNumberViewV2 viewPhone;
    @BindView(R.id.view_verifycode)
    InputVerifyCodeView viewVerify;
    @BindView(R.id.view_imagecode)
    InputImageVerifyCodeView viewImageCode;
    @BindView(R.id.text_confirm)
    LoginConfirmButton loginConfirmButton;
    @BindView(R.id.vg_title)
    LoginTitleView vgTitle;
    @BindView(R.id.vg_privacy)
    PrivacyView privacyView;
    /**
     * Container whose width percentage and top margin adjustLayoutForScreen sets.
     */
    @BindView(R.id.view_rect)
    View viewRect;

    /**
     * Created in initViews after the first layout pass, so adjustLayoutForScreen must handle it
     * being null.
     */
    private VerifyCodePresenter presenter;

    /**
     * Built once on first use, added to the activity's root view and reused for later shows.
     */
    private BindPhoneNoticeDlg noticeDialog;

    /**
     * Page entry time in whole seconds, set in onStart and read in onStop to report dwell time.
     */
    private long pageStartTime;

    /**
     * Read in initData from the "third_login_model" extra; getUmEventName and both confirm paths
     * depend on it.
     */
    private ThirdLoginInfo thirdLoginModel;
    /**
     * Set only when BindPhoneTask reports the phone already bound to another third-party account;
     * the dialog's login action needs it non-empty.
     */
    private String boundThirdPartyToken;
    /**
     * The three tasks are kept so onDestroy can cancel whichever requests were started.
     */
    private BindPhoneTask bindPhoneTask;
    private ModifyPhoneTask uidBindTask;
    private UidLoginTask thirdPartyBindTask;

    /**
     * Starts for result with request code 2000, so the caller can tell this screen's result apart.
     */
    public static void start(Activity activity, ThirdLoginInfo thirdLoginModel) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("third_login_model", thirdLoginModel);
        activity.startActivityForResult(intent, 2000);
    }

    /**
     * The confirm button is enabled only when phone, country code and verify code are all
     * non-empty; text changes in the phone and verify fields re-run this.
     */
    private void updateConfirmButtonState() {
        boolean enableButton = !TextUtils.isEmpty(viewPhone.getPhone()) &&
                !TextUtils.isEmpty(viewPhone.getCountryCode()) &&
                !TextUtils.isEmpty(viewVerify.getVerifyCode());

        loginConfirmButton.setEnabled(enableButton);
    }

    /**
     * If no root ViewGroup is found on first use, the method returns without creating or showing a
     * dialog.
     */
    private void showBindNoticeDialog() {
        if (noticeDialog == null) {
            ViewGroup rootGroup = ViewUtils.getRootViewGroup(this);
            if (rootGroup == null) {
                return;
            }

            noticeDialog = BindPhoneNoticeDlg.create(this,
                    getString(StringResources.login_bind_notice_title, ThirdLoginInfo.describeType(thirdLoginModel.loginType)),
                    new BindPhoneNoticeDlg.BindPhoneNoticeCallback() {
                        @Override
                        public void onBindOther2() {
                            ReportUtils.logEvent(getUmEventName(), "弹窗-绑定其他手机号按钮点击");
                        }

                        @Override
                        public void onLogin2() {
                            // With no stored token this action does nothing and the dialog just
                            // stays as the dialog handles it.
                            if (!TextUtils.isEmpty(boundThirdPartyToken)) {
                                XCProgressHUD.show(BindPhoneActivity.this);
                                thirdPartyBindTask = new UidLoginTask(boundThirdPartyToken, new LoginTask.BasicCallback() {
                                    @Override
                                    public void onResult(boolean success, int errorCode, String message) {
                                        XCProgressHUD.dismiss(BindPhoneActivity.this);
                                        if (success) {
                                            // Logging in with the already-bound account reports an
                                            // existing user (false) and closes this screen.
                                            LandingPresenter.setNewUserResult(BindPhoneActivity.this, false);
                                            finish();
                                        } else {
                                            ToastHelper.showShort(message);
                                        }
                                    }
                                });
                                thirdPartyBindTask.request();
                                ReportUtils.logEvent(getUmEventName(), "弹窗-使用该手机号登录按钮点击");
                            }
                        }
                    });
            // Added invisible so it stays hidden until show() is called below.
            noticeDialog.setVisibility(View.INVISIBLE);
            rootGroup.addView(noticeDialog);
        }

        noticeDialog.show();
    }

    @Override
    protected int getLayoutResId() {
        return LoginLayoutIds.login_bind_phone_act;
    }

    @OnClick()
    public void hideKeyboard() {
        DeviceUtils.hideKeyboard(this);
    }

    @Override
    protected boolean initData() {
        // Runs before initViews, which dereferences thirdLoginModel when building the presenter.
        thirdLoginModel = (ThirdLoginInfo) getIntent().getSerializableExtra("third_login_model");
        ReportUtils.logEvent(getUmEventName(), "手机号输入框点击");
        return true;
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected void initViews() {
        vgTitle.setTitle(getString(StringResources.bind_phone_number));
        loginConfirmButton.setText(StringResources.login_bind_and_login);

        adjustLayoutForScreen();

        VerifyCodePresenter.CodeRequest codeRequest = new VerifyCodePresenter.CodeRequest();
        // Verify codes for this screen are requested as the phone-number-change type.
        codeRequest.type = VerifyCodeV2Task.VerifyCodeType.kModifyPhoneNumber;
        presenter = new VerifyCodePresenter(this, thirdLoginModel.uidExists, codeRequest,
                viewVerify, viewImageCode, viewPhone, new VerifyCodePresenter.VerifyCallback() {
            @Override
            public boolean canProceed() {
                return true;
            }

            @Override
            public void onSuccess() {
                // After a verify step succeeds, the layout is recomputed because the landscape
                // tablet margin depends on whether the image code is shown.
                adjustLayoutForScreen();
            }
        });

        if (thirdLoginModel != null) {
            // When binding is mandatory the skip text is hidden; otherwise the skip text is shown
            // and the title's back button is hidden.
            if (thirdLoginModel.mustBind) {
                textNextTime.setVisibility(View.GONE);
            } else {
                textNextTime.setVisibility(View.VISIBLE);
                vgTitle.hideBackButton();
            }
        }

        updateConfirmButtonState();
        viewPhone.setUMEvent(getUmEventName());
        viewVerify.setUMEvent(getUmEventName());
        viewImageCode.setUMEvent(getUmEventName());

        presenter.setTag(getUmEventName());
        // The checkbox starts unchecked, and the confirm click refuses to send anything until it
        // is checked.
        privacyView.setCheckBoxShow(true);
        privacyView.setCheck(false);
    }

    /**
     * Returns null when there is no model; otherwise the page name depends on uidExists, so all
     * analytics for the screen share one name.
     */
    public String getUmEventName() {
        return thirdLoginModel == null ? null :
                (thirdLoginModel.uidExists ? "Bind_Phone_UID_Exist_Verification_Code_Page" : "Bind_Phone_UID_Nonexsit_Verification_Code_Page");
    }

    /**
     * Sets viewRect width and top margin by device. The null check covers calls from
     * onConfigurationChanged or presenter callbacks when views are not bound.
     */
    public void adjustLayoutForScreen() {
        if (viewRect == null) {
            return;
        }

        // Phone case, with the margin scaled from the long side: a long side of 2000 gives
        // (int)(2000 * 60 / 1300) = 92 before dpToPx.
        if (!DeviceUtils.isTablet(this)) {
            ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).matchConstraintPercentWidth = 0.88f;
            ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).topMargin
                    = DeviceUtils.dpToPx((int) (DeviceUtils.getLongSide(this) * 60f / 1300f), this);

            ((ViewGroup.MarginLayoutParams) loginConfirmButton.getLayoutParams()).topMargin
                    = DeviceUtils.dpToPx(45, this);

            ((ViewGroup.MarginLayoutParams) textNextTime.getLayoutParams()).topMargin
                    = DeviceUtils.dpToPx(30, this);

            textNextTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        } else {
            // Tablet portrait scales by long side over 2048: a long side of 2048 gives 180, and
            // 1024 gives 90.
            if (DeviceUtils.isPortrait(this)) {
                ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).topMargin
                        = DeviceUtils.dpToPx((int) (DeviceUtils.getLongSide(this) * 180 / 2048f), this);
                ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).matchConstraintPercentWidth = 0.56f;
            } else {
                int topMargin;
                // A null presenter, as on the first call from initViews, falls back to the 40
                // base.
                if (presenter != null && presenter.isImageCodeShown()) {
                    topMargin = 10;
                } else {
                    topMargin = 40;
                }
                ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).topMargin
                        = DeviceUtils.dpToPx((int) (topMargin * 1.0f * DeviceUtils.getShortSide(this) / 1500f), this);
                ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).matchConstraintPercentWidth = 0.4f;
            }

            ((ViewGroup.MarginLayoutParams) loginConfirmButton.getLayoutParams()).topMargin
                    = DeviceUtils.dpToPx(65, this);

            ((ViewGroup.MarginLayoutParams) textNextTime.getLayoutParams()).topMargin
                    = DeviceUtils.dpToPx(40, this);

            textNextTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
    }

    @OnClick()
    public void nextTime() {
        ReportUtils.logEvent(getUmEventName(), "以后再说按钮点击");
        LandingPresenter.setBindResult(this, true);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result for request code 1000 that carries a CountryCode extra updates the country
        // code.
        if (requestCode == 1000 && data != null && data.hasExtra("CountryCode")) {
            viewPhone.setCountryCode(data.getStringExtra("CountryCode"));
        }
    }

    @Override
    public void onBackPressed() {
        LandingPresenter.setBindResult(this, true);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustLayoutForScreen();
    }

    @Override
    protected void onDestroy() {
        // Pending bind, phone-change and third-party login requests are cancelled before teardown.
        if (bindPhoneTask != null) {
            bindPhoneTask.cancel();
        }
        if (thirdPartyBindTask != null) {
            thirdPartyBindTask.cancel();
        }
        if (uidBindTask != null) {
            uidBindTask.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Stored in seconds; onStop subtracts it from the current seconds, so a start at 100 and a
        // stop at 145 report "45".
        pageStartTime = System.currentTimeMillis() / 1000;
        ReportUtils.logEvent(getUmEventName(), "进入页面");
    }

    @Override
    protected void onStop() {
        super.onStop();

        Map<String, String> stay = new HashMap();
        stay.put("stay", String.valueOf(System.currentTimeMillis() / 1000 - pageStartTime));
        ReportUtils.logEventWithParams(this, getUmEventName(), "页面停留时长", stay);
        ReportUtils.logEvent(getUmEventName(), "退出页面");
    }

    @Override
    protected void registerListeners() {
        // Only phone and verify-code edits refresh the confirm button state.
        viewPhone.setTextChangedListener(new InputViewWithCloseIcon.TextChangedListener() {
            @Override
            public void onChanged(String text) {
                updateConfirmButtonState();
            }
        });

        viewVerify.setTextChangedListener(new InputViewWithCloseIcon.TextChangedListener() {
            @Override
            public void onChanged(String text) {
                updateConfirmButtonState();
            }
        });

        loginConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.logEvent(getUmEventName(), "绑定并登录按钮点击");

                // The privacy check comes before the HUD and any request, so an unchecked box
                // costs no network call.
                if (!privacyView.isPrivacyChecked()) {
                    ToastHelper.showShort("请阅读并勾选协议");
                    return;
                }

                XCProgressHUD.show(BindPhoneActivity.this);
                // An existing uid changes its phone with an empty third argument. A new uid binds
                // with the verify type and the third-party access token.
                if (thirdLoginModel.uidExists) {
                    uidBindTask = new ModifyPhoneTask(viewPhone.getCountryCode(), viewPhone.getPhone(),
                            "", viewVerify.getVerifyCode(), new ModifyPhoneTask.ModifyPhoneCallback() {
                        @Override
                        public void onResult(boolean success, String err) {
                            XCProgressHUD.dismiss(BindPhoneActivity.this);
                            if (success) {
                                LandingPresenter.setNewUserResult(BindPhoneActivity.this, false);
                                finish();
                                ReportUtils.logContextEvent(BindPhoneActivity.this, getUmEventName(), "绑定并登录按钮点击且登录成功");
                            } else {
                                ToastHelper.showShort(err);
                                Map<String, String> fail = new HashMap<>();
                                fail.put("err", err);
                                ReportUtils.logEventWithParams(BindPhoneActivity.this, getUmEventName(), "绑定并登录按钮点击失败", fail);
                            }
                        }
                    });
                    uidBindTask.request();
                } else {
                    bindPhoneTask = new BindPhoneTask(viewPhone.getPhone(), viewPhone.getCountryCode(),
                            viewVerify.getVerifyCode(), presenter.getVerifyType(), thirdLoginModel.accessToken,
                            new BindPhoneTask.Callback2() {
                                @Override
                                public void onError(int errorCode, String errorMessage) {
                                    XCProgressHUD.dismiss(BindPhoneActivity.this);
                                    ToastHelper.showShort(errorMessage);
                                    Map<String, String> fail = new HashMap<>();
                                    fail.put("err", errorMessage);
                                    ReportUtils.logEventWithParams(BindPhoneActivity.this, getUmEventName(), "绑定并登录按钮点击失败", fail);
                                }

                                @Override
                                public void onSuccess(boolean register, boolean thirdPartyBound, String boundThirdPartyToken) {
                                    XCProgressHUD.dismiss(BindPhoneActivity.this);
                                    // A success that reports another third-party binding with a
                                    // token is treated as a failure: the token is stored, the
                                    // notice dialog opens and a failure event is logged.
                                    if (thirdPartyBound && !TextUtils.isEmpty(boundThirdPartyToken)) {
                                        BindPhoneActivity.this.boundThirdPartyToken = boundThirdPartyToken;
                                        showBindNoticeDialog();
                                        Map<String, String> fail = new HashMap<>();
                                        fail.put("err", "已绑定其他第三方");
                                        ReportUtils.logEventWithParams(BindPhoneActivity.this, getUmEventName(), "绑定并登录按钮点击失败", fail);
                                    } else {
                                        // Otherwise the register flag goes to the landing flow, so
                                        // a newly registered account is reported as a new user.
                                        LandingPresenter.setNewUserResult(BindPhoneActivity.this, register);
                                        finish();
                                        ReportUtils.logContextEvent(BindPhoneActivity.this, getUmEventName(),
                                                register ? "绑定并登录按钮点击且注册成功" : "绑定并登录按钮点击且登录成功");
                                    }
                                }
                            });
                    bindPhoneTask.send();
                }
            }
        });

        vgTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed finishes the activity, and the back-click event is logged after
                // that call.
                onBackPressed();
                ReportUtils.logEvent(getUmEventName(), "后退按钮点击");
            }
        });
    }
}
