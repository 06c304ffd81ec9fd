/*
 * Sets or resets the account password in one of two modes chosen by the "extra_type" extra. Mode 1
 * follows phone verification: initData requires the phone, country code and verify code passed in,
 * and confirm sends them with the new password through FindPasswordTask. Mode 0 changes the
 * password of the signed-in account through ModifyPasswordTask, sending only the new password. In
 * both modes the password is first checked locally with AccountHelper.checkPasswordStrength, and
 * any broken rule is shown in textPwdRule. The layout adapts to phones, tablets in portrait and
 * tablets in landscape.
 */
package com.obvalia.login.v2.login;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.business.app.BaseActivity;
import com.obvalia.login.LoginLayoutIds;
import com.obvalia.login.StringResources;
import com.obvalia.login.v2.land.LandingPresenter;
import com.obvalia.login.v2.widget.InputPasswordView;
import com.obvalia.login.v2.widget.InputViewWithCloseIcon;
import com.obvalia.login.v2.widget.LoginConfirmButton;
import com.obvalia.login.v2.widget.LoginTitleView;
import com.obvalia.utils.toast.ToastManager;

import account.AccountHelper;
import account.FindPasswordTask;
import account.ModifyPasswordTask;
import app.analytics.ReportUtils;
import app.router2.Router;
import app.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码，重置密码页面
 */
public class ModifyPasswordActivity extends BaseActivity {

    @BindView(R.id.view_rect)
    View viewRect;
    @BindView(R.id.vg_title)
    LoginTitleView vgTitle;
    @BindView(R.id.text_desc)
    TextView textDesc;
    @BindView(R.id.text_confirm)
    LoginConfirmButton loginConfirmButton;
    @BindView(R.id.view_password)
    InputPasswordView viewPassword;
    @BindView(R.id.text_pwd_rule)
    TextView textPwdRule;

    /**
     * These three are filled only in mode 1; in mode 0 they stay null and are never sent.
     */
    private String phone;
    private String countryCode;
    private String verifyCode;

    /**
     * 1 means reset after verification; 0, the default, means changing the signed-in account's
     * password.
     */
    private int type;

    private FindPasswordTask findPasswordTask;
    private ModifyPasswordTask modifyPasswordTask;

    /**
     * Seconds taken at onStart, used only in mode 1 for the stay-time report.
     */
    private long startTime;

    public static void launchRegister(Activity activity, String phone, String code, String verifyCode) {
        // A route entry pairing this class name with the register set-password path is added
        // before the page starts.
        Router.getInstance().addRoute(new Pair<>(
                ModifyPasswordActivity.class.getName(),
                "/account/register/setpasswd"
        ));

        Intent intent = new Intent(activity, ModifyPasswordActivity.class);
        intent.putExtra("extra_phone", phone);
        intent.putExtra("extra_code", code);
        // The "code" parameter is the country code, and "verifyCode" receives the token that
        // FindPasswordActivity got from verification.
        intent.putExtra("extra_v_code", verifyCode);
        intent.putExtra("extra_type", 1);
        // Started for a result with 2000, the request code whose RESULT_OK FindPasswordActivity
        // forwards.
        activity.startActivityForResult(intent, 2000);
    }

    public static void launchModify(Activity activity) {
        Router.getInstance().addRoute(new Pair<>(
                ModifyPasswordActivity.class.getName(),
                "/account/modify/passwd"
        ));

        Intent intent = new Intent(activity, ModifyPasswordActivity.class);
        intent.putExtra("extra_type", 0);
        // Started without asking for a result and in mode 0, so no phone or code is needed.
        activity.startActivity(intent);
    }

    private void updateConfirmButton() {
        // Only emptiness is checked here; length and character rules wait for validatePassword on
        // confirm.
        loginConfirmButton.setEnabled(!TextUtils.isEmpty(viewPassword.getPwd()));
    }

    @Override
    protected int getLayoutResId() {
        return LoginLayoutIds.login_modify_password_act;
    }

