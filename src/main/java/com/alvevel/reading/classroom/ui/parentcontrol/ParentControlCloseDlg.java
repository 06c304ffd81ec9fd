/*
 * Turns parent control off once the user proves ownership of a phone number with a texted code.
 * getCode parses the typed phone into a country code and a number, sends a CaptchaTask, and starts
 * a 30-second countdown on the get-code button. checkCode sends the typed code in a
 * VerifyCodeTask. Both tasks report back through the two onResult callbacks, and each callback
 * clears its task field so another request can be made. A successful verification calls
 * ParentControlManager.closeParentControl; only its success notifies the CloseListener, resets the
 * ClassControl password and dismisses the dialog.
 */
package com.alvevel.reading.classroom.ui.parentcontrol;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.NewStandardDlg;
import com.alvevel.reading.classroom.model.ClassControl;
import com.rendavel.tvcast.R;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.toast.ToastManager;

import app.widget.ViewUtils;

import account.CaptchaTask;
import account.VerifyCodeTask;

import java.util.HashMap;

public class ParentControlCloseDlg extends NewStandardDlg implements CaptchaTask.CaptchaCallback, VerifyCodeTask.Callback2 {

    @BindView(R.id.textPhone)
    EditText textPhone;
    @BindView(R.id.textCode)
    EditText textCode;
    @BindView(R.id.textGetCode)
    TextView textGetCode;
    @BindView(R.id.textConfirm)
    TextView textConfirm;

    /**
     * Non-null while a send-code request is in flight. getCode only sends a new request when this
     * is null, which blocks duplicate sends.
     */
    private CaptchaTask sendCodeRequest;
    /**
     * Non-null while a verification is in flight. checkCode only sends a new one when this is
     * null.
     */
    private VerifyCodeTask verifyRequest;

    private CloseListener closeListener;

    /**
     * Number of countdown ticks so far, from 0 to 30. The button shows 30 minus this value.
     */
    private int countdownSeconds = 0;

    private String countryCode = "86"; // 默认国家码
    private String phoneNumber = ""; // 用户输入的手机号

    public ParentControlCloseDlg(@NonNull Context context) {
        super(context);
    }

    public ParentControlCloseDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ParentControlCloseDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface CloseListener {
        void onClosed();
    }

    @Override
    public void getView() {
    }

    /**
     * Handles the send-code result. On failure the countdown stops and the button is re-enabled so
     * the user can retry at once. The task field is cleared in both cases.
     */
    @Override
    public void onResult(boolean success, boolean getCode, long code, String phone, boolean hasPhone, String msg) {
        if (success) {
            ToastManager.showShort(R.string.sent);
        } else {
            ToastManager.showShortText(msg);
            resetGetCodeButton();
        }
        sendCodeRequest = null;
    }

