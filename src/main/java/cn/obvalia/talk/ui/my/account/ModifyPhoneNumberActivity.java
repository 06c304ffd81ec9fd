/*
 * Lets the user bind a phone number when none is on record, or replace the existing one. An empty
 * or missing old number selects bind mode, which also asks for a password; otherwise the password
 * field is hidden and only a new number is asked for. Confirm validates the input and sends an
 * AccountRequest, whose callback opens the verify-code screen; a RESULT_OK from that screen, or
 * from the bind request code, ends this screen with RESULT_OK. For a third-party login bind,
 * initData calls ThirdLoginBinder.bind(this), and back presses are held until the force-bind
 * callbacks have set the two answer flags.
 */
package cn.obvalia.talk.ui.my.account;

import android.app.Activity;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.util.DensityUtil;
import cn.cydevex.ui.widget.LoadingDialog;
import cn.obvalia.talk.ui.my.ForceBindPhoneDlg;
import cn.obvalia.talk.ui.my.VerifyCodeOption;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.reading.R;
import com.alvevel.reading.login.ThirdLoginBinder;
import com.alvevel.reading.util.ViewTrackingUtil;
import com.obvalia.account.AccountRequest;
import com.obvalia.params.RouterParams;
import app.router2.Router;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.toast.ToastUtil;

