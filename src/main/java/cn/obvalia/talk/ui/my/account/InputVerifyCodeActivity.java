/*
 * Lets the user enter a verification code sent for a phone number, sometimes guarded by a picture
 * code, and then continue according to the code type: reset password, register, or change phone
 * number. Callers start it with launchVerifyCode, which copies a VerifyCodeOption into intent
 * extras that initData reads back into fields. The send button and a tap on the picture call
 * requestVerifyCode. Its reply arrives in onPictureCodeResult, which may turn the picture
 * requirement on or swap the image. The confirm button runs submitTextCode, which checks the code
 * with a VerifyCodeTask and then opens the next screen or, for a phone change, waits for
 * onVerifyCodeResult.
 */
package cn.obvalia.talk.ui.my.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.image.ImageLoader;
import cn.cydevex.ui.widget.LoadingDialog;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.ui.my.TextVerifyCodeView;
import cn.obvalia.talk.ui.my.VerifyCodeOption;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.util.span.SpanUtil;
import com.alvevel.business.widget.NavigatorBarV2;
import com.alvevel.reading.R;
import com.alvevel.reading.util.ViewTrackingUtil;
import com.obvalia.account.VerifyCodeApi;
import com.obvalia.account.VerifyCodeRequester;
import com.obvalia.account.VerifyCodeSender;
import com.obvalia.account.VerifyCodeTask;
import com.obvalia.params.RouteParams;
import app.router2.Router;
import com.obvalia.analytics.Analytics;
import com.obvalia.utils.toast.ToastUtil;

import java.util.HashMap;

/**
 * 输入验证码界面
 */
