/*
 * Provides a password input row: a label, and a text field with a clear icon. During
 * onFinishInflate its own layout is inflated into it, the hint and password input type are set,
 * and the left padding and label size are chosen. A subclass can change the padding by overriding
 * updateLeftPadding. getPwd returns the trimmed value.
 */
package com.obvalia.login.v2.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvalia.login.LoginLayoutIds;
import com.obvalia.login.LoginResourceIds;
import com.obvalia.login.StringResources;

import java.util.Locale;

import app.util.DeviceUtils;

public class InputPasswordView extends ConstraintLayout {

    @BindView(LoginResourceIds.input_view)
    InputViewWithCloseIcon inputViewWithCloseIcon;

    public InputPasswordView(Context context) {
        super(context);
    }

    public InputPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputPasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Package-private and bound here, so subclasses can resize it.
     */
    @BindView(LoginResourceIds.text_password)
    TextView textPassword;

    private void initHint() {
        inputViewWithCloseIcon.setHint(getContext().getResources().getString(StringResources.input_password_hint));
        // Switches the field to password input as part of the initial setup.
        inputViewWithCloseIcon.setPasswordInputType();
    }

    public void setTextChangedListener(InputViewWithCloseIcon.TextChangedListener listener) {
        inputViewWithCloseIcon.setOnTextChangedListener(listener);
    }

    /**
     * Called from onFinishInflate, so an override takes effect during inflation. When the
     * configuration locale's language is "en", the left padding grows by 10 dp: tablets get 94 dp
     * instead of 84, and phones get 74 dp instead of 64.
     */
    protected void updateLeftPadding() {
        int extPadding = 0;
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        Locale locale = config.locale;
        String languageCode = locale.getLanguage();
        if ("en".equals(languageCode)) {
            extPadding = 10;
        }
        if (DeviceUtils.isTablet(getContext())) {
            inputViewWithCloseIcon.setLeftPadding(DeviceUtils.dpToPx(extPadding + 84, getContext()));
            textPassword.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
        } else {
            inputViewWithCloseIcon.setLeftPadding(DeviceUtils.dpToPx(extPadding + 64, getContext()));
            textPassword.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
    }

    /**
     * Leading and trailing whitespace is removed, and a null input stays null.
     */
    public String getPwd() {
        String password = inputViewWithCloseIcon.getInput();
        if (password != null) {
            password = password.trim();
        }
        return password;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        super.onFinishInflate();
        // Inflates into this view with attach set to true, so the children exist before
        // ButterKnife binds them.
        LayoutInflater.from(getContext()).inflate(LoginLayoutIds.login_input_password_view, this, true);
        ButterKnife.bind(this, this);
        initHint();
        updateLeftPadding();
    }

    public void setHint(String hint) {
        inputViewWithCloseIcon.setHint(hint);
    }

    public void setUMEvent(String event) {
        // The second argument is the fixed event name for a tap on the password field.
        inputViewWithCloseIcon.setUmEventNames(event, "密码输入框点击");
    }

    public void clear() {
        inputViewWithCloseIcon.clearInput();
    }
}
