/*
 * Screen where the user types a new password and submits it. The password is checked locally
 * first, and only a valid one is sent to the account API with this activity as the callback. A
 * progress overlay stays up until onResult arrives, which shows a toast and closes the screen on
 * success. The text shown depends on the "extra_type" intent extra.
 */
package com.obvalia.login;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.business.app.BaseActivity;
import com.obvalia.login.core.ServiceHolder;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.toast.ToastHelper;

import app.util.NavBarUtils;
import account.ModifyPasswordTask;

/**
 * 设置密码
 * <p>
 * extra_type:
 * 0, 设置新密码
 */
public class ModifyPasswordActivity extends BaseActivity implements ModifyPasswordTask.ModifyPasswordCallback {

    /**
     * Adds no "extra_type", so initData falls back to 0, the new-password mode.
     */
    public static void launch(Activity activity) {
        Intent it = new Intent(activity, ModifyPasswordActivity.class);
        activity.startActivity(it);
    }

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.text_title)
    TextView textTitle;

    @BindView(R.id.text_tips)
    TextView textDesc;

    /**
     * Only 0 has special handling in initViews; any other value leaves the layout's own texts in
     * place.
     */
    private int extraType = 0;

    @Override
    protected void getViews() {

    }

    @Override
    protected int getLayoutResId() {
        return LoginLayoutIds.act_modify_password;
    }

    @Override
    protected void initViews() {

        if (extraType == 0) {
            // In any mode other than 0, the title, description and hint keep whatever the layout
            // defines.
            textTitle.setText(StringResources.input_new_password_tip);
            textDesc.setText(StringResources.input_new_password_desc);
            etPassword.setHint(StringResources.input_password_hint);
        }
        NavBarUtils.adaptStatusBar(this, findViewById(LoginResourceIds.img_back));
    }

    @Override
    protected boolean initData() {
        Intent it = getIntent();
        extraType = it.getIntExtra("extra_type", 0);
        return true;
    }

    @Override
    protected void registerListeners() {

    }

    @OnClick
    public void onBack() {
        // Reports RESULT_OK even on a plain back tap, and onResult reuses this method after a
        // successful change, so callers cannot tell the two apart by result code.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @OnClick
    public void trySubmit() {
        // Valid input shows the overlay and hands off to the API. Otherwise the toast is chosen by
        // length: "abc" (3 chars) or 21 chars gets the length prompt, while 8 chars that CharUtils
        // still rejects get the invalid-password prompt.
        String passwd = etPassword.getText().toString();
        // 这里数据检测
        if (CharUtils.isValidPassword(passwd)) {
            XCProgressHUD.show(this);
            ServiceHolder.getApi().modifyPassword(passwd, this);
        } else {
            if (TextUtils.isEmpty(passwd)
                    || passwd.length() > 20
                    || passwd.length() < 6) {
                ToastHelper.showShortRes(StringResources.tips_password_length_limit_prompt);
            } else {
                ToastHelper.showShort(getString(StringResources.tips_password_invalid));
            }
        }
    }

    @Override
    public void onResult(boolean success, String errorMessage) {
        // Dismissed on both branches so the overlay shown in trySubmit never stays up after a
        // reply.
        XCProgressHUD.dismiss(this);
        if (success) {
            ToastHelper.showShort(getString(StringResources.tips_set_password_success));
            onBack();
        } else {
            ToastHelper.showShortRes(StringResources.tips_set_password_error);
        }
    }
}
