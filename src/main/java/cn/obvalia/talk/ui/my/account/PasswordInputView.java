/*
 * Sets itself up after inflation as a password input, with a visible left label, a password hint
 * and masked text.
 */
package cn.obvalia.talk.ui.my.account;

import android.content.Context;
import android.util.AttributeSet;

import com.alvevel.reading.R;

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
        super.onFinishInflate();
        // onFinishInflate runs after the layout has been inflated; the config is applied before
        // password mode is switched on.
        ViewConfig viewConfig = new ViewConfig();
        viewConfig.leftVisible = true;
        viewConfig.leftText = getResources().getString(R.string.title_input_password);
        viewConfig.hint = getResources().getString(R.string.input_password_hint);
        setInputViewConfig(viewConfig);
        setPasswordMode();
    }
}
