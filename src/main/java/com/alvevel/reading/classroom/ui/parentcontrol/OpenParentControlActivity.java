/*
 * Screen that sets a new parent-control password and reports success to the caller through the
 * activity result. The password input keeps the password field current and colors the nav bar's
 * confirm text: white when the entry is filled, translucent otherwise. Tapping that text, or
 * confirming from the input, calls onNavBarRightViewClick, which sends a non-empty password to
 * ParentControlManager.setPassword. On success the screen hides the keyboard, sets RESULT_OK and
 * finishes; on failure it stays open and shows a toast.
 */
package com.alvevel.reading.classroom.ui.parentcontrol;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.business.app.BaseActivity;
import com.rendavel.tvcast.R;
import com.obvalia.utils.toast.ToastManager;

public class OpenParentControlActivity extends BaseActivity {
    @BindView(R.id.layoutPwdInput)
    PasswordInputView passwordInputView;
    /**
     * Null until the first input callback, then either empty or the filled value.
     * TextUtils.isEmpty treats null and empty the same.
     */
    private String password;

    /**
     * Callers match requestCode in onActivityResult. RESULT_OK is the only result this class sets.
     */
    public static void launchForResult(Activity activity, int requestCode){
        Intent intent = new Intent(activity, OpenParentControlActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_open_parent_control;
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected void initViews() {
        mNavBar.setRightText(getString(R.string.confirm));
        // The confirm text starts translucent because nothing has been entered yet.
        mNavBar.setRightTextColor(ContextCompat.getColor(this, R.color.text_color_white_transparent));
    }

    @Override
    protected void onNavBarRightViewClick() {
        super.onNavBarRightViewClick();
        // With a null or empty password the tap does nothing and no request is sent.
        if (!TextUtils.isEmpty(password)){
            XCProgressHUD.show(this);
            ParentControlManager.setPassword(password, new ParentControlManager.ParentControlCallback() {
                @Override
                public void onSuccess() {
                    XCProgressHUD.dismiss(OpenParentControlActivity.this);
                    passwordInputView.hideKeyboard();
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure() {
                    XCProgressHUD.dismiss(OpenParentControlActivity.this);
                    ToastManager.showShort(R.string.open_fail);
                }
            }, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the keyboard 500 ms after every resume, so coming back to the screen brings the
        // keyboard back too.
        passwordInputView.postDelayed(new Runnable() {
            @Override
            public void run() {
                passwordInputView.showKeyboard();
            }
        }, 500);
    }

    @Override
    protected void registerListeners() {
        passwordInputView.setInputListener(new PasswordInputView.PasswordInputListener() {
            @Override
            public void onPasswordBroken() {
                password = "";
                mNavBar.setRightTextColor(ContextCompat.getColor(OpenParentControlActivity.this, R.color.text_color_white_transparent));
            }

            @Override
            public void onPasswordFilled(String password) {
                OpenParentControlActivity.this.password = password;
                mNavBar.setRightTextColor(Color.WHITE);
            }

            @Override
            public void onPasswordConfirmed(String password) {
                OpenParentControlActivity.this.password = password;
                // Confirming from the input follows the same path as tapping the nav bar text.
                onNavBarRightViewClick();
            }
        });
    }
}
