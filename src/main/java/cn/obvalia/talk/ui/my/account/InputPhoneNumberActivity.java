/*
 * Collects a phone number and country code for registration, asks the account service for a
 * register verification code, and then moves on to the verify-code screen. It also offers QQ and
 * WeChat login. The static starters log analytics and open this page through the router or a
 * direct Intent. Typing in the phone view toggles the confirm button. Confirming validates the
 * number, shows loading and calls requestVerifyCode, and its callback onVerifyCodeSent routes
 * onward with request code 28. Results from that flow, from the country picker (1000) and from
 * third-party login come back through onActivityResult or onLoginResult, and finishWithResult
 * turns them into this page's own result code before finishing.
 */
package cn.obvalia.talk.ui.my.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.util.DensityUtil;
import cn.cydevex.ui.widget.LoadingDialog;
import cn.obvalia.talk.model.AccountModel;
import app.core.AppController;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.ui.my.VerifyCodeOption;
import cn.obvalia.talk.ui.utils.LoginHelper;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.reading.R;
import com.alvevel.reading.util.ActivityUtil;
import com.alvevel.reading.util.ViewTrackingUtil;
import com.obvalia.account.LoginApi;
import com.obvalia.account.VerifyCodeApi;
import com.obvalia.analytics.Analytics;
import com.obvalia.thirdparty.PlatformType;
import com.obvalia.data.Params;
import app.router2.Router;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.toast.ToastUtil;

/**
 * 输入手机号码
 */
