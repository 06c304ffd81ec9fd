/*
 * Wraps the package's listener in an EngSlidingTabLayout listener, so picture book screens
 * register tab clicks through their own interface while the base class does all the tab work. The
 * three constructors only pass through to it.
 */
package com.obvalia.daltenix.newpicturebook.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.obvalia.daltenix.base.EngSlidingTabLayout;

/**
 * The tab row of the picture book pages (age tabs, read records, purchases). It behaves as
 * EngSlidingTabLayout and takes the package's OnTabSelectListener.
 */
public class SlidingTabLayout extends EngSlidingTabLayout {

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTabSelectListener(
            final com.obvalia.daltenix.newpicturebook.view.tablayout.OnTabSelectListener listener) {
        // Null is handed on unwrapped, so the base view is left with no listener rather than a
        // wrapper around null.
        if (listener == null) {
            super.setOnTabSelectListener((EngSlidingTabLayout.OnTabSelectListener) null);
            return;
        }
        // Both callbacks forward the position unchanged.
        super.setOnTabSelectListener(new EngSlidingTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                listener.onTabSelect(position);
            }

            @Override
            public void onTabReselect(int position) {
                listener.onTabReselect(position);
            }
        });
    }
}
