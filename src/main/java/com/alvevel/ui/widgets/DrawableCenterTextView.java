/*
 * Draws a text view's left compound drawable and its text as one block centered in the view. After
 * inflation, an exact CENTER or CENTER_HORIZONTAL gravity is replaced by a left-aligned one, and
 * any other gravity keeps the platform drawing. When the gravity was replaced, onDraw measures the
 * text, the drawable and the padding, then shifts the canvas so the block sits in the middle.
 */
package com.alvevel.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

public class DrawableCenterTextView extends AppCompatTextView {

    private boolean useDefaultDraw = false;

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
    protected void onFinishInflate() {
        super.onFinishInflate();
        int gravity = getGravity();
        // Only these two exact values match, so combined gravities such as CENTER_HORIZONTAL with
        // TOP use the default drawing.
        if(gravity == Gravity.CENTER) {
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else if (gravity == Gravity.CENTER_HORIZONTAL) {
            setGravity(Gravity.LEFT);
        } else {
            useDefaultDraw = true;
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(useDefaultDraw) {
            super.onDraw(canvas);
        } else {
            // Index 0 is the left drawable; with none, the text stays left-aligned and is not
            // shifted.
            Drawable drawable = getCompoundDrawables()[0];
            if(drawable != null) {
                // content is laid out from the left, shift it so drawable and text are centered together
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth;
                drawableWidth = drawable.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Example: 300 of content width with text 100, drawable 24 and padding 8 gives a
                // body of 132 and a shift of 84.
                canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
            }
            super.onDraw(canvas);
        }
    }
}