    @Override
    protected void getViews() {
        // updateLayout returns early while viewRect is null, so calling it here cannot fail on a
        // missing view.
        updateLayout();

        vgTitle.setTitle(getString(StringResources.tips_input_password));
        loginConfirmButton.setText(StringResources.confirm);
        updateConfirmButton();
    }

    @OnClick
    public void hideKeyboard() {
        DeviceUtils.hideKeyboard(this);
    }

    @Override
    protected boolean initData() {
        phone = getIntent().getStringExtra("extra_phone");
        countryCode = getIntent().getStringExtra("extra_code");
        verifyCode = getIntent().getStringExtra("extra_v_code");
        type = getIntent().getIntExtra("extra_type", 0);

        // In mode 1, a missing phone, country code or verify code returns false; mode 0 needs no
        // extras and always returns true.
        return type != 1 || (!TextUtils.isEmpty(phone) &&
                !TextUtils.isEmpty(countryCode) &&
                !TextUtils.isEmpty(verifyCode));
    }

    @Override
    protected void initViews() {
        viewPassword.setHint(getString(StringResources.set_password_hint));
        if (type == 1) {
            // Only the reset flow tags the password field's events under the reset page.
            viewPassword.setUMEvent("Login_Reset_Psw_Page");
        }
        textPwdRule.setText(StringResources.tips_password_normal);
    }

