/*
 * EditText that draws a short vertical divider line just to the right of its left compound
 * drawable. Every constructor calls initDivider to set up a 2 dp round-capped gray paint and widen
 * the drawable padding. onDraw then draws the line after the normal text rendering, centred
 * vertically.
 */
package com.alvevel.reading.classroom.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.rendavel.tvcast.R;

import app.util.DeviceUtils;

/**
 * 带左分割线的输入框
 */
public class InputWithDividerEditText extends AppCompatEditText {
    private Paint dividerPaint;

    public InputWithDividerEditText(Context context) {
        super(context);
        initDivider();
    }

    private void initDivider() {
        dividerPaint = new Paint();
        dividerPaint.setColor(ContextCompat.getColor(getContext(), R.color.decorate_divider_gray));
        int dividerWidth = DeviceUtils.dpToPx(2, getContext());
        dividerPaint.setStrokeCap(Paint.Cap.ROUND);
        dividerPaint.setStrokeWidth(dividerWidth);

        // 25 dp of padding between icon and text leaves room for the divider, which is drawn 12 dp
        // past the icon.
        setCompoundDrawablePadding(DeviceUtils.dpToPx(25, getContext()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Index 0 of the compound drawables is the left drawable; without one, the line sits 12 dp
        // past the left padding.
        Drawable leftDrawable = getCompoundDrawables()[0];
        int drawableWidth = 0;
        if (leftDrawable != null) {
            drawableWidth = leftDrawable.getIntrinsicWidth();
        }

        // For example, with 16 px left padding, a 48 px icon and 12 dp = 24 px at density 2, the
        // line is drawn at x = 88.
        int lineEndX = getPaddingLeft() + drawableWidth + DeviceUtils.dpToPx(12, getContext());
        int lineHeight = DeviceUtils.dpToPx(13, getContext());
        // Centres the line vertically: in a 100 px view with 13 dp = 26 px, it runs from y = 37 to
        // y = 63.
        int lineTopY = (getHeight() - lineHeight) / 2;
        canvas.drawLine(lineEndX, lineTopY, lineEndX, lineTopY + lineHeight, dividerPaint);
    }

    public InputWithDividerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDivider();
    }

    public InputWithDividerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDivider();
    }

}
