/*
 * Panel for entering a four-digit SMS code: one EditText takes the input, and each text change is
 * copied into four digit TextViews, with the next empty box marked selected. When the text reaches
 * four characters, the callback from setLoginCallback runs. showCodeSent fades the panel in, shows
 * the masked phone number and disables the phone input view; hideWithFade fades it out and clears
 * the code. Through the ImageVerifyCodeView and VerifyCodeView methods, a caller switches the
 * get-code button between waiting and retry styles. It also supplies an image code, which opens
 * ImageVerifyDialog with the stored listeners.
 */
package com.obvalia.login.v2.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.analytics.ReportUtils;
import app.util.DeviceUtils;
import com.alvevel.business.widget.input.ImageVerifyCodeView;
import com.alvevel.business.widget.input.VerifyCodeView;
import com.obvalia.login.ColorRes2;
import com.obvalia.login.LoginLayoutIds;
import com.obvalia.login.LoginResourceIds;
import com.obvalia.login.v2.login.ImageVerifyDialog;
import com.obvalia.utils.DisplayUtils;

public class VerifyCodeLoginView extends ConstraintLayout implements ImageVerifyCodeView,
        VerifyCodeView {

    private TextView phoneText;
    private ConstraintLayout codeRoot;
    private TextView digit1;
    private TextView digit2;
    private TextView digit3;
    private TextView digit4;
    private TextView[] digitViews;
    private EditText codeInput;
    private TextView getCodeButton;
    private InputPhoneNumberViewV2 phoneView;
    /**
     * Analytics key; when null or empty, no events are reported.
     */
    private String umeventKey;
    private Runnable completeCallback;
    private View.OnClickListener imageCodeClickListener;
    private View.OnClickListener getCodeClickListener;
    private String imageCode;

    /**
     * Replaces indices 3 to 6 with asterisks: "12345678901" becomes "123****8901", and a
     * seven-character string becomes its first three characters plus "****". Shorter strings pass
     * through unmasked, and a null argument throws.
     */
    private String maskPhone(String s) {
        if (s.length() < 7) {
            return s;
        }
        return s.substring(0, 3) + "****" + s.substring(7);
    }

    public VerifyCodeLoginView(Context context) {
        super(context);
        initViews();
    }

    public VerifyCodeLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VerifyCodeLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(LoginLayoutIds.login_verifycode_login_act, this, true);
        phoneText = findViewById(LoginResourceIds.tvPhone);
        codeRoot = findViewById(LoginResourceIds.codeRoot);
        digit1 = findViewById(LoginResourceIds.text_1);
        digit2 = findViewById(LoginResourceIds.text_2);
        digit3 = findViewById(LoginResourceIds.text_3);
        digit4 = findViewById(LoginResourceIds.text_4);
        digitViews = new TextView[]{
                digit1,
                digit2,
                digit3,
                digit4
        };
        codeInput = findViewById(LoginResourceIds.edit);
        getCodeButton = findViewById(LoginResourceIds.tvGetCode);
        bindListeners();
    }

    private void bindListeners() {
        // Starts with the first box selected, which matches what updateDigits does for empty text.
        digit1.setSelected(true);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateDigits(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving the cursor to the end makes typing always append to the code.
                DeviceUtils.showKeyboard(codeInput, v.getContext());
                codeInput.setSelection(
                        codeInput.getText().length());
                if (!TextUtils.isEmpty(umeventKey)) {
                    ReportUtils.onEvent(umeventKey, "短信验证码输入框点击");
                }
            }
        });

        codeInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(umeventKey)) {
                    ReportUtils.onEvent(umeventKey, "短信验证码输入框点击");
                }
            }
        });

        // disables the copy/paste selection menu on the code input
        codeInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            // Returning false stops the action mode from starting, so no selection menu appears.
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    private void updateDigits(CharSequence s) {
        int length = s.length();
        // The cursor box is the one after the last character: for "12", the boxes show 1, 2,
        // empty, empty and the third box is selected; at four characters no box is selected.
        int cursorPos = s.length();
        for (int i = 0; i < digitViews.length; i++) {
            digitViews[i].setSelected(false);
            if (i < length) {
                digitViews[i].setText(String.valueOf(s.charAt(i)));
            } else {
                digitViews[i].setText("");
            }
        }
        if (cursorPos < digitViews.length) {
            digitViews[cursorPos].setSelected(true);
        }
        // Only a length of exactly four triggers the callback, and it runs again each time the
        // text returns to four characters.
        if (length == 4 && completeCallback != null) {
            completeCallback.run();
        }
    }

    /**
     * On tablets the code row takes 60% of the parent width in portrait and 40% in landscape; on
     * other devices the params are left unchanged.
     */
    public void adjustLayout() {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) codeRoot.getLayoutParams();
        if (DisplayUtils.isTablet(getContext())) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.matchConstraintPercentWidth = 0.6f;
            } else {
                lp.matchConstraintPercentWidth = 0.4f;
            }
        }
    }

    /**
     * True while the code panel is shown (after showCodeSent, until hideWithFade hides it).
     */
    public boolean isCodeInputShowing() {
        return getVisibility() == VISIBLE;
    }

    public boolean hasImageCode() {
        return !TextUtils.isEmpty(imageCode);
    }

    public boolean hideWithFade() {
        // Returns false when already GONE so the caller knows nothing was hidden; an INVISIBLE
        // panel still animates.
        if (getVisibility() == GONE) {
            return false;
        }
        ObjectAnimator ani = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
                .setDuration(200);
        ani.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                VerifyCodeLoginView.this.setVisibility(GONE);
                // Clearing the text runs updateDigits, which empties the boxes and selects the
                // first one again for the next show; alpha stays at 0 until showCodeSent fades it
                // back in.
                codeInput.setText("");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        ani.start();
        return true;
    }

    public void showCodeSent(String areaCode, String phone) {
        // The phone text is updated even when the panel is already showing, so a resend to a
        // different number refreshes it.
        phoneText.setText(
                "已发送至 +" + areaCode + " " + this.maskPhone(phone));
        // Already visible: the fade, the phone-input lock and the analytics are skipped, so they
        // happen once per show.
        if (getVisibility() == VISIBLE) {
            return;
        }

        if (phoneView != null) {
            phoneView.setInputEnable(false);
        }
        ObjectAnimator ani = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
                .setDuration(200);
        ani.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is set when the animation starts and alpha runs from 0, so the panel
                // appears from fully transparent.
                VerifyCodeLoginView.this.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        ani.start();
        if (!TextUtils.isEmpty(umeventKey)) {
            ReportUtils.onEvent(umeventKey, "获取验证码按钮点击");
            ReportUtils.onEvent(umeventKey, "进入验证码输入页面");
        }
    }

    public void sendVerifyCode() {
        // Passes the current imageCode and both stored listeners; each listener is null unless
        // setOnVerifyClickListener or setOnImageClickListener was called first.
        ImageVerifyDialog.show(this, getCodeClickListener, imageCodeClickListener, imageCode);
    }

    @Override
    public void clearInput() {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void showGetVerifyCodeButton() {
        getCodeButton.setText("重新获取");
        getCodeButton.setEnabled(true);
        getCodeButton.setTextColor(getResources().getColor(ColorRes2.blue_3389FF));
    }

    @Override
    public String getImageCode() {
        // Reads the view tag, not the imageCode field; with no tag it returns an empty string, and
        // a tag that is not a String throws ClassCastException.
        Object obj = getTag();
        if (obj != null) {
            return (String) obj;
        }
        return "";
    }

    @Override
    public String getVerifyCode() {
        return codeInput.getText().toString();
    }

    @Override
    public void setImageCode(String imageCode) {
        // Clearing the tag makes getImageCode return empty afterwards; a non-empty code opens the
        // verify dialog right away through sendVerifyCode.
        this.imageCode = imageCode;
        setTag(null);
        if (TextUtils.isEmpty(imageCode)) {
            return;
        }
        this.sendVerifyCode();
    }

    public void setLoginCallback(Runnable loginCallback) {
        this.completeCallback = loginCallback;
    }

    @Override
    public void setOnImageClickListener(View.OnClickListener imgClick) {
        this.imageCodeClickListener = imgClick;
    }

    public void setUmevent(String umeventKey) {
        this.umeventKey = umeventKey;
    }

    public void setViewPhone(InputPhoneNumberViewV2 viewPhone) {
        this.phoneView = viewPhone;
    }

    @Override
    public void setWaitStyle(String text) {
        // Countdown style: text is placed inside the label and the button stays disabled until
        // showGetVerifyCodeButton turns it back on.
        getCodeButton.setText("重新获取（" + text + "）");
        getCodeButton.setEnabled(false);
        getCodeButton.setTextColor(getResources().getColor(ColorRes2.bg_66));
    }

    @Override
    public void setOnVerifyClickListener(View.OnClickListener verifyClick) {
        // The listener is kept so sendVerifyCode can pass the same one to ImageVerifyDialog.
        this.getCodeClickListener = verifyClick;
        getCodeButton.setOnClickListener(verifyClick);
    }
}
