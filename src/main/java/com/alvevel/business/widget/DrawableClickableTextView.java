/*
 * Text view whose compound drawables act as a separate button: lifting a finger inside any
 * drawable's strip fires clickListener instead of the view's normal click. isInDrawableArea
 * decides the hit from the drawables' bounds. onTouchEvent cancels the base handling for those
 * taps before calling the listener.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * @ClassName: DrawableClickableTextView
 * @Description:  文本控件，带drawable区域点击事件
 */
public class DrawableClickableTextView extends AppCompatTextView {

    /**
     * Public, so it can also be assigned directly; setDrawableClickListener only sets this field.
     */
    public View.OnClickListener clickListener;

    public DrawableClickableTextView(Context context) {
        super(context);
        // Clickable, so the view receives the full touch sequence up to ACTION_UP.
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

    /**
     * xy轴判断点击区域
     *
     * @param x x坐标点
     * @param y y坐标点
     * @return 如果是点击区域，返回true，否则返回false
     */
    private boolean isInDrawableArea(float x, float y) {
        // Each side's strip is measured from the drawable's bounds at that edge, ignoring view
        // padding. In a 300 px wide view with a 48 px right drawable, any x above 252 hits. Sides
        // are tested left, top, right, bottom, and the first hit wins.
        Drawable[] compoundDrawables = getCompoundDrawables();
        Drawable left = compoundDrawables[0];
        if (left != null) {
            if (x < left.getBounds().width()) {
                return true;
            }
        }
        Drawable top = getCompoundDrawables()[1];
        if (top != null) {
            if (y < top.getBounds().height()) {
                return true;
            }
        }
        Drawable right = getCompoundDrawables()[2];
        if (right != null) {
            if (x > getWidth() - right.getBounds().width()) {
                return true;
            }
        }
        Drawable bottom = getCompoundDrawables()[3];
        if (bottom != null) {
            if (y > getHeight() - bottom.getBounds().height()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release point is checked, so a press that starts on the text and ends on a
        // drawable still counts.
        if (event.getAction() == MotionEvent.ACTION_UP && isInDrawableArea(event.getX(), event.getY())) {
            // A cancelled copy clears the pressed state in the base class without letting it fire
            // the normal click. The copy is recycled because obtain allocated it.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            if (clickListener != null) {
                clickListener.onClick(this);
            }
            // The release is consumed even with no listener, so a drawable tap never reaches the
            // normal click.
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setDrawableClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
