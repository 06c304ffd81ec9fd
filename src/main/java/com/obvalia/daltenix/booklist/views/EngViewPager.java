package com.obvalia.daltenix.booklist.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the album pages. A touch event that the pager cannot handle (the index errors of
 * ViewPager's multi-touch handling) is dropped instead of crashing the page.
 */
public class EngViewPager extends ViewPager {

    public EngViewPager(Context context) {
        super(context);
    }

    public EngViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
