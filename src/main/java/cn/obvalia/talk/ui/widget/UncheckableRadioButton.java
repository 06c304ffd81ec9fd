/*
 * RadioButton whose toggle flips the checked state both ways instead of only checking. The four
 * constructors pass straight to the matching RadioButton constructors.
 */
package cn.obvalia.talk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class UncheckableRadioButton extends RadioButton {

    public UncheckableRadioButton(Context context) {
        super(context);
    }

    public UncheckableRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UncheckableRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UncheckableRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // unlike a plain RadioButton, tapping a checked button unchecks it
    @Override
    public void toggle() {
        // Each call inverts the current state: checked becomes unchecked and unchecked becomes
        // checked.
        setChecked(!isChecked());
    }
}