public class InputVerifyCodeActivity extends ActivityChecker
        implements InputView.InputChangedListener,
        VerifyCodeApi.Listener, VerifyCodeSender.PictureCodeListener {
    /**
     * These view fields are assigned by InputVerifyCodeActivity_ViewBinding. inputImageCode is the
     * picture-code row, whose right image shows the picture, and inputTextCode holds the text code
     * and its send and countdown control.
     */
    @BindView(R.id.text_desc)
    TextView textDesc;
    @BindView(R.id.input_img_code)
    InputView inputImageCode;
    @BindView(R.id.input_text_code)
    TextVerifyCodeView inputTextCode;
    @BindView(R.id.text_confirm)
    TextView textConfirm;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.navigator_bar)
    NavigatorBarV2 navigatorBarV2;

    /**
     * These are copied from intent extras in initData. password is read only when a phone number
     * change is submitted, and code is passed unchanged to every request.
     */
    private String phone;
    private String password;
    private String code;
    /**
     * This picks one of three branches in requestVerifyCode and in submitTextCode's success path.
     * Any other type sends nothing and takes no step after a successful check.
     */
    private VerifyCodeApi.Type verifyCodeType;

    /**
     * The description with the phone number coloured, built once in initData and shown whenever no
     * picture code is needed.
     */
    private SpannableString descText;

    /**
     * The picture-code state starts from the extras and is replaced in onPictureCodeResult when a
     * reply asks for a new or different picture.
     */
    private boolean needPictureCode;
    private long pictureCodeId;
    private String pictureCodeUrl;
    /**
     * This is true after a send or a picture refresh and false after confirm. It chooses which
     * toast onPictureCodeResult shows while a picture code is still required.
     */
    private boolean sendRequested = false;

    public static void routeToVerifyCode(Activity context,
                                         VerifyCodeOption option, int requestCode) {
        RouteParams params = new RouteParams();
        params.put("option", option);
        params.put("request_code", requestCode);

        Router.getInstance().route(context,"/account/register/phone/verifycode", params);
    }

    public static void launchVerifyCode(Activity activity, Object object,
                                        int requestCode) {
        // Any other object is ignored and nothing is started.
        if (object instanceof VerifyCodeOption) {
            VerifyCodeOption option = (VerifyCodeOption) object;
            Intent intent = new Intent(activity, InputVerifyCodeActivity.class);
            // initData later searches this text for the phone number to colour it, so the
            // formatted description must contain the number exactly as getPhone returns it.
            String desc = String.format(activity.getResources().getString(R.string.format_send_verify_code_desc), option.getPhone());
            intent.putExtra("desc", desc);
            intent.putExtra("phone", option.getPhone());
            intent.putExtra("code", option.getCode());
            intent.putExtra("password", option.getPassword());
            // The type travels as its int value and is rebuilt with Type.fromValue, which gets 0
            // when the extra is missing.
            intent.putExtra("VerifyCodeType", option.getType().getValue());
            intent.putExtra("need_picture_code", option.isNeedPictureCode());
            intent.putExtra("picture_code_id", option.getPictureCodeId());
            intent.putExtra("picture_code_url", option.getPictureCodeUrl());
            // A request code of zero or less starts the screen without expecting a result. A
            // positive one lets the caller receive the RESULT_OK set on the success paths.
            if (requestCode > 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onVerifyCodeResult(boolean success, String msg) {
        // Resend is enabled again for both outcomes, undoing the disable in submitTextCode's
        // phone-change branch.
        inputTextCode.setResendEnabled(true);
        if (success) {
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtil.showShort(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The countdown starts here only when no picture code is needed. Otherwise
        // onPictureCodeResult starts it once a reply no longer asks for a picture.
        if (needPictureCode) {
            inputTextCode.resetSendText();
        } else {
            inputTextCode.startCountdown();
        }

        ViewTrackingUtil.setupNavigatorBar(this, navigatorBarV2);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ac_input_vertifycode;
    }

    @Override
    protected boolean initData() {
        Intent intent = getIntent();
        String text = intent.getStringExtra("desc");
        verifyCodeType = VerifyCodeApi.Type.fromValue(intent.getIntExtra("VerifyCodeType", 0));
        phone = intent.getStringExtra("phone");
        password = getIntent().getStringExtra("password");
        code = intent.getStringExtra("code");

        needPictureCode = intent.getBooleanExtra("need_picture_code", false);
        pictureCodeId = intent.getLongExtra("picture_code_id", 0);
        pictureCodeUrl = intent.getStringExtra("picture_code_url");

        // For a description with an 11-character phone number starting at index 8, the blue span
        // covers indexes 8 to 18.
        int color_pos = text.indexOf(phone);
        int color_len = phone.length();
        descText = SpanUtil.buildColorSpan(color_pos, color_len, text,
                ContextCompat.getColor(this, R.color.main_blue));

        return true;
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected void initViews() {
        loadImageCode();

        // The description stays blank while a picture code is needed. onPictureCodeResult restores
        // it when the requirement clears.
        if (needPictureCode) {
            textDesc.setText("");
        } else {
            textDesc.setText(descText);
        }

        // Only the hint is set, so the other ViewConfig fields keep their defaults and the left
        // label and right text are hidden.
        InputView.ViewConfig config = new InputView.ViewConfig();
        config.hint = getString(R.string.picture_code_hint);
        inputImageCode.setInputViewConfig(config);

        textTitle.setText(R.string.input_verify_code_activity_title);
    }

    private void loadImageCode() {
        // The input is cleared on every call, so a typed answer never stays beside a new picture.
        inputImageCode.clearInput();
        if (needPictureCode) {
            inputImageCode.setVisibility(View.VISIBLE);
            // The success flag is not checked. The bitmap goes straight to setRightDrawable, which
            // keeps the current width when it is null.
            AccountModel.getImageLoader().loadImage(pictureCodeUrl, new ImageLoader.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(boolean b, Bitmap bitmap, String s) {
                    inputImageCode.setRightDrawable(bitmap);
                }
            });
        } else {
            inputImageCode.setVisibility(View.GONE);
            inputImageCode.setRightDrawable(null);
        }
    }

    @Override
    protected void registerListeners() {
        inputTextCode.setOnSendClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // Sending is blocked while a picture code is required but its input is empty.
                if (needPictureCode && TextUtils.isEmpty(inputImageCode.getInput())) {
                    ToastUtil.showShort(R.string.picture_code_hint);
                } else {
                    sendRequested = true;
                    // The loading dialog is dismissed in onPictureCodeResult.
                    LoadingDialog.show(InputVerifyCodeActivity.this);
                    requestVerifyCode();
                }
            }
        });

        inputImageCode.setRightClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                sendRequested = true;
                // clearInput runs before requestVerifyCode reads the input, so this request sends
                // id 0 with an empty answer. Afterwards the stored id is 0, so any nonzero id in
                // the reply counts as different and reloads the image.
                pictureCodeId = 0;
                inputImageCode.clearInput();
                requestVerifyCode();
            }
        });

        textConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // A picture-code reply that arrives after confirm shows picture_code_error instead
                // of the hint.
                sendRequested = false;
                Analytics.onEvent(InputVerifyCodeActivity.this, "Login_Page", "验证码下一步");
                submitTextCode();
            }
        });

        // Both inputs report to onInputChanged, so the confirm button follows changes in either
        // field.
        inputImageCode.setOnTextChangedListener(this);
        inputTextCode.setOnTextChangedListener(this);
    }

    @Override
    public void onInputChanged(String text) {
        // Confirm is enabled only when the text code is non-empty and, if the picture row is
        // visible, the picture answer is also non-empty. For example, with the row hidden, "1234"
        // enables it. With the row visible and its answer empty, "1234" leaves it disabled.
        if ((inputImageCode.getVisibility() == View.VISIBLE
                && !TextUtils.isEmpty(inputImageCode.getInput()))
                || inputImageCode.getVisibility() != View.VISIBLE) {
            if (!TextUtils.isEmpty(inputTextCode.getInput())) {
                textConfirm.setEnabled(true);
                return;
            }
        }

        textConfirm.setEnabled(false);
    }

    private void requestVerifyCode() {
        VerifyCodeRequester requester = AccountModel.getVerifyCodeRequester();
        // The branches differ only in the type constant. This activity is passed as the callback
        // for the reply.
        if (verifyCodeType.equals(VerifyCodeApi.Type.kResetPassword)) {
            requester.requestVerifyCode(code, this.phone, VerifyCodeApi.Type.kResetPassword, pictureCodeId, inputImageCode.getInput(), this);
        } else if (verifyCodeType.equals(VerifyCodeApi.Type.kRegister)) {
            requester.requestVerifyCode(code, this.phone, VerifyCodeApi.Type.kRegister, pictureCodeId, inputImageCode.getInput(), this);
        } else if (verifyCodeType.equals(VerifyCodeApi.Type.kModifyPhoneNumber)) {
            requester.requestVerifyCode(code, this.phone, VerifyCodeApi.Type.kModifyPhoneNumber, pictureCodeId, inputImageCode.getInput(), this);
        }
    }

    private void submitTextCode() {
        if (needPictureCode && TextUtils.isEmpty(inputImageCode.getInput())) {
            ToastUtil.showShort(R.string.picture_code_hint);
        } else {
            // Resend stays disabled while the task runs, and the callback enables it again.
            inputTextCode.setResendEnabled(false);
            // Surrounding spaces are trimmed, so " 1234 " is checked as "1234".
            String verifyCode = inputTextCode.getInput().trim();
            LoadingDialog.show(this);
            new VerifyCodeTask(code, phone, verifyCode, verifyCodeType, new VerifyCodeTask.Callback() {

                @Override
                public void onResult(boolean success, String encryptedPhone, boolean isBlackListPhone,
                                     String msg, HashMap<String, Object> extraInfo) {
                    LoadingDialog.dismiss(InputVerifyCodeActivity.this);
                    inputTextCode.setResendEnabled(true);

                    if (success) {
                        // The request codes 101 and 102 must match the checks in onActivityResult.
                        if (verifyCodeType.equals(VerifyCodeApi.Type.kResetPassword)) {
                            SetPasswordActivity.openSetPassword(InputVerifyCodeActivity.this,
                                    code, phone, encryptedPhone, 101);
                        } else if (verifyCodeType.equals(VerifyCodeApi.Type.kRegister)) {
                            InputRegisterInfoActivity.openRegisterInfo(InputVerifyCodeActivity.this,
                                    code, phone, encryptedPhone, 102);
                        } else if (verifyCodeType.equals(VerifyCodeApi.Type.kModifyPhoneNumber)) {
                            // Resend is disabled again until modifyPhoneNumber answers through
                            // onVerifyCodeResult.
                            inputTextCode.setResendEnabled(false);
                            AccountModel.getVerifyCodeRequester().modifyPhoneNumber(code,
                                    phone, password, encryptedPhone, InputVerifyCodeActivity.this);
                        }
                    } else {
                        // A null or empty message falls back to the generic verify-code error
                        // text.
                        ToastUtil.showLong(TextUtils.isEmpty(msg) ? getString(R.string.tips_verify_code_error) : msg);
                    }
                }
            }).execute();
        }
    }

    @Override
    public void onPictureCodeResult(boolean success, boolean needPictureCode, long pictureCodeId, String pictureCodeUrl, boolean needVoice, String msg) {
        LoadingDialog.dismiss(this);
        if (success) {
            // The stored picture state is replaced when a picture becomes newly required, or when
            // one stays required but the id changes. For example, stored id 5 and reply id 7
            // reload the image, but stored id 7 and reply id 7 do not.
            if (!this.needPictureCode && needPictureCode || (this.needPictureCode && needPictureCode && this.pictureCodeId != pictureCodeId)) {
                this.needPictureCode = needPictureCode;
                this.pictureCodeId = pictureCodeId;
                this.pictureCodeUrl = pictureCodeUrl;
                loadImageCode();
            }

            // This tests the reply's flag, not the field. When no picture is needed, the
            // description appears and the countdown starts.
            if (!needPictureCode) {
                textDesc.setText(descText);
                inputTextCode.startCountdown();
            } else {
                // A send or refresh that still needs a picture code shows the hint. After confirm,
                // the error text is shown instead.
                if (sendRequested) {
                    ToastUtil.showShort(R.string.picture_code_hint);
                } else {
                    ToastUtil.showShort(R.string.picture_code_error);
                }
            }
        } else {
            ToastUtil.showLong(msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both follow-up screens close this one with RESULT_OK. Any other result code leaves it
        // open.
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
