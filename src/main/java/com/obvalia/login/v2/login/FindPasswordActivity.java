/*
 * Drives a phone verification page with two uses. In the forgot-password flow the user types a
 * phone number, receives a reset-password code and moves on to ModifyPasswordActivity with the
 * returned token. In verify mode the signed-in account's phone is prefilled and locked, and
 * success leads to changing the password or the phone number. Intent extras read in initData
 * choose the mode before initViews builds the VerifyCodePresenter that works with the code,
 * image-code and phone widgets. The confirm button follows text changes in the phone and code
 * fields, and results arriving on request code 2000 are forwarded to the caller.
 */
package com.obvalia.login.v2.login;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.obvalia.login.LoginLayoutIds;
import com.obvalia.login.ModifyPhoneNumberActivity;
import com.obvalia.login.StringResources;
import com.obvalia.login.v2.widget.InputImageVerifyCodeView;
import com.obvalia.login.v2.widget.InputPhoneNumberViewV2;
import com.obvalia.login.v2.widget.InputVerifyCodeView;
import com.obvalia.login.v2.widget.InputViewWithCloseIcon;
import com.obvalia.login.v2.widget.LoginConfirmButton;
import com.obvalia.login.v2.widget.LoginTitleView;
import com.obvalia.login.v2.widget.VerifyCodePresenter;
import com.obvalia.utils.toast.ToastManager;

