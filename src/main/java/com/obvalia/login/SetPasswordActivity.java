/*
 * Screen that finishes a phone registration by asking for a password. It is launched with the
 * country code, phone and verify code as extras, which initData reads back under the same keys. A
 * submit that passes local checks sends all four values to the account API's register call.
 * onResult closes the screen with RESULT_OK on success, and any child activity that returns OK
 * also closes it with OK.
 */
package com.obvalia.login;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.business.app.BaseActivity;
import com.obvalia.login.core.ServiceHolder;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.toast.ToastHelper;

import app.util.NavBarUtils;
import account.FindPasswordTask;
import analytics.report.JsonMap;
import app.router2.Router;

/**
 * 输入密码界面
 */
public class SetPasswordActivity extends BaseActivity implements
        FindPasswordTask.Callback2 {

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.text_title)
    TextView textTitle;

    @BindView(R.id.text_tips)
    TextView textTips;

    @BindView(R.id.img_back)
    ImageView backImg;

    private String phone;

    private String verifyCode;

    private String password;

    private String countryCode;


    /**
     * 用于注册
     *
     * @param countryCode 国家代码
     * @param phone       手机号码
     * @param veryfyCode  验证码
     * @param requestCode 标识码
     */
    public static void startRegisterForResult(Activity activity, String countryCode,
                                              String phone, String veryfyCode, int requestCode) {
        // The extra keys here must match those read in initData, including the "keyVeritifyCode"
        // spelling.
        Intent it = new Intent(activity, SetPasswordActivity.class);
        it.putExtra("keyPhone", phone);
        it.putExtra("keyVeritifyCode", veryfyCode);
        it.putExtra("countryCode", countryCode);
        activity.startActivityForResult(it, requestCode);
    }

    /**
     * 注册
     *
     * @param activity    启动Activity
     * @param countryCode 国家代码
     * @param phone       手机号
     * @param verifyCode  验证码
     * @param requestCode 请求码
     */
    public static void launchRegister(Activity activity, String countryCode, String phone, String verifyCode, int requestCode) {
        // Sends the same keys through the router's data map, plus the request code.
        JsonMap data = new JsonMap();
        data.put("keyPhone", phone);
        data.put("keyVeritifyCode", verifyCode);
        data.put("countryCode", countryCode);
        data.put("request_code", requestCode);
        Router.getInstance().open(activity, "/account/register/setpasswd", data);
    }

    @Override
    protected void getViews() {
    }

    @Override
    protected int getLayoutResId() {
        // Shares its layout with ModifyPasswordActivity, which is why the same view ids are bound.
        return LoginLayoutIds.act_modify_password;
    }

    @Override
    protected boolean initData() {
        // With no extras at all, initData returns false and none of the registration fields are
        // set.
        if (null != getIntent().getExtras()) {
            phone = getIntent().getExtras().getString("keyPhone");
            countryCode = getIntent().getExtras().getString("countryCode");
            verifyCode = getIntent().getExtras().getString("keyVeritifyCode");
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void initViews() {
        // Forces masked text entry regardless of what the layout sets.
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        NavBarUtils.adaptStatusBar(this, backImg);
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    public void onResult(boolean success, String tips) {
        // The overlay from onSubmit is closed on both outcomes; only success sets OK and finishes.
        XCProgressHUD.dismiss(this);
        if (success) {
            ToastHelper.showShortRes(StringResources.tips_set_password_success);
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            ToastHelper.showShortRes(StringResources.tips_set_password_error);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks only the result code, so an OK from any request code finishes this screen with
        // OK.
        if (resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @OnClick
    public void onBack() {
        // Unlike ModifyPasswordActivity, leaving by the back image reports RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void registerAccount() {
        // Sets the password field to the raw text; the trimmed value returned is not used, so
        // register receives the untrimmed password.
        readPassword();
        ServiceHolder.getApi().register(countryCode, phone, verifyCode, password, this);
    }

    private String readPassword() {
        password = etPassword.getText().toString();
        return password.trim();
    }

    @OnClick
    public void onSubmit(View view) {
        // Same rule as ModifyPasswordActivity: a length outside 6–20 gets the length prompt,
        // otherwise the invalid-password prompt, e.g. 5 chars versus 8 rejected chars.
        String passwd = etPassword.getText().toString();
        // 这里数据检测
        if (CharUtils.isValidPassword(passwd)) {
            XCProgressHUD.show(this);
            registerAccount();
        } else {
            if (passwd == null
                    || passwd.length() < 6
                    || passwd.length() > 20) {
                ToastHelper.showShort(getString(StringResources.tips_password_length_limit_prompt));
            } else {
                ToastHelper.showShort(getString(StringResources.tips_password_invalid));
            }
            // After a rejected entry, a click is performed on the password field.
            etPassword.performClick();
        }
    }
}