    /**
     * Ticks once a second. The first run shows 30 and moves the count to 1. The run with the count
     * at 29 shows 1. The next run shows 0 and resets the button, so the button stays disabled for
     * about 30 seconds. Pending callbacks are removed before each post, which keeps at most one
     * tick queued from here.
     */
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountdownText();
            if (countdownSeconds < 30) {
                textGetCode.removeCallbacks(countdownRunnable);
                textGetCode.postDelayed(countdownRunnable, 1000); // 每次计时器结束后，延迟1秒重新触发
                countdownSeconds++;
            } else {
                countdownSeconds = 0;
                resetGetCodeButton();
            }
        }
    };

    /**
     * Puts back the enabled get-code button and sets the count to zero.
     */
    private void resetGetCodeButton() {
        textGetCode.setText(getContext().getString(R.string.get_code));
        textGetCode.setBackgroundResource(R.drawable.shape_fff69700_oval_r4);
        textGetCode.setEnabled(true);
        removeCallbacks(countdownRunnable);
        countdownSeconds = 0;
    }

    private void updateCountdownText() {
        textGetCode.setText(getContext().getString(R.string.retry_getcode, 30 - countdownSeconds)); // 更新倒计时文字
        textGetCode.setBackgroundResource(R.drawable.shape_ffc8c8c8_oval_r45);
        textGetCode.setEnabled(false);
    }

    /**
     * Uses the same attach steps as the password dialog. It skips a destroyed activity or one
     * without a root view group, switches to the parent activity when there is one, and needs the
     * layout root to be a ParentControlCloseDlg.
     */
    public static void showParentControlCloseDlg(Activity activity, CloseListener closeListener) {
        if (BaseActivity.isDestroy(activity)) {
            return;
        }
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        ViewGroup viewGroup = ViewUtils.getRootViewGroup(activity);
        if (viewGroup == null) {
            return;
        }
        ParentControlCloseDlg dialog = (ParentControlCloseDlg) LayoutInflater.from(activity).inflate(R.layout.dlg_close_parent_control, viewGroup, false);
        viewGroup.addView(dialog);
        dialog.setListener(closeListener);
        dialog.setDimissOnTouch(false);
    }

    private void setListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @OnClick(R.id.textConfirm)
    public void checkCode() {
        // The progress HUD needs an activity, so a detached view does nothing here. An empty code
        // shows a toast and sends nothing.
        Activity activity = ViewUtils.getActivity(this);
        if (activity == null) {
            return;
        }
        String code = textCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastManager.showShort(R.string.input_code);
            return;
        }

        // Uses countryCode and phoneNumber as last parsed by getCode, not the current phone text.
        // If getCode has never run, phoneNumber is still empty.
        if (verifyRequest == null) {
            verifyRequest = new VerifyCodeTask(countryCode, phoneNumber, code, CaptchaTask.CaptchaType.kCloseParentControl, this);
            XCProgressHUD.show(activity);
            verifyRequest.send();
        }
    }

    @OnClick(R.id.textGetCode)
    public void getCode() {
        String phone = textPhone.getText().toString();
        // Splits on '-'. For example, "12-34567" sets countryCode to 12 and phoneNumber to 34567.
        // A single part keeps the current country code. Three or more parts change neither field.
        String[] s = phone.split("-");
        if (s.length == 1) {
            phoneNumber = s[0];
        }
        if (s.length == 2) {
            countryCode = s[0];
            phoneNumber = s[1];
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastManager.showShort(R.string.input_phone_number);
            return;
        }

        if (!CharUtils.isPhoneNumber(phoneNumber)) {
            ToastManager.showShort(R.string.ent_tips_1);
            return;
        }

        // The countdown starts when the request is sent, before any result comes back. A failed
        // result stops it through resetGetCodeButton.
        if (sendCodeRequest == null) {
            sendCodeRequest = new CaptchaTask(countryCode, phoneNumber, CaptchaTask.CaptchaType.kCloseParentControl, 0, "", this);
            sendCodeRequest.send();
            textGetCode.post(countdownRunnable);
        }
    }

    @OnTextChanged
    public void onTextChange() {
        String phone = textPhone.getText().toString();
        String code = textCode.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            textConfirm.setBackgroundResource(R.drawable.shape_ffc8c8c8_oval_r45);
            textConfirm.setEnabled(false);
        } else {
            textConfirm.setBackgroundResource(R.drawable.shape_fff69700_oval_r4);
            textConfirm.setEnabled(true);
        }
    }

    @Override
    public void onResult(boolean success, String phone, boolean forbidden, String msg, HashMap<String, Object> jsonData) {
        // Handles the verify-code result. If the view is no longer inside an activity, the result
        // is ignored.
        Activity activity = ViewUtils.getActivity(this);
        if (activity == null) {
            return;
        }
        // Cleared first so checkCode can send again. The HUD stays up during closeParentControl
        // and is dismissed in either of its callbacks.
        verifyRequest = null;
        if (success) {
            ParentControlManager.closeParentControl(new ParentControlManager.ParentControlCallback() {
                @Override
                public void onSuccess() {
                    XCProgressHUD.dismiss(activity);
                    if (closeListener != null) {
                        closeListener.onClosed();
                    }
                    ClassControl.getInstance().resetPassword();
                    dismiss();
                }

                @Override
                public void onFailure() {
                    // A close failure leaves the dialog open and shows no message.
                    XCProgressHUD.dismiss(activity);
                }
            });
        } else {
            XCProgressHUD.dismiss(activity);
            ToastManager.showShortText(msg);
        }
    }

    @Override
    public void handleScreenChange(Activity activity) {
        ParentControlCloseDlg.showParentControlCloseDlg(activity, closeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (sendCodeRequest != null) {
            sendCodeRequest.cancel();
        }
        if (verifyRequest != null) {
            verifyRequest.cancel();
        }
    }
}
