/*
 * Final registration step: the user picks an avatar, gender, nickname, birthday and password,
 * while phone, country code and verification code come from intent extras read in initData.
 * Tapping confirm runs the checks in order and stops at the first failure with a toast and a
 * failure report. When every check passes, trySubmit builds a UserProfile and calls register. A
 * successful reply either uploads the chosen avatar, with onFinished2 ending the page, or ends it
 * with RESULT_OK directly. Locked app mode waives the avatar and disables the picker, and back is
 * ignored while the progress HUD is up.
 */
package com.obvalia.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.avator.SetAvatarActivity;
import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.business.widget.NavigatorBarV2;
import com.obvalia.login.core.ReportHelper;
import com.obvalia.login.core.ServiceHolder;
import com.obvalia.login.view.InputBirthdayView;
import com.obvalia.login.view.InputView;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.DateUtils2;
import com.obvalia.utils.toast.ToastManager;

import analytics.report.JsonMap;
import app.analytics.ReportUtils;
import app.picture.BitmapUtils;
import app.util.NavBarUtils;
import app.widget.ViewUtils;
import app.router2.Router;

import account.RegisterTask;
import account.UserProfile;

import java.util.HashMap;

/**
 * 个人信息填写界面
 */

public class InputRegisterInfoActivity extends SetAvatarActivity implements View.OnClickListener,
        RegisterTask.RegisterCallback {

    /**
     * Routes with extras under the keys that initData reads, plus request_code.
     */
    public static void openRegisterInfo(Activity activity, String countryCode,
                                        String phone, String verificationCode,
                                        int requestCode) {
        JsonMap params = new JsonMap();
        params.put("countryCode", countryCode);
        params.put("phone", phone);
        params.put("VerificationCode", verificationCode);
        params.put("request_code", requestCode);
        Router.getInstance().navigate(activity, "/account/register/info", params);
    }

    private ImageView avatarView;
    private TextView maleView;
    private TextView femaleView;
    private InputView nicknameInput;
    private InputBirthdayView birthdayInput;
    private InputView passwordInput;

    private String phone;
    private String countryCode;
    private String verificationCode;
    /**
     * Set only when a non-null bitmap arrives in onAvatarReady, and decides whether a successful
     * registration uploads an avatar.
     */
    private boolean avatarSelected;

    private boolean submitted;

    private boolean checkAvatar() {
        // Locked mode passes without an avatar; otherwise a missing avatar is toasted and reported
        // before returning false.
        if (AppModeManager.getInstance().isLocked()) {
            return true;
        }

        if (!avatarSelected) {
            ToastManager.showShort(getString(StringResources.tips_select_avatar));
            reportError("avatar");
        }
        return avatarSelected;
    }

    private boolean checkGender() {
        if (!maleView.isSelected() && !femaleView.isSelected()) {
            ToastManager.showShort(StringResources.tips_select_gender);
            reportError("gender");
            return false;
        }
        return true;
    }

    private boolean checkNickname() {
        // The input is trimmed, so a nickname of only spaces fails.
        if (TextUtils.isEmpty(nicknameInput.getInput().trim())) {
            reportError("nickName");
            ToastManager.showShort(StringResources.tips_input_nickname);
            return false;
        }
        return true;
    }

    /**
     * extStatus names the failing field, or carries the server message when called from onResult.
     */
    private void reportError(String extStatus) {
        HashMap<String, String> params = new HashMap<>();
        params.put("err", extStatus);
        ReportHelper.getInstance().report(
                this, "Register_Failure",
                "个人信息错误", params);
    }


    private boolean checkBirthday() {
        // A birthday on the current calendar day counts as not entered.
        boolean sameDay = DateUtils2.isSameDay(
                birthdayInput.getBirthTimeMills(),
                System.currentTimeMillis());
        if (sameDay) {
            ToastManager.showShort(StringResources.tips_input_birthday);
            reportError("birthDay");
            return false;
        }
        return true;
    }

    private boolean checkPassword() {
        final String password = passwordInput.getInput();
        if (!CharUtils.isValidPassword(password)) {
            // The toast is picked by length: an invalid password of 6 to 20 characters, such as 8,
            // gets the invalid-format message, while one of 3 or 25 characters gets the length
            // prompt.
            if (password.length() >= 6 && password.length() <= 20) {
                ToastManager.showShort(StringResources.tips_password_invalid);
            } else {
                ToastManager.showShort(
                        getString(StringResources.tips_password_length_limit_prompt));
            }
            reportError("pwd");
            return false;
        }
        return true;
    }

    @Override
    protected void onAvatarReady(Bitmap bitmap) {
        if (bitmap != null) {
            // A null bitmap is ignored, leaving any earlier avatar and avatarSelected as they
            // were.
            bitmap = BitmapUtils.toRoundBitmap(bitmap, true);
            avatarView.setImageBitmap(bitmap);
            avatarSelected = true;
        }
    }

    /**
     * Starts the class directly and always for a result, unlike openRegisterInfo, which goes
     * through the router.
     */
    public static void launchRegisterInfo(Activity activity, String countryCode,
                                    String phone, String verificationCode, int requestCode) {
        Intent intent = new Intent(activity, InputRegisterInfoActivity.class);
        intent.putExtra("VerificationCode", verificationCode);
        intent.putExtra("phone", phone);
        intent.putExtra("countryCode", countryCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return LoginLayoutIds.activity_ac_input_register_info;
    }

    @Override
    protected void getViews() {
        avatarView = findViewById(LoginResourceIds.ivSelectAvatar);
        maleView = findViewById(LoginResourceIds.tvMale);
        femaleView = findViewById(LoginResourceIds.tvFemale);
        nicknameInput = findViewById(LoginResourceIds.etNickname);
        birthdayInput = findViewById(LoginResourceIds.etBirthday);
        passwordInput = findViewById(LoginResourceIds.etPassword);
        NavBarUtils.setupNavBar(this, (NavigatorBarV2) findViewById(LoginResourceIds.navigator_bar));
    }

    @Override
    protected boolean initData() {
        super.initData();
        Intent intent = getIntent();
        // Missing extras come back as null.
        phone = intent.getStringExtra("phone");
        countryCode = intent.getStringExtra("countryCode");
        verificationCode = intent.getStringExtra("VerificationCode");
        return true;
    }

    @Override
    protected void initViews() {
        nicknameInput.setHint(getString(StringResources.hint_input_nickname));
        birthdayInput.setHint(getString(StringResources.hint_input_birthday));
        passwordInput.setHint(getString(StringResources.hint_input_password_register));
        passwordInput.setImeActionDone();
        passwordInput.setPasswordMode();
        femaleView.setSelected(false);
        maleView.setSelected(false);

        // Locked mode shows the default avatar drawable.
        if (AppModeManager.getInstance().isLocked()) {
            AppHolder.getInstance().getImageLoader().loadImage(
                    "",
                    avatarView,
                    DrawableRes2.default_avatar
            );
        }
    }

    @Override
    protected void registerListeners() {

    }

    protected void uploadAvatar() {
        XCProgressHUD.show(this);
        // Uploads the clipped avatar file, with this activity as the callback.
        ServiceHolder.getApi().uploadAvatar(clippedFile.getAbsolutePath(), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1001 with RESULT_OK means the clipped file is ready, and it is decoded here;
        // other results go to the avatar base class.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            Bitmap bitmap = BitmapUtils.decodeFile(clippedFile.getPath(), 800);
            onAvatarReady(bitmap);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the HUD shows, so the user cannot leave during a pending
        // request.
        if (XCProgressHUD.isShowing(this)) {

        } else {
            super.onBackPressed();
        }
    }

    @OnClick
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Choosing one gender clears the other, so at most one is selected.
        if (id == LoginResourceIds.tvMale) {
            maleView.setSelected(true);
            femaleView.setSelected(false);

        } else if (id == LoginResourceIds.tvFemale) {
            femaleView.setSelected(true);
            maleView.setSelected(false);

        } else if (id == LoginResourceIds.etBirthday) {
            birthdayInput.showDatePicker();

        } else if (id == LoginResourceIds.text_confirm) {
            submitted = true;
            // The && chain stops at the first failing check, so only that check toasts and
            // reports; the order is avatar, gender, nickname, birthday, password.
            if (checkAvatar() && checkGender() && checkNickname()
                    && checkBirthday() && checkPassword()) {
                trySubmit();
            }
        } else if (id == LoginResourceIds.ivSelectAvatar) {
            // In locked mode the avatar cannot be changed.
            if (!AppModeManager.getInstance().isLocked()) {
                openPicturePicker();
            }
        } else if (id == LoginResourceIds.vgContainer) {
            ViewUtils.hideKeyboard(this);
        }
    }

    private void trySubmit() {
        XCProgressHUD.show(this);
        UserProfile userProfile = new UserProfile();
        userProfile.nickname = phone;
        userProfile.avatarUrl = countryCode;
        userProfile.phone = verificationCode;
        userProfile.email = nicknameInput.getInput().trim();
        userProfile.country = passwordInput.getInput();
        // Level 1 is male and 2 is female; checkGender has already ensured one of them is
        // selected.
        if (maleView.isSelected()) {
            userProfile.level = 1;
        } else if (femaleView.isSelected()) {
            userProfile.level = 2;
        }
        // Birth time goes from milliseconds to seconds; for example, 946684800000 becomes
        // 946684800.
        userProfile.status = (int) (birthdayInput.getBirthTimeMills() / 1000);
        ServiceHolder.getApi().register(userProfile, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports leaving the page without ever tapping confirm.
        if (!submitted) {
            ReportHelper.getInstance().report(this, "Register_Failure",
                    "没点下一步直接退出完善用户信息页面", null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onFinished2(boolean success, String errorMsg) {
        // Ends the page with RESULT_OK whether or not the call succeeded; a failure only shows its
        // message.
        XCProgressHUD.dismiss(InputRegisterInfoActivity.this);
        if (!success) {
            ToastManager.showShort(errorMsg);
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onResult(boolean success, String message) {
        XCProgressHUD.dismiss(this);
        if (success) {
            // The success event is tagged as a visitor event when the has_enter_as_visitor
            // preference is set.
            if (AppHolder.getInstance().getPreferences().getBoolean("has_enter_as_visitor", false)) {
                ReportUtils.reportTagged(this, "Visitor_Version", "注册成功");
            } else {
                ReportUtils.reportTagged(this, "Login_Page", "注册成功");
            }
            if (avatarSelected) {
                uploadAvatar();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            // The server message is also reported as the failure detail.
            ToastManager.showShort(message);
            reportError(message);
        }
    }

    @Override
    protected boolean shouldResize() {
        return true;
    }
}
