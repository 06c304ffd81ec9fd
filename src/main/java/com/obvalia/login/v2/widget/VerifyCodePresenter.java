/*
 * Drives the SMS verification code flow for a phone form. A tap on the get-code button or on the
 * image code goes through onSubmit, which checks the phone and image code input and then sends
 * either a CaptchaTask or a VerifyCodeV2Task, chosen by a constructor flag. Both kinds of result
 * arrive in the onResult overloads and pass into onCodeResult. That method starts the 60-second
 * resend countdown, stores the returned image-code timestamp and image, and shows or hides the
 * image code view. The shared CodeRequest carries phone, country code, timestamp and image code
 * between calls, login submits the typed code, and cancel stops the countdown and any pending
 * task.
 */
package com.obvalia.login.v2.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.business.widget.input.ImageVerifyCodeView;
import com.alvevel.business.widget.input.PhoneNumberView;
import com.alvevel.business.widget.input.VerifyCodeView;
import com.obvalia.login.StringResources;
import com.obvalia.utils.AppConfig;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.toast.ToastManager;

import account.CaptchaTask;
import account.VerifyCodeTask;
import account.VerifyCodeV2Task;

import app.analytics.ReportUtils;
import app.widget.ViewUtils;
import apm.log.ApmLogger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodePresenter implements VerifyCodeV2Task.Callback2, CaptchaTask.CaptchaCallback {
    private VerifyCodeView view;
    private ImageVerifyCodeView imageCodeView;
    private PhoneNumberView phoneInput;
    private VerifyCodeV2Task sendCodeRequest;
    private CaptchaTask checkCodeRequest;
    /**
     * Shared mutable request state. onSubmit and login overwrite phone and country code from
     * phoneInput, and onCodeResult stores the timestamp and image code that later requests send
     * back.
     */
    private CodeRequest params;
    /**
     * Last verify type reported by a code result; it is also persisted so getVerifyType can
     * recover it.
     */
    private String verifyType;
    private VerifyCodeTask loginRequest;
    private String tag;
    /**
     * Seconds left before the get-code button returns; reset to 60 on each successful send.
     */
    private int countdownSeconds = 60;
    private Activity activity;
    private VerifyCallback callback;
    /**
     * True sends through CaptchaTask with the mapped captcha type, false through VerifyCodeV2Task.
     */
    private boolean useVerifyRequest;

    public VerifyCodePresenter(Activity context, boolean userVerifyRequest, CodeRequest params,
                               VerifyCodeView view, ImageVerifyCodeView imageCodeView,
                               @Nullable PhoneNumberView phoneInput, VerifyCallback callback) {
        this.view = view;
        this.imageCodeView = imageCodeView;
        this.phoneInput = phoneInput;
        this.params = params;
        this.activity = context;
        this.useVerifyRequest = userVerifyRequest;
        this.callback = callback;
        init();
    }

    /**
     * Returns false without a message when there is no request, and with a toast when isPhoneValid
     * rejects the number.
     */
    private boolean canSendCode() {
        if (params == null) {
            return false;
        }

        if (!isPhoneValid()) {
            ToastManager.showShort("请输入正确的手机号");
            return false;
        }

        return true;
    }

    /**
     * While seconds remain, each run updates the wait style, decrements the count and reposts
     * itself one second later. Starting from 60 it runs 60 times, and the next run restores the
     * get-code button, about 60 seconds after the first run.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdownSeconds > 0) {
                view.setWaitStyle(String.format("", countdownSeconds));
                countdownSeconds--;
                scheduleCountdown(1000);
            } else {
                view.getView().removeCallbacks(countdownTask);
                view.showGetVerifyCodeButton();
            }
        }
    };

    private void scheduleCountdown(int duration) {
        // Removing pending runs first keeps only one tick queued, so a second successful send
        // restarts the countdown instead of running two countdowns at once.
        view.getView().removeCallbacks(countdownTask);
        if (duration == 0) {
            view.getView().post(countdownTask);
        } else {
            view.getView().postDelayed(countdownTask, duration);
        }
    }

    private void init() {
        //初始化发送验证码
        view.showGetVerifyCodeButton();
        view.setOnVerifyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmit(false);
            }
        });

        //初始化图片验证码
        imageCodeView.setOnImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmit(true);
            }
        });
        // Shows or hides the image code view based on the timestamp and image code the request
        // already carries.
        refreshImageCode();
    }

    /**
     * For country code 86 only an 11-character phone passes, so 1380013800 (10 characters) fails.
     * Any other non-empty country code accepts any non-empty phone.
     */
    private boolean isPhoneValid() {
        String countryCode = params.countryCode;
        String phone = params.phone;
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phone))
            return false;

        if (TextUtils.equals(countryCode, "86")) {
            return phone.length() == 11;
        } else {
            return true;
        }
    }

    private void onCodeResult(boolean success, String verifyType, boolean needRefreshImageCode, long timestamp, String code,
                              boolean showENHelp, String msg) {
        // The HUD shown by sendCode or sendRegisterCode is dismissed first, on success and on
        // failure alike.
        XCProgressHUD.dismiss(ViewUtils.getActivity(imageCodeView.getView()));
        this.verifyType = verifyType;
        if (!TextUtils.isEmpty(verifyType)) {
            AppConfig.getInstance().getPreferences().edit().putString("LOGIN_CODE_VTYPE", verifyType).apply();
        }

        if (success) {
            // The countdown starts when no new image code is required, or when the returned
            // timestamp equals the one sent. This must be compared before params.timestamp is
            // overwritten below, or the two would always match.
            if (!needRefreshImageCode || timestamp == params.timestamp) {
                countdownSeconds = 60;
                scheduleCountdown(0);
                if (imageCodeView instanceof VerifyCodeLoginView) {
                    ((VerifyCodeLoginView) imageCodeView).showCodeSent(params.countryCode, params.phone);
                }
            }

            // Stored so the next request echoes this timestamp, and so onSubmit demands image code
            // input once the timestamp is non-zero.
            params.timestamp = timestamp;
            params.imageCode = code;
            // refreshImageCode shows the new image when both timestamp and code are set. Otherwise
            // the image is cleared and, for views other than VerifyCodeLoginView, hidden with its
            // input cleared.
            if (needRefreshImageCode) {
                refreshImageCode();
            } else {
                if (!(imageCodeView instanceof VerifyCodeLoginView)) {
                    imageCodeView.getView().setVisibility(View.GONE);
                    imageCodeView.clearInput();
                }
                imageCodeView.setImageCode(null);
            }
            ReportUtils.reportTaggedDefault(tag, "获取验证码成功");
        } else {
            // On failure the message is shown and logged, and the countdown and image state are
            // left unchanged.
            ToastManager.showShort(msg);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("errerMsg", msg);
            } catch (JSONException e) {
            }
            ApmLogger.logEvent("", "", jsonObject.toString());
        }
    }

    @Override
    public void onResult(boolean success, boolean needRefreshImageCode, long timestamp, String imageCode,
                         boolean enShowWechatHelp, String msg) {
        // This overload carries no verify type, so the request type's string form is used instead.
        onCodeResult(success, params.type.toString(), needRefreshImageCode, timestamp, imageCode, enShowWechatHelp, msg);
    }

    @Override
    public void onResult(boolean success, String verifyType, boolean needRefreshImgCode, long timestamp, String imgCode,
                         boolean showENHelp, String msg) {
        onCodeResult(success, verifyType, needRefreshImgCode, timestamp, imgCode, showENHelp, msg);
    }

    private void sendRegisterCode() {
        XCProgressHUD.show(ViewUtils.getActivity(imageCodeView.getView()));
        // Sends the typed image code with the stored timestamp; the result returns to this
        // presenter through its callback.
        checkCodeRequest = new CaptchaTask(params.countryCode, params.phone, params.toRequestType(),
                params.timestamp, imageCodeView.getImageCode(), VerifyCodePresenter.this);
        checkCodeRequest.send();
    }

    private void sendCode() {
        if (!TextUtils.isEmpty(this.tag)) {
            ReportUtils.reportTaggedDefault(this.tag, "");
        }

        XCProgressHUD.show(ViewUtils.getActivity(imageCodeView.getView()));
        sendCodeRequest = new VerifyCodeV2Task(params.countryCode, params.phone, 1, params.type, params.timestamp,
                imageCodeView.getImageCode(), VerifyCodePresenter.this);
        sendCodeRequest.send();
    }

    private void refreshImageCode() {
        // A zero timestamp or a missing image means no image code is required, so the image is
        // cleared.
        if (params.timestamp == 0 || TextUtils.isEmpty(params.imageCode)) {
            if (!(imageCodeView instanceof VerifyCodeLoginView)) {
                imageCodeView.getView().setVisibility(View.GONE);
            }
            imageCodeView.setImageCode(null);
        } else {
            // onSuccess fires only on the change from hidden to shown, not when an image that is
            // already visible is replaced.
            if (!isImageCodeShown()) {
                if (!(imageCodeView instanceof VerifyCodeLoginView)) {
                    imageCodeView.getView().setVisibility(View.VISIBLE);
                }
                if (null != callback) {
                    callback.onSuccess();
                }
            }
            imageCodeView.setImageCode(params.imageCode);
        }
    }


    public static class CodeRequest {
        public VerifyCodeV2Task.VerifyCodeType type;
        public String phone;
        public String countryCode;
        public long timestamp;
        public String imageCode;

        /**
         * Maps the five listed types by name; any other type falls back to kRegister.
         */
        public CaptchaTask.CaptchaType toRequestType() {
            switch (type) {
                case kRegister:
                    return CaptchaTask.CaptchaType.kRegister;
                case kResetPassword:
                    return CaptchaTask.CaptchaType.kResetPassword;
                case kModifyPhoneNumber:
                    return CaptchaTask.CaptchaType.kModifyPhoneNumber;
                case kCloseParentControl:
                    return CaptchaTask.CaptchaType.kCloseParentControl;
                case kParentControl:
                    return CaptchaTask.CaptchaType.kParentControl;
            }

            return CaptchaTask.CaptchaType.kRegister;
        }
    }

    public void login(VerifyCodeTask.Callback2 callback2) {
        // An empty typed code stops here with a hint toast and sends no request.
        String code = view.getVerifyCode();
        if (TextUtils.isEmpty(code)) {
            ToastManager.showShort(StringResources.hint_input_verify_code);
            return;
        }

        // Phone and country code are read again from phoneInput at submit time, so edits made
        // after the code was sent are used.
        params.countryCode = phoneInput.getCountryCode();
        params.phone = phoneInput.getPhone();

        XCProgressHUD.show(ViewUtils.getActivity(imageCodeView.getView()));
        loginRequest = new VerifyCodeTask(params.countryCode, params.phone, code, params.toRequestType(),
                new VerifyCodeTask.Callback2() {

                    @Override
                    public void onResult(boolean success, String type, boolean isRegistered, String message,
                                         @NonNull HashMap<String, Object> extras) {
                        // The HUD is dismissed and any failure is toasted before the caller's
                        // callback runs; that callback may be null.
                        XCProgressHUD.dismiss(ViewUtils.getActivity(imageCodeView.getView()));
                        if (!success) {
                            ToastManager.showShort(message);
                        }
                        if (null != callback2) {
                            callback2.onResult(success, type, isRegistered, message, extras);
                        }
                    }
                });
        loginRequest.send();
    }

    /**
     * Stops the countdown and cancels whichever of the three tasks has been created. Without the
     * removeCallbacks call, the ticks would keep reposting themselves on the view.
     */
    public void cancel() {
        view.getView().removeCallbacks(countdownTask);
        if (this.loginRequest != null) {
            this.loginRequest.cancel();
        }
        if (this.sendCodeRequest != null) {
            this.sendCodeRequest.cancel();
        }
        if (this.checkCodeRequest != null) {
            this.checkCodeRequest.cancel();
        }
    }

    public String getVerifyType() {
        // Falls back to the value that onCodeResult persisted under LOGIN_CODE_VTYPE.
        if (TextUtils.isEmpty(verifyType)) {
            this.verifyType = AppConfig.getInstance().getPreferences().getString("LOGIN_CODE_VTYPE", "");
        }
        return verifyType;
    }

    public boolean isImageCodeShown() {
        return imageCodeView.getView().getVisibility() == View.VISIBLE;
    }

    /**
     * Handles both clicks: true comes from the image code view and clears its input before
     * resending, false comes from the get-code button. The callback can veto the request. After
     * the phone check, a non-zero stored timestamp means an image code is required, so an empty
     * image code input stops here with a toast.
     */
    public void onSubmit(boolean isImageCode) {
        DisplayUtils.hideSoftInput(activity);

        if (null != callback) {
            if (!callback.canProceed()) {
                return;
            }
        }

        if (null != phoneInput) {
            params.countryCode = phoneInput.getCountryCode();
            params.phone = phoneInput.getPhone();
        }

        if (canSendCode()) {
            if (isImageCode) {
                imageCodeView.clearInput();
            } else {
                //如果已经获取过图片验证码过期时间，则验证本地是否输入是否为空
                if (params.timestamp != 0
                        && TextUtils.isEmpty(imageCodeView.getImageCode())) {
                    ToastManager.showShort(activity.getString(StringResources.picture_code_hint));
                    return;
                }
            }
            if (useVerifyRequest) {
                sendRegisterCode();
            } else {
                sendCode();
            }
        }
    }

    /**
     * Tag used for analytics reports on sending and on success; sendCode skips its report when the
     * tag is empty.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 获取验证码流程的回调接口
     */
    public interface VerifyCallback {
        /**
         * 是否可以进行获取验证码请求
         *
         * @return true为能进行验证码请求，否则不能
         */
        boolean canProceed();

        /**
         * Called from refreshImageCode when an image code becomes visible.
         */
        void onSuccess();
    }
}