    public void updateLayout() {
        if (viewRect == null) {
            return;
        }
        // Uses the same sizing scheme as FindPasswordActivity (for example, a long side of 1300
        // gives a 60 dp card margin), but the confirm button sits lower at 90 dp, below the
        // password rule text.
        if (!DeviceUtils.isTablet(this)) {
            ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).matchConstraintPercentWidth = 0.88f;
            ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).topMargin = DeviceUtils.dpToPx((int) (DeviceUtils.getLongSide(this) * 60.0f / 1300.0f), this);
            ((ViewGroup.MarginLayoutParams) loginConfirmButton.getLayoutParams()).topMargin = DeviceUtils.dpToPx(90.0f, this);
            textDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            ((ViewGroup.MarginLayoutParams) textDesc.getLayoutParams()).leftMargin = DeviceUtils.dpToPx(20.0f, this);
            textPwdRule.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            ((ViewGroup.MarginLayoutParams) textPwdRule.getLayoutParams()).topMargin = DeviceUtils.dpToPx(12.0f, this);
        } else {
            // The landscape case always uses 48/1500 of the short side, so a short side of 1500
            // gives 48 dp; unlike FindPasswordActivity, nothing here shrinks it.
            if (DeviceUtils.isPortrait(this)) {
                ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).topMargin = DeviceUtils.dpToPx((int) (DeviceUtils.getLongSide(this) * 180.0f / 2048.0f), this);
                ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).matchConstraintPercentWidth = 0.56f;
            } else {
                ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).topMargin = DeviceUtils.dpToPx((int) (DeviceUtils.getShortSide(this) * 48.0f / 1500.0f), this);
                ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).matchConstraintPercentWidth = 0.4f;
            }
            ((ViewGroup.MarginLayoutParams) loginConfirmButton.getLayoutParams()).topMargin = DeviceUtils.dpToPx(130.0f, this);
            textDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            ((ViewGroup.MarginLayoutParams) textDesc.getLayoutParams()).topMargin = DeviceUtils.dpToPx(8.0f, this);
            ((ViewGroup.MarginLayoutParams) textDesc.getLayoutParams()).leftMargin = DeviceUtils.dpToPx(32.0f, this);
            textPwdRule.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            ((ViewGroup.MarginLayoutParams) textPwdRule.getLayoutParams()).topMargin = DeviceUtils.dpToPx(20.0f, this);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        this.updateLayout();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Stay-time analytics run only in mode 1, the reset flow.
        if (type == 1) {
            this.startTime = System.currentTimeMillis() / 1000;
            ReportUtils.reportTaggedDefault("Login_Reset_Psw_Page", "进入页面");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (type == 1) {
            Map<String, String> map = new HashMap<>();
            map.put("stay", String.valueOf(System.currentTimeMillis() / 1000 - startTime));
            ReportUtils.reportWithParams(this, "Login_Reset_Psw_Page", "页面停留时长", map);
            ReportUtils.reportTaggedDefault("Login_Reset_Psw_Page", "退出页面");
        }
    }

    @Override
    protected void registerListeners() {
        viewPassword.setTextChangedListener(new InputViewWithCloseIcon.TextChangedListener() {
            @Override
            public void onChanged(String text) {
                updateConfirmButton();
            }
        });

        loginConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failed check has already shown the reason and cleared the field, so the click
                // stops here.
                if (!validatePassword()) {
                    return;
                }
                DeviceUtils.hideKeyboard(ModifyPasswordActivity.this);
                if (type == 1) {
                    submitResetPassword();
                } else {
                    submitModifyPassword();
                }
            }
        });

        vgTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This event uses the reset page tag in both modes.
                ReportUtils.reportTaggedDefault("Login_Reset_Psw_Page", "返回按钮点击");
                onBackPressed();
            }
        });
    }

    private boolean validatePassword() {
        // Only -1, -2 and -3 count as failures, each with its own rule text (style, too long, too
        // short); any other value, including 0 or a positive one, passes.
        int result = AccountHelper.checkPasswordStrength(viewPassword.getPwd());
        switch (result) {
            case -1: {
                textPwdRule.setText(StringResources.tips_password_style);
                textPwdRule.setTextColor(Color.parseColor("#ff5532"));
                // Clearing the field makes the user type the whole password again after a rejected
                // entry.
                viewPassword.clear();
                return false;
            }
            case -2: {
                textPwdRule.setText(StringResources.tips_password_long);
                textPwdRule.setTextColor(Color.parseColor("#ff5532"));
                viewPassword.clear();
                return false;
            }
            case -3: {
                textPwdRule.setText(StringResources.tips_password_short);
                textPwdRule.setTextColor(Color.parseColor("#ff5532"));
                viewPassword.clear();
                return false;
            }
        }
        return true;
    }

    private void submitResetPassword() {
        ReportUtils.reportTaggedDefault("Login_Reset_Psw_Page", "确认按钮点击");
        // The progress HUD stays up until the callback dismisses it, whether the request succeeds
        // or fails.
        XCProgressHUD.show(this);
        findPasswordTask = new FindPasswordTask(countryCode, phone, verifyCode,
                viewPassword.getPwd(), new FindPasswordTask.Callback2() {
            @Override
            public void onResult(boolean success, String information) {
                XCProgressHUD.dismiss(ModifyPasswordActivity.this);
                if (success) {
                    LandingPresenter.setNewUserResult(ModifyPasswordActivity.this, false);
                    // The toast is posted 300 ms later while the page finishes at once, so the
                    // message appears over whatever screen comes up next.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.showShort(getString(StringResources.tips_set_password_success));
                        }
                    }, 300L);
                    finish();
                    // finish only schedules the close, so this report still runs after it.
                    ReportUtils.reportTaggedDefault("Login_Reset_Psw_Page", "确认按钮点击且登录成功");
                } else {
                    // On failure the server's information text is shown as it is.
                    ToastManager.showShort(information);
                }
            }
        });
        findPasswordTask.send();
    }

    private void submitModifyPassword() {
        XCProgressHUD.show(this);
        modifyPasswordTask = new ModifyPasswordTask(viewPassword.getPwd(), new ModifyPasswordTask.ModifyPasswordCallback() {
            @Override
            public void onResult(boolean success, String message) {
                XCProgressHUD.dismiss(ModifyPasswordActivity.this);
                if (success) {
                    ToastManager.showShort(getString(StringResources.tips_set_password_success));
                    // RESULT_OK is set before finishing, so a caller that started this page for a
                    // result can act on it.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    // A fixed error string is shown; the callback's message is not used.
                    ToastManager.showShortRes(StringResources.tips_set_password_error);
                }
            }
        });
        modifyPasswordTask.request();
    }
}
