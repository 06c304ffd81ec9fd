/*
 * Final registration step. It receives the phone number, country code and verification code as
 * Intent extras, collects avatar, gender, nickname, birthday and password, and submits a
 * RegisterRequest. Confirm runs the checks as a short-circuit chain, so only the first failing
 * check shows its toast. onRegisterResult either uploads the chosen avatar, with completion
 * arriving in onUpdateFinished, or finishes at once; both paths end with RESULT_OK. A photo
 * returned on request 1001 is shown round through onAvatarLoaded, which sets the avatarSelected
 * flag read by the checks and by the upload decision.
 */
package cn.obvalia.talk.ui.my.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.ui.ViewUtil;
import cn.cydevex.ui.widget.LoadingDialog;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;
import com.alvevel.business.app.BaseActivity;

import com.alvevel.business.widget.NavigatorBarV2;
import com.alvevel.reading.R;
import com.alvevel.reading.util.ViewTrackingUtil;
import com.obvalia.account.RegisterApi;
import com.obvalia.account.RegisterRequest;
import com.obvalia.image.BitmapUtil;
import com.obvalia.data.Params;
import app.router2.Router;
import com.obvalia.analytics.Analytics;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.TimeUtil;
import com.obvalia.utils.toast.ToastUtil;

/**
 * 完善注册信息
 */
