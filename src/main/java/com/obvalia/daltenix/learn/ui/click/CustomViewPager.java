/*
 * A ViewPager that does not start a page swipe when the drag begins over a web view child, leaving
 * horizontal drags to that web view.
 */
package com.obvalia.daltenix.learn.ui.click;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.cydevex.webview.BaseWebView;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(@NonNull Context context) {
        super(context);
    }

    // Child web views consume horizontal scrolls themselves
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Any BaseWebView other than the pager itself is reported scrollable for every dx, so the
        // pager does not intercept the drag.
        if (!(v == this) && v instanceof BaseWebView) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    public CustomViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