public class InputPhoneNumberActivity extends ActivityChecker
        implements View.OnClickListener, InputView.InputChangedListener,
        LoginHelper.LoginListener, VerifyCodeApi.VerifyCodeCallback, LoginApi.LoginCallback {

    /**
     * Enabled only while the phone input holds any text; onInputChanged keeps it in step.
     */
    @BindView(R.id.text_confirm)
    TextView textConfirm;
    @BindView(R.id.input_phone)
    InputPhoneNumberView vInputPhoneNumber;
    /**
     * Holds the QQ and WeChat buttons; initViews hides it when appType is 2 or the app config
     * reports reviewing.
     */
    @BindView(R.id.vg_third_login)
    View vgThirdLogin;

    /**
     * 注册页面，带参数
     * @param context
     * @param extFlags 扩展参数
     */
    public static void startRegisterWithExtFlags(Context context, int extFlags) {
        // When no Activity can be resolved from the context, nothing is opened and no error is
        // raised.
        Activity act = ActivityUtil.getActivity(context);
        if (act != null) {
            Params params = new Params();
            // startRegister passes 0 here.
            params.put("ext_flags", extFlags);

            Router.getInstance().open(act, "/account/register/phone", params);
        }
    }

    /**
     * 启动注册页面
     * @param context
     */
    public static void startRegister(Context context) {
        // A visitor is tracked only when the has_enter_as_visitor preference is also set. A
        // non-visitor always logs Login_Page. A visitor without the flag logs nothing.
        if (AccountModel.getInstance().isVisitor() && AccountModel.getPreferences()
                .getBoolean("has_enter_as_visitor", false)) {
            Analytics.track(context, "Visitor_Version", "进入注册页面");
        }
        if (!AccountModel.getInstance().isVisitor()) {
            Analytics.track(context, "Login_Page", "页面进入");
        }
        startRegisterWithExtFlags(context, 0);
    }

    /**
     * 注册页面
     * @param act
     * @param requestCode 请求码
     */
    public static void startRegisterForRequestCode(Activity act, int requestCode) {
        // Unlike startRegister, a visitor is tracked here without checking the preference flag.
        if (AccountModel.getInstance().isVisitor()) {
            Analytics.track(act, "Visitor_Version", "进入注册页面");
        } else {
            Analytics.track(act, "Login_Page", "页面进入");
        }

        Params params = new Params();
        // The request code travels as a router parameter rather than through
        // startActivityForResult.
        params.put("request_code", requestCode);
        Router.getInstance().open(act, "/account/register/phone", params);
    }

    /**
     * 直接启动注册页面
     * @param act
     * @param flags 附加的 Intent flags，大于 0 时生效
     * @param requestCode 大于 0 时以 startActivityForResult 启动
     */
    public static void startWithFlags(Activity act, int flags, int requestCode) {
        Intent intent = new Intent(act, InputPhoneNumberActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses an existing instance and closes the activities above
        // it. Only positive flags are OR-ed in, and only a positive requestCode launches for
        // result; 0 or a negative value starts the page plainly.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (flags > 0) {
            intent.addFlags(flags);
        }
        if (requestCode > 0) {
            act.startActivityForResult(intent, requestCode);
        } else {
            act.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ac_input_phone_number;
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected void initViews() {
        if (AppController.appType() == 2 || AccountModel.getAppConfig().isReviewing()) {
            vgThirdLogin.setVisibility(View.GONE);
        }

        ViewTrackingUtil.trackPageView(this, findViewById(R.id.navigator_bar));
    }

    @Override
    protected void registerListeners() {
        vInputPhoneNumber.setOnTextChangedListener(this);
    }

    @Override
    public void onInputChanged(String s) {
        // Reads the view's current input rather than s. Whitespace-only text still enables the
        // button; submitPhoneNumber trims and validates it later.
        if (TextUtils.isEmpty(vInputPhoneNumber.getInput())) {
            textConfirm.setEnabled(false);
        } else {
            textConfirm.setEnabled(true);
        }
    }

    @OnClick()
    @AutoClick
    @Override
    public void onClick(View v) {
        ClickTracker.track(v);
        int id = v.getId();
        if (id == R.id.text_confirm) {
            Analytics.track(this, "Login_Page", "手机号下一步");
            submitPhoneNumber();
        } else if (R.id.img_qq == id) {
            AccountModel.getLoginManager().login(this,
                    PlatformType.Platform.kQQ, this, this);
            Analytics.track(this, "Login_Page", "点击QQ登陆");
        } else if (R.id.img_wx == id) {
            AccountModel.getLoginManager().login(this,
                    PlatformType.Platform.kWeiXin, this, this);
            Analytics.track(this, "Login_Page", "点击微信登陆");
        }
    }

    private void submitPhoneNumber() {
        // getPhoneNumber trims the input. An invalid number returns before the loading dialog is
        // shown, so there is nothing to dismiss.
        String phone = vInputPhoneNumber.getPhoneNumber();
        String countryCode = vInputPhoneNumber.getCountryCode();
        if (!CharUtils.isValidPhone(phone)) {
            ToastUtil.show(getString(R.string.tips_phone_invalid));
            return;
        }

        // The keyboard is hidden and the dialog shown before the request; onVerifyCodeSent
        // dismisses the dialog on both outcomes.
        DensityUtil.hideSoftInput(this);
        LoadingDialog.show(this);
        AccountModel.getAccountService().requestVerifyCode(countryCode, phone,
                VerifyCodeApi.VerifyCodeType.kRegister, 0L, "", this);
    }

    /**
     * Maps the outcome to a result code: success with a new registration gives 2, success gives 1,
     * anything else gives RESULT_OK (-1). onActivityResult reads the same codes from child
     * screens, so they pass straight up.
     */
    private void finishWithResult(boolean success, boolean isNewRegister) {
        if (success) {
            if (isNewRegister) {
                setResult(2);
            } else {
                setResult(1);
            }
        } else {
            setResult(RESULT_OK);
        }

        finish();
    }

    @Override
    public void onLoginPrepared(boolean showPolicy, int authorizedState, String nick) {

    }

    @Override
    public void onLoginResult(boolean success, int authorizedState, String nick, boolean isNewUser, int type) {
        // Dismisses the dialog opened by showLoadingDialog. On failure, the nick argument is what
        // gets shown as the toast.
        LoadingDialog.dismiss(this);
        if (success) {
            finishWithResult(true, isNewUser);
        } else {
            ToastUtil.show(nick);
        }
    }

    @Override
    public void showLoadingDialog() {
        // LoginListener hook; shows the logging-in text while third-party login runs.
        LoadingDialog.show(this, getString(R.string.login_activity_logging));
    }

    @Override
    public void onVerifyCodeSent(boolean success, boolean needMorePoof, long pictureCodeId,
                                 String pictureCodeUrl, boolean ignoreCallBack, String errMsg) {
        LoadingDialog.dismiss(this);
        if (success) {
            // The option is rebuilt from the view's values at callback time. The picture-code
            // fields from the response are copied so the next screen can handle needMorePoof.
            VerifyCodeOption option = new VerifyCodeOption(vInputPhoneNumber.getCountryCode(),
                    vInputPhoneNumber.getPhoneNumber(), "",
                    VerifyCodeApi.VerifyCodeType.kRegister);
            option.setPictureCode(needMorePoof, pictureCodeId, pictureCodeUrl);
            // Result code 28 comes back through the else branch of onActivityResult.
            InputVerifyCodeActivity.routeToVerifyCode(this, option, 28);
        } else {
            ToastUtil.showError(errMsg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1000 is the request code InputPhoneNumberView uses to open CountryActivity. On OK the
        // returned CountryCode extra is applied, and setCountryCode ignores null or empty values.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                vInputPhoneNumber.setCountryCode(data.getStringExtra("CountryCode"));
            }
        } else {
            // For any other request, RESULT_OK finishes as non-success, while 1 and 2 are passed
            // up as existing or new registration. Any other code leaves the page open. Example:
            // the verify flow returns 2, which calls finishWithResult(true, true) and then
            // setResult(2).
            if (resultCode == RESULT_OK) {
                if (requestCode == 11101) { // 请求码 11101 的返回不在此结束页面
                    return;
                }
                finishWithResult(false, false);
            } else if (resultCode == 1) {
                finishWithResult(true, false);
            } else if (resultCode == 2) {
                finishWithResult(true, true);
            }
        }
    }
}