public class InputRegisterInfoActivity extends BaseActivity implements View.OnClickListener,
    RegisterApi.RegisterCallback {

    private ImageView avatarView;
    private TextView maleView;
    private TextView femaleView;
    private InputView nicknameInput;
    private InputBirthdayView birthdayInput;
    private InputView passwordInput;

    /**
     * Filled from the Intent extras in initData; a missing extra leaves it null.
     */
    private String countryCode;
    private String phoneNumber;
    private String verificationCode;
  /**
   * Becomes true only once a non-null bitmap is shown. It gates confirm and decides whether the
   * avatar upload runs.
   */
  private boolean avatarSelected;

    /**
     * 打开完善注册信息页面
     * @param from 来自参数
     * @param countryCode 国家号码
     * @param phoneNumber 手机号码
     */
    public static void openRegisterInfo(Activity from, String countryCode,
                                  String phoneNumber, String verificationCode, int requestCode) {
        // The keys match those initData reads: phone, countryCode and VerificationCode.
        Params params = new Params();
        params.put("countryCode", (Object) countryCode);
        params.put("phone", (Object) phoneNumber);
        params.put("VerificationCode", (Object) verificationCode);
        params.put("request_code", requestCode);

        Router.getInstance().open(from, "/account/register/info", params);
    }

    /**
     * 启动完善注册信息页面
     */
    public static void startRegisterInfoForResult(Activity context, String zone, String phone,
                                  String verificationCode, int requestCode) {
        // Uses the same extra keys initData reads. The result returns to the caller's
        // onActivityResult with requestCode.
        Intent intent = new Intent(context, InputRegisterInfoActivity.class);
        intent.putExtra("VerificationCode", verificationCode);
        intent.putExtra("phone", phone);
        intent.putExtra("countryCode", zone);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ac_input_register_info;
    }

    @Override
    protected boolean initData() {
        super.initData();

        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra("phone");
        countryCode = intent.getStringExtra("countryCode");
        verificationCode = intent.getStringExtra("VerificationCode");
        return true;
    }

    @Override
    protected void getViews() {
        avatarView = (ImageView) findViewById(R.id.ivSelectAvatar);
        maleView = (TextView) findViewById(R.id.tvMale);
        femaleView = (TextView) findViewById(R.id.tvFemale);
        nicknameInput = (InputView) findViewById(R.id.etNickname);
        birthdayInput = (InputBirthdayView) findViewById(R.id.etBirthday);
        passwordInput = (InputView) findViewById(R.id.etPassword);

        NavigatorBarV2 navigatorBarV2 = (NavigatorBarV2) findViewById(R.id.navigator_bar);
        ViewTrackingUtil.trackPageView(this, navigatorBarV2);
    }

    @Override
    protected void initViews() {
        nicknameInput.setHint(getString(R.string.hint_input_nickname));
        birthdayInput.setHint(getString(R.string.hint_input_birthday));

        passwordInput.setHint(getString(R.string.hint_input_password_register));
        passwordInput.setImeActionDone();
        passwordInput.setPasswordMode();

        // Neither gender starts selected, so checkGender fails until one is tapped.
        femaleView.setSelected(false);
        maleView.setSelected(false);
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    public void onBackPressed() {
        if (!LoadingDialog.dismissIfShowing(this)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick
    @AutoClick
    @Override
    public void onClick(View v) {
        ClickTracker.track(v);
        int id = v.getId();
        if (id == R.id.tvMale) {
            // Selecting one gender clears the other, so at most one is selected.
            maleView.setSelected(true);
            femaleView.setSelected(false);
        } else if (id == R.id.tvFemale) {
            femaleView.setSelected(true);
            maleView.setSelected(false);
        } else if (id == R.id.etBirthday) {
            birthdayInput.showDatePicker();
        } else if (id == R.id.text_confirm) {
            // Checks run in the order avatar, gender, nickname, birthday, password; && stops at
            // the first false.
            if (checkAvatarSelected() && checkGender() && checkNickname() && checkBirthday() && checkPassword()) {
                submitRegistration();
            }
        } else if (id == R.id.ivSelectAvatar) {
            selectAvatar();
        } else if (id == R.id.vgContainer) {
            // Tapping the background container hides the keyboard.
            ViewUtil.hideKeyboard(this);
        }
    }

    private void submitRegistration() {
        // onRegisterResult dismisses this dialog.
        LoadingDialog.show(this);
        RegisterRequest request = new RegisterRequest();
        request.phone = phoneNumber;
        request.countryCode = countryCode;
        request.verificationCode = verificationCode;
        // The nickname is trimmed, as in checkNickname; the password is sent exactly as typed.
        request.nickname = nicknameInput.getInput().trim();
        request.password = passwordInput.getInput();
        // 1 means male, 2 means female; checkGender has already ensured one is selected.
        if (maleView.isSelected()) {
            request.gender = 1;
        } else if (femaleView.isSelected()) {
            request.gender = 2;
        }

        // Milliseconds become seconds, truncated to int. For example, 1,000,000,000,000 ms becomes
        // 1,000,000,000.
        request.birthday = (int)(birthdayInput.getBirthTimeMills() / 1000);

        AccountModel.getAccountService().register(request, this);
    }

    /**
     * 是否已选择头像检测
     * @return
     */
    private boolean checkAvatarSelected() {
        if (!avatarSelected) {
            ToastUtil.show(getString(R.string.tips_select_avatar));
        }
        // The toast is shown only when this returns false.
        return avatarSelected;
    }

    /**
     * 是否输入昵称检测
     */
    private boolean checkNickname() {
        String nickname = nicknameInput.getInput().trim();
        // Whitespace-only nicknames fail because the text is trimmed first.
        boolean res = !TextUtils.isEmpty(nickname);
        if (!res) {
            ToastUtil.show(R.string.tips_input_nickname);
        }
        return res;
    }

    /**
     * 选择生日是否合法检测
     */
    private boolean checkBirthday() {
        // Fails when the birth time is at or after the current time, as TimeUtil compares them.
        boolean res = !TimeUtil.isAfterOrSame(birthdayInput.getBirthTimeMills(), System.currentTimeMillis());
        if (!res) {
            ToastUtil.show(R.string.tips_input_birthday);
        }
        return res;
    }

    /**
     * 是否输入密码检测
     */
    private boolean checkPassword() {
        boolean res;
        String password = passwordInput.getInput();
        res = CharUtils.isValidPassword(password);

        if (!res) {
            // The message depends on length. A rejected password of 6 to 20 characters gets the
            // invalid-content toast; any other length gets the length prompt. For example, "abc"
            // (3 characters) gets the length prompt.
            if (password.length() >= 6 && password.length() <= 20) {
                ToastUtil.show(R.string.tips_password_invalid);
            } else {
                ToastUtil.show(getString(R.string.tips_password_length_limit_prompt));
            }
        }
        return res;
    }

    /**
     * 去选择性别检测
     * @return
     */
    private boolean checkGender() {
        boolean res = maleView.isSelected() || femaleView.isSelected();
        if (!res) {
            ToastUtil.show(R.string.tips_select_gender);
        }
        return res;
    }

    @Override
    public void onRegisterResult(boolean success, String errMsg) {
        LoadingDialog.dismiss(this);
        if (success) {
            // The analytics category depends on the has_enter_as_visitor preference.
            if (AccountModel.getPreferences().getBoolean("has_enter_as_visitor", false)) {
                Analytics.track(this, "Visitor_Version", "注册成功");
            } else {
                Analytics.track(this, "Login_Page", "注册成功");
            }
            // Static, so the flag is shared by every instance.
            registerSucceeded = true;
            // When an avatar was chosen, finishing waits for onUpdateFinished.
            if (avatarSelected) {
                uploadAvatar();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            ToastUtil.show(errMsg);
        }
    }

    @Override
    public void onUpdateFinished(boolean success, String error) {
        // Registration has already succeeded here, so the page closes with RESULT_OK either way,
        // after toasting any error.
        LoadingDialog.dismiss(this);
        if (!success) {
            ToastUtil.show(error);
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onAvatarLoaded(Bitmap bitmap) {
        // A null bitmap changes nothing and leaves avatarSelected as it was.
        if (bitmap != null) {
            bitmap = BitmapUtil.toRoundBitmap(bitmap, true);
            avatarView.setImageBitmap(bitmap);
            avatarSelected = true;
        }
    }

    private static boolean registerSucceeded = false;

    @Override
    protected boolean shouldResize() {
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1001 with OK loads photoFile's image, scaled by BitmapUtil with 800; every
        // other result goes to super.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            onAvatarLoaded(BitmapUtil.loadScaledBitmap(photoFile.getPath(), 800));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
