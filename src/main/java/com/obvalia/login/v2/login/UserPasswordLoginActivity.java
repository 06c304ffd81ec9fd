/*
 * Password login screen: the user enters phone number, country code and password, picks the
 * student or teacher role, and submits to the login API. Views come from annotated field bindings.
 * initViews sizes the layout and sets the initial button state, and registerListeners wires text
 * changes, submit, the role toggle, forgot-password and back. loginRole is the shared state: it
 * selects the analytics page name for every report and is sent with the login request. A
 * successful login finishes the activity, and so does an OK result for request 2000.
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

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.mode.AppModeManager;
import com.obvalia.login.LoginLayoutIds;
import com.obvalia.login.StringResources;
import com.obvalia.login.core.ServiceHolder;
import com.obvalia.login.v2.land.LandingPresenter;
import com.obvalia.login.v2.widget.InputPasswordView;
import com.obvalia.login.v2.widget.InputPhoneNumberViewV2;
import com.obvalia.login.v2.widget.InputViewWithCloseIcon;
import com.obvalia.login.v2.widget.LoginConfirmButton;
import com.obvalia.login.v2.widget.LoginTitleView;
import com.obvalia.login.v2.widget.PrivacyView;
import com.obvalia.utils.toast.ToastManager;

import app.analytics.ReportUtils;
import app.util.DeviceUtils;
import app.util.NavBarUtils;

import account.LoginTask;

import java.util.HashMap;
import java.util.Map;

public class UserPasswordLoginActivity extends BaseActivity {

    @BindView(R.id.view_rect)
    View viewRect;
    @BindView(R.id.text_teacher_login)
    TextView textTeacherLogin;
    @BindView(R.id.vg_title)
    LoginTitleView vgTitle;
    @BindView(R.id.view_phone)
    InputPhoneNumberViewV2 viewPhone;
    @BindView(R.id.view_password)
    InputPasswordView viewPassword;
    @BindView(R.id.text_confirm)
    LoginConfirmButton loginConfirmButton;

    @BindView(R.id.vg_privacy)
    PrivacyView privacyView;

    @BindView(R.id.text_forget_password)
    TextView textForgetPassword;

    /**
     * Epoch seconds at the last onStart, used by onStop to report how long the page was visible.
     */
    private long startTimeSeconds;

    // 1 = student, 2 = teacher
    private int loginRole = 1;

    /**
     * Any role other than 1 yields the teacher name. The name is recomputed on each call, so every
     * report follows the current role.
     */
    private String getPageName() {
        if (loginRole == 1) {
            return "Login_Student_Verify_Psw_Page";
        } else {
            return "Login_Teacher_Verify_Psw_Page";
        }
    }

    @Override
    protected boolean isSetReqOrientation() {
        return false;
    }

    @Override
    protected void getViews() {

    }

    /**
     * Tablets get the Land subclass, which shares all of this code. SINGLE_TOP reuses an instance
     * already on top instead of stacking another. Request code 2000 matches the onActivityResult
     * branch that forwards an OK result.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, DeviceUtils.isTablet(activity) ? UserPasswordLoginLandActivity.class : UserPasswordLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, 2000);
    }

    /**
     * 更新登录按钮状态
     */
    private void updateLoginButtonState() {
        // Enabled only when phone, country code and password are all non-empty. TextUtils.isEmpty
        // also treats null as empty, so an unset country code keeps the button off.
        loginConfirmButton.setEnabled(!TextUtils.isEmpty(viewPhone.getPhone()) && !TextUtils.isEmpty(viewPhone.getCountryCode()) && !TextUtils.isEmpty(viewPassword.getPwd()));
    }


    /**
     * 更新友盟事件
     */
    private void updateUmEvents() {
        // Both inputs take the current page name, so this must run again whenever loginRole
        // changes.
        viewPassword.setUMEvent(getPageName());
        viewPhone.setUMEvent(getPageName());
    }

    private void doLogin() {
        ReportUtils.reportTaggedDefault(getPageName(), "登录按钮点击");
        String phoneNumber = viewPhone.getPhone();
        String countryCode = viewPhone.getCountryCode();
        String pwd = viewPassword.getPwd();
        // The progress HUD stays up until the callback dismisses it, whichever way the login ends.
        XCProgressHUD.show(this, getString(StringResources.login_activity_logging));
        // loginRole travels with the credentials, so the same phone and password can be submitted
        // as either a student or a teacher.
        ServiceHolder.getApi().login(countryCode, phoneNumber, pwd, loginRole, new LoginTask.BasicCallback() {
            @Override
            public void onResult(boolean bSuccess, int erorCode, String strError) {
                XCProgressHUD.dismiss(UserPasswordLoginActivity.this);
                // On success the activity closes without setting a result. On failure the server's
                // message is shown as a toast and also sent as the err parameter of the failure
                // report.
                if (bSuccess) {
                    LandingPresenter.setNewUserResult(UserPasswordLoginActivity.this, false);
                    ReportUtils.reportTagged(UserPasswordLoginActivity.this, getPageName(), "登录按钮点击且登录成功");
                    finish();
                } else {
                    ToastManager.showShort(strError);
                    Map<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("err", strError);
                    ReportUtils.reportWithParams(UserPasswordLoginActivity.this, getPageName(), "登录按钮点击失败", hashMap);
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return LoginLayoutIds.login_user_password_login_act;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 may return a CountryCode extra that replaces the input's code. A null
        // intent or a missing extra leaves the code unchanged.
        if (requestCode == 1000) {
            if (data != null && data.hasExtra("CountryCode")) {
                viewPhone.setCountryCode(data.getStringExtra("CountryCode"));
            }
        } else if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            // 2000 is the request code start() uses. An OK result from such a child is passed up
            // unchanged and this screen closes too, so the whole chain returns to the first
            // caller.
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @OnClick
    public void hideKeyboard() {
        DeviceUtils.hideKeyboard(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only reached when the activity handles configuration changes itself, so the margins and
        // widths must be recomputed here for the new orientation.
        updateLayoutForOrientation();
    }

    public void updateLayoutForOrientation() {
        // The layout changes need the bound views. When viewRect is null they are not bound or
        // have been cleared, and nothing is changed.
        if (viewRect == null) {
            return;
        }
        // On phones the card spans 88% of the width, and its top margin scales with the long side.
        // For example, getLongSide 2000 gives (int)(2000*60/1300) = 92 dp. Tablets branch on
        // orientation instead.
        if (!DeviceUtils.isTablet(this)) {
            ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).matchConstraintPercentWidth = 0.88f;
            ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).topMargin = DeviceUtils.dpToPx((int) (DeviceUtils.getLongSide(this) * 60f / 1300f), this);
            ((ViewGroup.MarginLayoutParams) loginConfirmButton.getLayoutParams()).topMargin = DeviceUtils.dpToPx(45.0f, this);
            ((ViewGroup.MarginLayoutParams) textTeacherLogin.getLayoutParams()).rightMargin = DeviceUtils.dpToPx(20.0f, this);
            ((ViewGroup.MarginLayoutParams) textTeacherLogin.getLayoutParams()).topMargin = DeviceUtils.dpToPx(12.0f, this);
            textTeacherLogin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            ((ConstraintLayout.LayoutParams) textForgetPassword.getLayoutParams()).topMargin = DeviceUtils.dpToPx(16.0f, this);
            textForgetPassword.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        } else {
            // Tablet portrait scales the long side against 2048 (2048 gives 180 dp) and uses 56%
            // width. Landscape scales the short side against 1500 (1500 gives 30 dp) and uses 40%
            // width.
            if (DeviceUtils.isPortrait(this)) {
                ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).topMargin = DeviceUtils.dpToPx((int) (DeviceUtils.getLongSide(this) * 180f / 2048f), this);
                ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).matchConstraintPercentWidth = 0.56f;
            } else {
                ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).topMargin = DeviceUtils.dpToPx((int) (DeviceUtils.getShortSide(this) * 30f / 1500f), this);
                ((ConstraintLayout.LayoutParams) viewRect.getLayoutParams()).matchConstraintPercentWidth = 0.4f;
            }
            ((ViewGroup.MarginLayoutParams) loginConfirmButton.getLayoutParams()).topMargin = DeviceUtils.dpToPx(65.0f, this);
            ((ViewGroup.MarginLayoutParams) textTeacherLogin.getLayoutParams()).rightMargin = DeviceUtils.dpToPx(30.0f, this);
            ((ViewGroup.MarginLayoutParams) textTeacherLogin.getLayoutParams()).topMargin = DeviceUtils.dpToPx(16.0f, this);
            textTeacherLogin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
            ((ConstraintLayout.LayoutParams) textForgetPassword.getLayoutParams()).topMargin = DeviceUtils.dpToPx(20.0f, this);
            textForgetPassword.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
    }

    @Override
    protected boolean initData() {
        // Logs the phone-input event once during data setup, under whatever page name loginRole
        // gives at that moment.
        ReportUtils.reportTaggedDefault(
                getPageName(),
                "手机号输入框点击"
        );
        return true;
    }

    @Override
    protected void initViews() {
        // The button state is set once here from whatever the inputs already hold. After that,
        // only the text-change listeners keep it updated.
        updateLayoutForOrientation();
        updateLoginButtonState();
        vgTitle.setTitle(getString(StringResources.login_pwd_login));
        loginConfirmButton.setText(StringResources.login_activity_login);
        NavBarUtils.adjustViewForNavBar(this, textTeacherLogin);
        updateUmEvents();
        // In this app mode the privacy box is shown unchecked, and the confirm handler requires it
        // to be ticked before logging in.
        if (AppModeManager.getInstance().isXiaoAiYinXiang()) {
            this.privacyView.setVisibility(View.VISIBLE);
            this.privacyView.setCheckBoxShow(true);
            this.privacyView.setCheck(false);
            this.privacyView.setPadScale(1f);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Stored in whole seconds, so the stay is a difference of truncated values. For example, a
        // start at 1000.9 s and a stop at 1005.2 s report 1005 - 1000 = 5.
        startTimeSeconds = System.currentTimeMillis() / 1000;
        ReportUtils.reportTagged(
                this,
                getPageName(),
                "进入页面"
        );
    }

    @Override
    protected void onStop() {
        super.onStop();
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("stay", String.valueOf((System.currentTimeMillis() / 1000) - startTimeSeconds));
        ReportUtils.reportWithParams(
                this,
                getPageName(),
                "页面停留时长",
                hashMap
        );
        ReportUtils.reportTaggedDefault(
                getPageName(),
                "退出页面"
        );
    }

    @Override
    protected void registerListeners() {
        // Every edit in either input recomputes whether the confirm button is enabled.
        viewPhone.setTextChangedListener(new InputViewWithCloseIcon.TextChangedListener() {
            @Override
            public void onChanged(String text) {
                updateLoginButtonState();
            }
        });

        viewPassword.setTextChangedListener(new InputViewWithCloseIcon.TextChangedListener() {
            @Override
            public void onChanged(String text) {
                updateLoginButtonState();
            }
        });

        loginConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this app mode requires the privacy tick; otherwise the keyboard is hidden
                // and login starts directly.
                if (AppModeManager.getInstance().isXiaoAiYinXiang()) {
                    if (privacyView.isPrivacyChecked()) {
                        DeviceUtils.hideKeyboard(UserPasswordLoginActivity.this);
                        doLogin();
                    } else {
                        ToastManager.showShort("请阅读并勾选协议");
                    }
                } else {
                    DeviceUtils.hideKeyboard(UserPasswordLoginActivity.this);
                    doLogin();
                }
            }
        });

        textTeacherLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips between the two roles. The click is reported before the switch, so it is
                // filed under the old role's page name. The label then offers the other role, and
                // forgot-password is hidden while the teacher role is active.
                if (loginRole == 1) {
                    ReportUtils.reportTaggedDefault(getPageName(), "老师登录按钮点击");
                    loginRole = 2;
                    textTeacherLogin.setText(getString(StringResources.read_student_login));
                    textForgetPassword.setVisibility(View.GONE);
                } else {
                    ReportUtils.reportTaggedDefault(getPageName(), "学生登录按钮点击");
                    loginRole = 1;
                    textTeacherLogin.setText(getString(StringResources.read_teacher_login));
                    textForgetPassword.setVisibility(View.VISIBLE);
                }
                // Re-sends the page name to both inputs so their own events follow the new role.
                updateUmEvents();
            }
        });

        textForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportUtils.reportTaggedDefault(getPageName(), "忘记密码按钮点击");
                FindPasswordActivity.start(UserPasswordLoginActivity.this);
            }
        });

        vgTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportUtils.reportTaggedDefault(getPageName(), "后退按钮点击");
                onBackPressed();
            }
        });
    }
}
