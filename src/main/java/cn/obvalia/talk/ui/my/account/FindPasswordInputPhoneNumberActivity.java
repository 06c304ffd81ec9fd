/*
 * First step of a password reset. The user types a phone number, and Next is enabled whenever the
 * field is not empty. A click checks the number's format and then asks AccountApi for a
 * reset-password verification code. This activity is the request listener: onRequestResult closes
 * the loading dialog and either opens the code-entry screen with request code 28 or shows the
 * returned message. When that screen returns RESULT_OK, this one also returns RESULT_OK and
 * finishes. A result for request code 1000 instead puts a country code into the phone field.
 */
package cn.obvalia.talk.ui.my.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.ui.widget.LoadingDialog;

import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.ui.my.VerifyCodeOption;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.reading.R;
import com.alvevel.reading.util.ViewTrackingUtil;
import com.obvalia.account.AccountApi;
import com.obvalia.param.Params;
import app.router2.Router;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.toast.ToastUtil;

public class FindPasswordInputPhoneNumberActivity extends ActivityChecker implements View.OnClickListener, InputView.InputChangedListener, AccountApi.RequestListener {

    private TextView nextButton;
    private InputPhoneNumberView phoneInputView;

    /**
     * Routes by path, with the request code under request_code. start below is the direct Intent
     * form.
     */
    public static void openForResult(Activity activity, int requestCode) {
        Params params = new Params();
        params.put("request_code", requestCode);
        Router.getInstance().route(activity, "/account/reset/passwd", params);
    }

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, FindPasswordInputPhoneNumberActivity.class);
        // A request code of 0 or less starts the screen without expecting a result.
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ac_find_password_input_phone_number;
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected void getViews() {
        nextButton = (TextView) findViewById(R.id.bnNext);
        phoneInputView = (InputPhoneNumberView) findViewById(R.id.vInputPhoneNumber);

        ViewTrackingUtil.track(this, findViewById(R.id.navigator_bar));
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void registerListeners() {
        nextButton.setOnClickListener(this);
        phoneInputView.setOnTextChangedListener(this);
    }

    @Override
    public void onInputChanged(String input) {
        // Reads the field's current text and ignores the input argument. Any non-empty text
        // enables Next, and the format is checked only on click.
        if (!TextUtils.isEmpty(phoneInputView.getInput())) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    @AutoClick
    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        if (v.getId() == R.id.bnNext) {
            // An invalid number only shows a toast. A valid one shows the loading dialog that
            // onRequestResult later dismisses.
            if (CharUtils.isPhoneNumber(phoneInputView.getPhoneNumber())) {
                LoadingDialog.show(this);
                requestVerifyCode();
            } else {
                ToastUtil.show("手机格式错误");
            }
        }
    }

    private void requestVerifyCode() {
        // Requests a kResetPassword code, passing 0 and an empty string as given. This activity
        // receives the reply.
        AccountModel.getAccountApi().requestVerifyCode(phoneInputView.getCountryCode(), phoneInputView.getPhoneNumber(),
                AccountApi.RequestType.kResetPassword, 0, "", this);
    }

    @Override
    public void onRequestResult(boolean successful, boolean needPicVcode, long lastRequestTimeout, String vcodeLink, boolean bothWayLogin, String message) {
        // The loading dialog closes on both outcomes.
        LoadingDialog.dismiss(this);
        if (successful) {
            VerifyCodeOption verifyCodeOption = new VerifyCodeOption(phoneInputView.getCountryCode(), phoneInputView.getPhoneNumber(),
                    "", AccountApi.RequestType.kResetPassword);
            // Passes on whether an image code is needed, along with the timeout and link the
            // request returned.
            verifyCodeOption.setPicVcode(needPicVcode, lastRequestTimeout, vcodeLink);
            // 28 matches the branch in onActivityResult that finishes this screen once the code
            // step succeeds.
            InputVerifyCodeActivity.routeToVerifyCode(this, verifyCodeOption, 28);

        } else {
            ToastUtil.showMessage(message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the country-picker result: its CountryCode extra replaces the field's country
        // code.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                phoneInputView.setCountryCode(data.getStringExtra("CountryCode"));
            }
        } else if (requestCode == 28) {
            if (resultCode == Activity.RESULT_OK) {
                // Passes success on to whatever opened this screen for a result.
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }
}
