/*
 * A centered white-text button whose height, text size and pill-shaped background are set once, in
 * onFinishInflate. Tablets get 65dp height and 21dp text; phones get 50dp and 16dp. The background
 * follows the enabled state, so setEnabled alone switches its look.
 */
package com.obvalia.login.v2.widget;

import android.content.Context;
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
 * 登录确认按钮
 */
public class LoginConfirmButton extends AppCompatTextView {

    public LoginConfirmButton(Context context) {
        super(context);
    }


    public LoginConfirmButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginConfirmButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The radius is half the height, so the ends are fully round. Example: 50dp height gives a
     * 25dp radius in px. The enabled entry comes first; every other state falls to the empty-set
     * entry.
     */
    private Drawable createBackground(int height) {
        StateListDrawable d = new StateListDrawable();
        int cornerRadius = height / 2;
        GradientDrawable enableBg = DrawableFactory.createRoundedDrawable(cornerRadius, "#3389ff");
        // The leading 80 is the alpha byte, so the disabled fill is about half transparent.
        GradientDrawable disableBg = DrawableFactory.createRoundedDrawable(cornerRadius, "#80CCCCCC");

        d.addState(new int[]{android.R.attr.state_enabled}, enableBg);
        d.addState(new int[]{}, disableBg);
        return d;
    }

    private void applyStyle() {
        setTextColor(0xffffffff);
        setGravity(Gravity.CENTER);

        if (DeviceUtils.isTablet(getContext())) {
            int height = DeviceUtils.dpToPx(65, getContext());
            // setHeight fixes both the minimum and maximum height to this pixel value.
            setHeight(height);
            setBackground(createBackground(height));

            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
        } else {
            int height = DeviceUtils.dpToPx(50, getContext());
            setHeight(height);
            setBackground(createBackground(height));

            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        applyStyle();
    }
}
