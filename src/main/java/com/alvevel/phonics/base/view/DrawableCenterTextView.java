/*
 * Centres a left compound drawable and the text together as one block, for views inflated with
 * CENTER or CENTER_HORIZONTAL gravity. onFinishInflate turns that gravity into left alignment, and
 * onDraw shifts the canvas right by half of the free width. Example: width 300, no padding, text
 * 100, drawable 24, drawable padding 8 gives a block of 132 and a shift of 84. Any other gravity
 * keeps the normal drawing.
 */
package com.alvevel.phonics.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableCenterTextView extends AppCompatTextView {
    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public boolean useDefaultDraw = false;

    @Override
    protected void onDraw(Canvas canvas) {
        if (useDefaultDraw){
            super.onDraw(canvas);
            return;
        }
        Drawable drawable = getCompoundDrawables()[0];
        if (drawable != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float drawablePadding = getCompoundDrawablePadding();
            float drawableWidth = drawable.getIntrinsicWidth();
            float bodyWidth = textWidth + drawableWidth + drawablePadding;
            canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int gravity = getGravity();
        if (gravity == Gravity.CENTER){
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }else if (gravity == Gravity.CENTER_HORIZONTAL){
            setGravity(Gravity.LEFT);
        }else{
            useDefaultDraw = true;
        }
    }
}