public class ModifyPhoneNumberActivity extends ActivityChecker implements ForceBindPhoneDlg.ActionListener,
        InputView.InputChangedListener, ThirdLoginBinder.Listener, AccountRequest.Listener {
    @BindView(R.id.text_confirm)
    TextView textConfirm;
    @BindView(R.id.input_phone)
    InputPhoneNumberView vInputPhoneNumber;
    @BindView(R.id.input_password)
    PasswordInputView passwordInputView;
    @BindView(R.id.text_desc)
    TextView textDesc;
    @BindView(R.id.text_title)
    TextView textTitle;

    /**
     * Empty or null means bind mode, non-empty means change mode; this one value picks the texts,
     * the password field's visibility, the confirm button's enabled rule and the password check.
     */
    private String oldPhoneNumber;
    private String descText;
    private String titleText;
    private String hintText;
    private String confirmText;

    /**
     * Read from the "is_thrid_login_bind" extra; when true, onBackPressed waits for the force-bind
     * answer instead of leaving at once.
     */
    private boolean isThirdLoginBind;
    /**
     * Set when back is pressed before the force-bind answer arrives, so that the answer callback
     * replays onBackPressed.
     */
    private boolean backPressPending;
    /**
     * True once either force-bind callback has run; until then a back press only waits.
     */
    private boolean forceBindAnswered;
    /**
     * Meaningful only after forceBindAnswered is set; true makes a back press show
     * ForceBindPhoneDlg instead of leaving.
     */
    private boolean forceBindConfirmed;

    /**
     * A RESULT_OK for this request code finishes this screen with RESULT_OK as well.
     */
    private final int bindRequestCode = 24000;
    /**
     * Passed to the verify-code screen; its RESULT_OK finishes this screen with RESULT_OK.
     */
    private final int verifyRequestCode = 23;

    /**
     * Opens the screen through the router with type=0, passing the old number under the
     * "old_phone" key.
     */
    public static void openWithOldPhone(Activity activity, String oldPhone) {
        RouterParams params = new RouterParams();
        params.put("old_phone", oldPhone);
        Router.getInstance().open(activity, String.format("/account/modify/phone?type=0"), params);
    }

    /**
     * Opens the screen through the router with type=1, passing the caller's request type under
     * "request_code".
     */
    public static void openForRequest(Activity activity, int requestFromType) {
        RouterParams params = new RouterParams();
        params.put("request_code", requestFromType);
        Router.getInstance().open(activity, String.format("/account/modify/phone?type=1"), params);
    }

    /**
     * Builds an explicit intent, so params must be non-null because need_request_permission is
     * read from it, defaulting to false. A bindType of 1 marks a third-party login bind. A
     * requestCode above zero uses startActivityForResult so the caller sees the RESULT_OK set
     * here; zero or a negative value starts the screen without a result.
     */
    public static void start(Activity activity, String oldPhoneNumber, int requestCode, int bindType, RouterParams params) {
        Intent intent = new Intent(activity, ModifyPhoneNumberActivity.class);
        intent.putExtra("old_phone_number", oldPhoneNumber);
        intent.putExtra("need_request_permission", params.getBoolean("need_request_permission", false));
        if (bindType == 1) {
            intent.putExtra("is_thrid_login_bind", true);
        }
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected boolean initData() {
        oldPhoneNumber = getIntent().getStringExtra("old_phone_number");
        this.isThirdLoginBind = getIntent().getBooleanExtra("is_thrid_login_bind", false);
        // Example: with no "old_phone_number" extra, the bind hint, prompt and title are used;
        // with any non-empty number, the change-number texts are used.
        if (TextUtils.isEmpty(oldPhoneNumber)) {
            hintText = getString(R.string.input_phone_number_hint);
            descText = getString(R.string.bind_phone_number_prompt);
            titleText = getString(R.string.bind_phone_number);
        } else {
            hintText = getString(R.string.tips_input_new_phone);
            descText = getString(R.string.modify_mobile_description);
            titleText = getString(R.string.tips_change_phone_number);
        }

        confirmText = getString(R.string.next);

        if (isThirdLoginBind) {
            ThirdLoginBinder.bind(this);
        }
        // Always true, so setup continues with both modes.
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_act_modify_phone_number;
    }

    @Override
    protected void getViews() {

    }

    /**
     * In change mode the password row is hidden, and the phone row's top margin is set to 88dp,
     * converted to pixels for this screen, so the row keeps its place without the row above it.
     */
    private void updateInputVisibility() {
        if (!TextUtils.isEmpty(oldPhoneNumber)) {
            passwordInputView.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vInputPhoneNumber.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(88.0F, this);
        } else {
            // In bind mode the password field stays visible, with a hint to set a new password.
            passwordInputView.setHint(getString(R.string.set_password_hint));
        }
    }

    @Override
    protected void registerListeners() {
        // Both inputs report to the same onInputChanged, which rechecks both fields each time.
        vInputPhoneNumber.setOnTextChangedListener(this);
        passwordInputView.setOnTextChangedListener(this);
    }

    @Override
    public void onInputChanged(String text) {
        // The typed text argument is ignored; both fields are read again. Confirm is enabled only
        // when a phone number is present and, in bind mode, a password is too. Example: in bind
        // mode with a number typed and the password empty, the button stays disabled.
        if ((TextUtils.isEmpty(oldPhoneNumber) && TextUtils.isEmpty(passwordInputView.getInput())) || TextUtils.isEmpty(vInputPhoneNumber.getInput())) {
            textConfirm.setEnabled(false);
        } else {
            textConfirm.setEnabled(true);
        }
    }

    @Override
    protected void initViews() {
        // Uses the strings chosen in initData, so initData must have run first.
        textTitle.setText(titleText);
        textConfirm.setText(confirmText);
        textDesc.setText(descText);
        vInputPhoneNumber.setHint(hintText);
        updateInputVisibility();

        ViewTrackingUtil.track(this, findViewById(R.id.navigator_bar));
    }

    @Override
    protected void onNavBarRightViewClick() {
    }

    @OnClick(R.id.text_confirm)
    public void submit() {
        verifyAndSubmit(vInputPhoneNumber.getPhoneNumber());
    }

    /**
     * The number is checked first, then the password only in bind mode. A password of 6 to 20
     * characters that still fails isValidPassword gets the "invalid" toast; any other length gets
     * the length-limit toast. Example: 4 characters give the length prompt, and 10 characters with
     * a disallowed pattern give the invalid prompt.
     */
    private void verifyAndSubmit(String phoneNumber) {
        if (!CharUtils.isValidPhone(phoneNumber)) {
            ToastUtil.show(getString(R.string.tips_phone_invalid));
        } else if (TextUtils.isEmpty(oldPhoneNumber) && !CharUtils.isValidPassword(passwordInputView.getInput().toString())) {
            if (passwordInputView.getInput().length() >= 6 && passwordInputView.getInput().length() <= 20) {
                ToastUtil.show(getString(R.string.tips_password_invalid));
            } else {
                ToastUtil.show(getString(R.string.tips_password_length_limit_prompt));
            }
        } else {
            // The loading dialog stays up until onVerifyCodeRequested dismisses it.
            LoadingDialog.show(this);
            new AccountRequest(vInputPhoneNumber.getCountryCode(), vInputPhoneNumber.getPhoneNumber(),
                    AccountRequest.Type.kModifyPhoneNumber, 0L, "", this).send();
        }
    }

    @Override
    public void onVerifyCodeRequested(boolean bSuc, boolean isCallPhone, long sessionId, String errorMsg, boolean showPhoneNumberPrompt, String msg) {
        // Dismissed on both success and failure, so a failed request leaves the form usable.
        LoadingDialog.dismiss(this);
        if (bSuc) {
            // The password field's input is passed in both modes; in change mode that field is
            // hidden.
            VerifyCodeOption option = new VerifyCodeOption(vInputPhoneNumber.getCountryCode(), vInputPhoneNumber.getPhoneNumber(),
                    passwordInputView.getInput(), AccountRequest.Type.kModifyPhoneNumber);
            // Carries the call flag, session id and error message from the request on to the
            // verify-code screen.
            option.setExtra(isCallPhone, sessionId, errorMsg);
            InputVerifyCodeActivity.routeToVerifyCode(ModifyPhoneNumberActivity.this, option, verifyRequestCode);
        } else {
            ToastUtil.show(msg);
        }
    }

    // For a third-party login bind, leaving waits until the bind check has answered.
    @Override
    public void onBackPressed() {
        // Four cases: not a third-party bind leaves normally; answered and confirmed shows the
        // force-bind dialog instead of leaving; answered and declined leaves with RESULT_OK; not
        // yet answered records the press and shows loading until a callback replays it.
        if (!isThirdLoginBind) {
            super.onBackPressed();
        } else {
            if (forceBindAnswered) {
                if (forceBindConfirmed) {
                    ForceBindPhoneDlg.show(this, this);
                } else {
                    setResult(RESULT_OK);
                    super.onBackPressed();
                }
            } else {
                backPressPending = true;
                LoadingDialog.show(this);
            }
        }
    }

    /**
     * Calls the superclass back handling directly, which skips the force-bind check in
     * onBackPressed, so the screen really leaves with RESULT_OK.
     */
    @Override
    public void finishWithResult() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Does nothing, so cancelling the dialog keeps the user on this screen.
     */
    @Override
    public void onCancelled() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK leaves the screen open so the user can try again.
        if (requestCode == verifyRequestCode) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (1000 == requestCode) {
            if (resultCode == RESULT_OK) {
                vInputPhoneNumber.setCountryCode(data.getStringExtra("CountryCode"));
            }
        } else if (requestCode == bindRequestCode) {
            if (resultCode == RESULT_OK) {
                this.setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onForceBindConfirmed() {
        // Dismisses the loading dialog that a pending back press may have shown, then replays that
        // press now that the answer is known.
        LoadingDialog.dismiss(this);
        forceBindAnswered = true;
        forceBindConfirmed = true;
        if (backPressPending) {
            this.onBackPressed();
        }
    }

    @Override
    public void onForceBindDeclined() {
        // Same as the confirm path, except that a replayed back press now leaves with RESULT_OK
        // instead of showing the dialog.
        LoadingDialog.dismiss(this);
        forceBindAnswered = true;
        forceBindConfirmed = false;
        if (backPressPending) {
            this.onBackPressed();
        }
    }
}
