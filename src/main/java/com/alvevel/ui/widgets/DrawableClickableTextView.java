/*
 * Text view that reports taps landing on any of its compound drawables to a separate listener,
 * while all other touches keep normal TextView behaviour.
 */
package com.alvevel.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DrawableClickableTextView extends AppCompatTextView {

    public View.OnClickListener clickListener;

    public DrawableClickableTextView(Context context) {
        super(context);
        // Being clickable makes TextView's own handling consume ACTION_DOWN, so the gesture
        // reaches ACTION_UP, where the drawable check runs.
        setClickable(true);
    }

    public DrawableClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public DrawableClickableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setDrawableClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A matching ACTION_UP is consumed even when no listener is set, so the regular click
        // listener does not fire for taps on a drawable.
        if (event.getAction() == MotionEvent.ACTION_UP && isTouchOnDrawable(event.getX(),event.getY())) {
            if (clickListener != null) {
                clickListener.onClick(this);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isTouchOnDrawable(float x, float y) {

        // The hit strips come from each drawable's bounds measured along its edge, with no
        // allowance for padding. With a 48px right drawable in a 300px-wide view, any x above 252
        // counts. Sides are tested in the order left, top, right, bottom.
        Drawable left = getCompoundDrawables()[0];
        if (left != null
                && x < left.getBounds().width()) {
            return true;
        }
        if (getCompoundDrawables()[1] != null
                && y < getCompoundDrawables()[1].getBounds().height()) {
            return true;
        }
        if (getCompoundDrawables()[2] != null
                && x > getWidth() - getCompoundDrawables()[2].getBounds().width()) {
            return true;
        }
        if (getCompoundDrawables()[3] != null
                && y > getHeight() - getCompoundDrawables()[3].getBounds().height()) {
            return true;
        }
        return false;
    }
}
