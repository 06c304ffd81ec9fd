/*
 * Collects a password as the last step of phone registration. Country code, phone number and
 * verification code come from intent extras; the password is validated locally and sent with them
 * to ServiceHolder's register API, and onResult receives the outcome. Success, or a RESULT_OK from
 * any child screen, finishes with RESULT_OK, while the back button finishes with RESULT_CANCELED.
 */
package cn.obvalia.talk.ui.my.account;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.ui.widget.LoadingDialog;
import cn.obvalia.talk.model.AccountModel;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.reading.R;
import com.alvevel.reading.util.ViewTrackingUtil;
import account.FindPasswordTask;
import com.obvalia.login.core.ServiceHolder;
import analytics.report.JsonMap;
import app.router2.Router;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.toast.ToastUtil;

public class SetPasswordActivity extends ActivityChecker implements FindPasswordTask.Callback2 {

    /**
     * These four values are filled from the extras in initData and sent together to register;
     * password is refilled from the field on each submit.
     */
    private String phone;
    private String verifyCode;
    private String password;
    private String countryCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_tips)
    TextView textTips;
    @BindView(R.id.img_back)
    ImageView backImg;

    /**
     * Uses the same keys that initData reads, so extras routed here reach the fields.
     */
    public static void openSetPassword(Activity activity, String countryCode, String phone, String verifyCode, int requestCode) {
        JsonMap params = new JsonMap();
        params.put("keyPhone", phone);
        params.put("keyVeritifyCode", verifyCode);
        params.put("countryCode", countryCode);
        params.put("request_code", requestCode);
        Router.getInstance().open(activity, "/account/register/setpasswd", params);
    }

    /**
     * Always starts for a result, so the caller sees RESULT_OK on success or RESULT_CANCELED from
     * the back button.
     */
    public static void startSetPassword(Activity activity, String countryCode, String phone,
                                         String verifyCode, int requestCode) {
        Intent intent = new Intent(activity, SetPasswordActivity.class);
        intent.putExtra("keyPhone", phone);
        intent.putExtra("keyVeritifyCode", verifyCode);
        intent.putExtra("countryCode", countryCode);
        activity.startActivityForResult(intent, requestCode);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_modify_password;
    }

    @Override
    protected boolean initData() {
        // Without any extras, initData returns false before reading the three fields.
        if (null == getIntent().getExtras()) {
            return false;
        }
        phone = getIntent().getExtras().getString("keyPhone");
        countryCode = getIntent().getExtras().getString("countryCode");
        verifyCode = getIntent().getExtras().getString("keyVeritifyCode");
        return true;
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected void initViews() {
        // Combining the text class with the password variation masks the typed characters.
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        ViewTrackingUtil.track(this, backImg);
    }

    @Override
    protected void registerListeners() {

    }

    @OnClick(R.id.img_back)
    public void onBack() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Same rule as the phone screen: a length of 6 to 20 that still fails isValidPassword gets the
     * invalid toast, and any other length gets the length-limit toast. Example: "abc" is too short
     * and gets the length prompt.
     */
    @OnClick(R.id.text_confirm)
    public void onSubmit(View view) {
        String password = etPassword.getText().toString();
        if (!CharUtils.isValidPassword(password)) {
            if (password != null && password.length() >= 6 && password.length() <= 20) {
                ToastUtil.show(getString(R.string.tips_password_invalid));
            } else {
                ToastUtil.show(getString(R.string.tips_password_length_limit_prompt));
            }
            etPassword.performClick();
            return;
        }

        // The loading dialog stays until onResult dismisses it.
        LoadingDialog.show(this);
        submitPassword();
    }

    private void submitPassword() {
        // Stores the field's current text in password before register reads it.
        readPassword();
        ServiceHolder.getApi().register(countryCode, phone, verifyCode, password, this);
    }

    private String readPassword() {
        password = etPassword.getText().toString();
        return password.trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Finishes on any RESULT_OK, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onResult(boolean successful, String message) {
        // Dismissed on both outcomes; a failure only shows a toast and keeps the form open for
        // another try.
        LoadingDialog.dismiss(this);
        if (successful) {
            ToastUtil.show(R.string.tips_set_password_success);
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            ToastUtil.show(R.string.tips_set_password_error);
        }

    }
}
