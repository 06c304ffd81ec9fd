/*
 * Draws a left compound drawable and its text as one horizontally centered group. When inflated it
 * turns centered gravity into left gravity, and onDraw then shifts the canvas.
 */
package com.obvalia.login.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

//对Drawable进行居中处理的TextView(单侧Drawable)
public class DrawableCenterTextView extends AppCompatTextView {
    /**
     * Set when the inflated gravity is neither exactly CENTER nor exactly CENTER_HORIZONTAL, which
     * leaves drawing unchanged.
     */
    private boolean defaultDraw = false;

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (defaultDraw) {
            super.onDraw(canvas);
            return;
        }
        // Only the left drawable counts; without one nothing is shifted and the text stays
        // left-aligned.
        Drawable drawable = getCompoundDrawables()[0];
        if (drawable != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth;
            drawableWidth = drawable.getIntrinsicWidth();
            float bodyWidth = textWidth + drawableWidth + drawablePadding;
            // Shifts by half the free width. For width 300, paddings of 20 each, text 100,
            // drawable 24 and padding 8, the group is 132 wide and moves (260 - 132) / 2 = 64.
            canvas.translate(((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2f), 0);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int gravity = getGravity();
        if (gravity == Gravity.CENTER) {
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else if (gravity == Gravity.CENTER_HORIZONTAL) {
            setGravity(Gravity.LEFT);
        } else {
            defaultDraw = true;
        }
    }
}
