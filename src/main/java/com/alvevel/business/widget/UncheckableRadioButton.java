/*
 * A radio button whose click flips its checked state both ways, so a second tap unchecks it.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 可以关闭的radioButton
 */

public class UncheckableRadioButton extends RadioButton{
    public UncheckableRadioButton(Context context) {
        super(context);
    }

    public UncheckableRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UncheckableRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Flipping isChecked() lets a tap clear the button, which RadioButton's own toggle does not.
     */
    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}
