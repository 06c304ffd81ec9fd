/*
 * A pager whose swiping can be turned off. With canSwipe false, it never intercepts touches from
 * its children and consumes its own touches without paging, so setCurrentItem is the only way to
 * change page.
 */
package com.alvevel.reading.app.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.cydevex.ui.widget.ViewPagerFixed;

public class HomeSetViewPager extends ViewPagerFixed {

    private boolean canSwipe = true;

    public HomeSetViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeSetViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.canSwipe) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.canSwipe) {
            return super.onTouchEvent(event);
        } else {
            // Returning true here swallows the gesture, so it does not reach views behind the
            // pager.
            return true;
        }
    }

    public void setCanSwipe(boolean isCan) {
        this.canSwipe = isCan;
    }
}
