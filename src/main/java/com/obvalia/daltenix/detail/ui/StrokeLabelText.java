/*
 * A text view that draws its text centred on a white background with rounded ends and a coloured
 * outline; the two colour setters change the outline and the text together.
 */
package com.obvalia.daltenix.detail.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.obvalia.utils.DisplayUtils;

public class StrokeLabelText extends AppCompatTextView {
    private GradientDrawable drawableStroke;
    private int cornerDp;
    private int paddingDp;
    private int strokeWidth;

    public StrokeLabelText(Context context) {
        this(context, null);
    }

    {
        cornerDp = 11;
        paddingDp = 2;
        strokeWidth = 1;
    }

    private void initView(Context context) {
        drawableStroke = new GradientDrawable();
        drawableStroke.setShape(GradientDrawable.RECTANGLE);
        // A 100dp radius gives fully rounded ends for labels up to 200dp tall.
        drawableStroke.setCornerRadius(DisplayUtils.dpToPx(100, context));

        drawableStroke.setColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // Horizontal padding comes from cornerDp (11dp) and vertical padding from paddingDp (2dp).
        int paddingPx = DisplayUtils.dpToPx(cornerDp, context);
        int paddingPxVertical = DisplayUtils.dpToPx(paddingDp, context);

        setPadding(paddingPx, paddingPxVertical, paddingPx, paddingPxVertical);

        setTextSize(12);

        // strokeWidth now holds pixels, and setColor and setTintColor reuse that value.
        strokeWidth = DisplayUtils.dpToPx(1, context);
        drawableStroke.setStroke(strokeWidth, Color.GREEN);

        setBackground(drawableStroke);
    }

    /**
     * Both arguments are in dp and are converted to pixels.
     */
    public void setLabelPadding(int horizontal, int vertical) {
        int paddingPx = DisplayUtils.dpToPx(horizontal, getContext());
        int paddingPxVertical = DisplayUtils.dpToPx(vertical, getContext());

        setPadding(paddingPx, paddingPxVertical, paddingPx, paddingPxVertical);
    }

    public void setColor(@ColorInt int color) {
        drawableStroke.setStroke(strokeWidth, color);
        setTextColor(color);
    }

    /**
     * Takes a colour resource id and resolves it through the context, unlike setColor, which takes
     * a colour value.
     */
    public void setTintColor(@ColorRes int color) {
        drawableStroke.setStroke(strokeWidth, ContextCompat.getColor(getContext(), color));
        setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public StrokeLabelText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every other constructor chains here, so initView runs once per instance.
     */
    public StrokeLabelText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
