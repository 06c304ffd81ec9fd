/*
 * Shows centred text on a pill-shaped filled background with fixed padding; setColor changes only
 * the fill, which starts as a light default colour.
 */
package com.obvalia.daltenix.detail.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import com.obvalia.utils.DisplayUtils;

public class FillLabelText extends AppCompatTextView {
    public FillLabelText(Context context) {
        this(context,null);
    }

    public FillLabelText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FillLabelText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private GradientDrawable background;
    private void init(Context context){
        background = new GradientDrawable();
        // A 100dp radius rounds the ends into semicircles for any label up to 200dp tall.
        background.setCornerRadius(DisplayUtils.dpToPx(100.0F,context));
        final int padding = DisplayUtils.dpToPx(9.0F, context);
        final int top = DisplayUtils.dpToPx(4.0F,context);
        setPadding(padding, top, padding, top);
        setGravity(Gravity.CENTER);
        setBackground(background);
        // The fill is set only after the drawable exists, since setColor writes straight into it.
        setColor(Color.parseColor("#EAFAFF"));
    }

    public void setColor(@ColorInt int color) {
        background.setColor(color);
    }
}
