/*
 * A pill-shaped selection button styled once, in onFinishInflate. Tablets get a fixed 50dp height
 * and 124dp width, phones 40dp and 96dp; both use centered 16dp text. The background has one color
 * when enabled and another when disabled. setEnable switches the text between white and #999999
 * and then sets the enabled state.
 */
package com.obvalia.login.v2.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.alvevel.business.util.DrawableFactory;

import app.util.DeviceUtils;

/**
 * 登录选择按钮
 */
public class LoginSelectBtn extends AppCompatTextView {

    public LoginSelectBtn(Context context) {
        super(context);
    }

    public LoginSelectBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginSelectBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Enabled state first, empty set as fallback; the radius is half the height, for example 20dp
     * on a 40dp phone button.
     */
    private Drawable createBackground(int height) {
        StateListDrawable d = new StateListDrawable();
        int cornerRadius = height / 2;

        GradientDrawable enableBg = DrawableFactory.createRoundedDrawable(cornerRadius, "#46D6FF");
        GradientDrawable disableBg = DrawableFactory.createRoundedDrawable(cornerRadius, "#F7F8F9");

        d.addState(new int[]{android.R.attr.state_enabled}, enableBg);
        d.addState(new int[]{}, disableBg);
        return d;
    }

    private void applyStyle() {
        // White text here matches the enabled state; setEnable keeps text color and state in step
        // later.
        setTextColor(0xffffffff);
        setGravity(Gravity.CENTER);

        if (DeviceUtils.isTablet(getContext())) {
            int height = DeviceUtils.dpToPx(50, getContext());
            setHeight(height);
            setBackground(createBackground(height));

            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            // setWidth fixes both the minimum and maximum width, like setHeight does for height.
            setWidth(DeviceUtils.dpToPx(124, getContext()));
        } else {
            int height = DeviceUtils.dpToPx(40, getContext());

            setHeight(height);
            setBackground(createBackground(height));

            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            setWidth(DeviceUtils.dpToPx(96, getContext()));

        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        applyStyle();
    }

    /**
     * Separate from setEnabled: calling setEnabled directly changes only the background and leaves
     * the text color as it was.
     */
    public void setEnable(boolean enable) {
        if (enable) {
            this.setTextColor(0xffffffff);
        } else {
            this.setTextColor(Color.parseColor("#999999"));
        }
        // Changing the enabled flag refreshes the drawable state, so the background switches to
        // the matching entry.
        super.setEnabled(enable);
    }
}
