/*
 * A password row whose left padding does not depend on locale: 48 dp on phones and 48+10 = 58 dp
 * on tablets. Text sizes are the same as in the parent.
 */
package com.obvalia.login.v2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.util.DeviceUtils;

public class InputPasswordViewSingle extends InputPasswordView {

    public InputPasswordViewSingle(Context context) {
        super(context);
    }

    public InputPasswordViewSingle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputPasswordViewSingle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces the parent's version completely, so the extra 10 dp for "en" never applies here.
     */
    @Override
    protected void updateLeftPadding() {
        if (DeviceUtils.isTablet(getContext())) {
            inputViewWithCloseIcon.setLeftPadding(DeviceUtils.dpToPx(48 + 10, getContext()));
            textPassword.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
        } else {
            inputViewWithCloseIcon.setLeftPadding(DeviceUtils.dpToPx(48, getContext()));
            textPassword.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
    }
}
