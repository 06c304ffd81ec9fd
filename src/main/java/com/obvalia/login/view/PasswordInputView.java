/*
 * Makes InputView a password field. Once inflation is done it shows the left label with the
 * password title, sets the password hint and switches the field to password mode.
 */
package com.obvalia.login.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obvalia.login.StringResources;

public class PasswordInputView extends InputView {
    public PasswordInputView(Context context) {
        super(context);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasswordInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // onFinishInflate runs after the children are inflated from XML, so the label and the
        // field exist when the config is applied.
        super.onFinishInflate();

        InputConfig config = new InputConfig();

        config.leftVisible = true;
        config.leftText = getResources().getString(StringResources.title_input_password);
        config.hint = getResources().getString(StringResources.input_password_hint);

        setInputViewConfig(config);
        setPasswordMode();
    }
}