import account.VerifyCodeV2Task;
import account.VerifyCodeTask;
import app.analytics.ReportUtils;
import app.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class FindPasswordActivity extends BaseActivity {

    @BindView(R.id.view_rect)
    View viewRect;
    @BindView(R.id.vg_title)
    LoginTitleView vgTitle;
    @BindView(R.id.text_desc)
    TextView textDesc;
    @BindView(R.id.view_phone)
    InputPhoneNumberViewV2 viewPhone;
    @BindView(R.id.view_verifycode)
    InputVerifyCodeView viewVerify;
    @BindView(R.id.view_imagecode)
    InputImageVerifyCodeView viewImageCode;
    @BindView(R.id.text_confirm)
    LoginConfirmButton loginConfirmButton;

    /**
     * Created in initViews, but updateLayout can run before that, so its landscape-tablet branch
     * checks for null.
     */
    private VerifyCodePresenter presenter;

    /**
     * Wall-clock seconds taken in onStart; onStop uses it to report how long the page stayed
     * visible.
     */
    private long startTime;

    public static void start(Activity activity) {
        // Starts the plain forgot-password flow: with no "verify" extra, initData leaves
        // verifyMode false. Request code 2000 is the code that onActivityResult forwards.
        activity.startActivityForResult(new Intent(activity, FindPasswordActivity.class), 2000);
    }

    /**
     * Set from the "verify" extra. When true, the phone field is prefilled and locked, and success
     * leads somewhere else.
     */
    private boolean verifyMode = false;

    /**
     * Set from the "source_verify" extra. In verify mode only 101 and 102 lead anywhere on
     * success; 0 or any other value leaves the page open.
     */
    private int sourceVerify = 0;

    /**
     * @param source   101 修改密码，102 修改手机号
     */
    public static void startForVerify(Activity activity, int source) {
        // Uses the same request code 2000 as start, so the caller handles results from both entry
        // points the same way.
        Intent intent = new Intent(activity, FindPasswordActivity.class);
        intent.putExtra("verify", true);
        intent.putExtra("source_verify", source);
        activity.startActivityForResult(intent, 2000);
    }

    /**
     * Opens the verify mode for the given source (101 modify password, 102 modify phone).
     */
    public static void open(Activity activity, int source) {
        startForVerify(activity, source);
    }

    /**
     * Behaves exactly like open: both go through startForVerify and start for a result.
     */
    public static void openForResult(Activity activity, int source) {
        startForVerify(activity, source);
    }

    /**
     * The button is enabled only when the phone, country code and verify code are all non-empty;
     * the image code field plays no part here.
     */
    private void updateConfirmState() {
        loginConfirmButton.setEnabled(!TextUtils.isEmpty(viewPhone.getPhone())
                && !TextUtils.isEmpty(viewPhone.getCountryCode())
                && !TextUtils.isEmpty(viewVerify.getVerifyCode()));
    }

    @Override
    protected void getViews() {
    }

    public void updateLayout() {
        if (viewRect == null) {
            return;
        }
        // The phone layout scales the card's top margin with the screen's long side. For example,
        // a long side of 1950 gives 1950 * 60 / 1300 = 90 dp before conversion to pixels.
        if (!DeviceUtils.isTablet(this)) {
            ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).matchConstraintPercentWidth = 0.88f;
            ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).topMargin = DeviceUtils.dpToPx((int) (DeviceUtils.getLongSide(this) * 60.0f / 1300.0f), this);
            ((ViewGroup.MarginLayoutParams) loginConfirmButton.getLayoutParams()).topMargin = DeviceUtils.dpToPx(45.0f, this);
            textDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            ((ViewGroup.MarginLayoutParams) textDesc.getLayoutParams()).topMargin = DeviceUtils.dpToPx(4.0f, this);
            ((ViewGroup.MarginLayoutParams) textDesc.getLayoutParams()).leftMargin = DeviceUtils.dpToPx(20.0f, this);
        } else {
            // Tablet portrait uses 180/2048 of the long side, so a long side of 2048 gives exactly
            // 180 dp, and it narrows the card to 56% of the width.
            if (DeviceUtils.isPortrait(this)) {
                ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).topMargin = DeviceUtils.dpToPx((int) (DeviceUtils.getLongSide(this) * 180.0f / 2048.0f), this);
                ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).matchConstraintPercentWidth = 0.56f;
            } else {
                // Landscape tablets use the short side. With a short side of 1500 the margin is 48
                // dp, or 30 dp once the presenter shows an image code; with 1200 it is 38 or 24 dp
                // after truncation.
                int scale = 48;
                if (presenter != null && presenter.isImageCodeShown()) {
                    scale = 30;
                }
                ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).topMargin = DeviceUtils.dpToPx((int) (scale * 1.0f * DeviceUtils.getShortSide(this) / 1500.0f), this);
                ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).matchConstraintPercentWidth = 0.4f;
            }
            ((ViewGroup.MarginLayoutParams) loginConfirmButton.getLayoutParams()).topMargin = DeviceUtils.dpToPx(65.0f, this);
            textDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            ((ViewGroup.MarginLayoutParams) textDesc.getLayoutParams()).topMargin = DeviceUtils.dpToPx(8.0f, this);
            ((ViewGroup.MarginLayoutParams) textDesc.getLayoutParams()).leftMargin = DeviceUtils.dpToPx(32.0f, this);
        }
    }

    @Override
    protected int getLayoutResId() {
        return LoginLayoutIds.login_find_pwd_act;
    }

    /**
     * The view binding attaches this to clicks on the page container, so tapping outside the
     * inputs closes the keyboard.
     */
    @OnClick
    public void hideKeyboard() {
        DeviceUtils.hideKeyboard(this);
    }

    @Override
    protected boolean initData() {
        verifyMode = getIntent().getBooleanExtra("verify", false);
        sourceVerify = getIntent().getIntExtra("source_verify", 0);
        if (!verifyMode) {
            ReportUtils.reportTaggedDefault("Login_Forget_Psw_Page", "手机号输入框点击");
        }
        // Always returns true, so this step never refuses to open the page.
        return true;
    }

    @Override
    protected void initViews() {
        // Runs before the presenter exists, so a landscape tablet first gets the 48 scale; the
        // presenter callback below runs it again.
        updateLayout();


        VerifyCodePresenter.CodeRequest codeRequest = new VerifyCodePresenter.CodeRequest();
        // The same reset-password code type is requested in both modes.
        codeRequest.type = VerifyCodeV2Task.VerifyCodeType.kResetPassword;

        presenter = new VerifyCodePresenter(this, true, codeRequest, viewVerify,
                viewImageCode, viewPhone, new VerifyCodePresenter.VerifyCallback() {
            @Override
            public boolean canProceed() {
                return true;
            }

            @Override
            public void onSuccess() {
                // Laying out again after the presenter reports success lets the landscape-tablet
                // margin follow isImageCodeShown().
                updateLayout();
            }
        });

        if (verifyMode) {
            vgTitle.setTitle(getString(StringResources.tip_fetch_pass_word_verify));
            textDesc.setText(getString(StringResources.tip_confirm_your_phone_registered_verify));
            // The number comes from the current account and input is then disabled, so the code
            // can only go to the phone already on the account.
            viewPhone.inputViewWithCloseIcon.setInput(AppHolder.getInstance().getAccount().getPhone());
            viewPhone.inputViewWithCloseIcon.disableInput();
        } else {
            vgTitle.setTitle(getString(StringResources.tip_fetch_pass_word));
            textDesc.setText(getString(StringResources.tip_confirm_your_phone_registered));
        }
        loginConfirmButton.setText(StringResources.next);
        // Called after the phone may have been prefilled, so the button starts in the matching
        // state.
        updateConfirmState();

        viewPhone.setUMEvent("Login_Forget_Psw_Page");
        viewVerify.setUMEvent("Login_Forget_Psw_Page");
        viewImageCode.setUMEvent("Login_Forget_Psw_Page");
        presenter.setTag("Login_Forget_Psw_Page");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2000 is also the request code that ModifyPasswordActivity.launchRegister uses from this
        // page. On RESULT_OK the data is handed back to whoever started this page, and the page
        // closes; any other result code keeps it open.
        if (requestCode == 2000) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        } else if(requestCode==1000)
        {
            // Only a result carrying a "CountryCode" extra updates the phone widget; a result with
            // null data is ignored.
            if(data!=null && data.hasExtra("CountryCode"))
            {
                viewPhone.setCountryCode(data.getStringExtra("CountryCode"));
            }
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
        // Reset on every start, so each stop reports only the latest visible stretch, in whole
        // seconds.
        this.startTime = System.currentTimeMillis() / 1000;
        ReportUtils.reportTaggedDefault("Login_Forget_Psw_Page", "进入页面");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Map<String, String> map = new HashMap<>();
        map.put("stay", String.valueOf(System.currentTimeMillis() / 1000 - startTime));
        ReportUtils.reportWithParams(this, "Login_Forget_Psw_Page", "页面停留时长", map);
        ReportUtils.reportTaggedDefault("Login_Forget_Psw_Page", "退出页面");
    }

    @Override
    protected void registerListeners() {
        viewPhone.setTextChangedListener(new InputViewWithCloseIcon.TextChangedListener() {
            @Override
            public void onChanged(String text) {
                updateConfirmState();
            }
        });

        // The image code field has no listener, so editing it does not change the button state.
        viewVerify.setTextChangedListener(new InputViewWithCloseIcon.TextChangedListener() {
            @Override
            public void onChanged(String text) {
                updateConfirmState();
            }
        });

        loginConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportUtils.reportTaggedDefault("Login_Forget_Psw_Page", "下一步按钮点击");
                DeviceUtils.hideKeyboard(FindPasswordActivity.this);
                // The presenter runs the verification with the entered phone and code and reports
                // back through this callback.
                presenter.login(new VerifyCodeTask.Callback2() {
                    @Override
                    public void onResult(boolean success, String token, boolean binding, String message, @NonNull HashMap<String, Object> response) {
                        // The token is used only in the forgot-password branch, where it goes to
                        // ModifyPasswordActivity as the verify code. In that branch this page
                        // stays open until a RESULT_OK comes back on 2000.
                        if (success) {
                            if (verifyMode) {
                                if (sourceVerify == 101) {
                                    //修改密码
                                    ModifyPasswordActivity.launchModify(FindPasswordActivity.this);
                                    finish();
                                } else if (sourceVerify == 102) {
                                    //修改手机号
                                    ModifyPhoneNumberActivity.launchWithOldPhone(FindPasswordActivity.this, AppHolder.getInstance().getAccount().getPhone());
                                    finish();
                                }
                            } else {
                                ModifyPasswordActivity.launchRegister(FindPasswordActivity.this,
                                        viewPhone.getPhone(), viewPhone.getCountryCode(), token);
                            }
                        } else {
                            // A server message is shown when there is one; otherwise a generic
                            // wrong-code text appears.
                            if (!TextUtils.isEmpty(message)) {
                                ToastManager.showShort(message);
                            } else {
                                ToastManager.showShortRes(StringResources.login_verify_code_err);
                            }
                        }
                    }
                });

            }
        });

        vgTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
