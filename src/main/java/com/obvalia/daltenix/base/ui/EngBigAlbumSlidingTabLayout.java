/*
 * Lets big album pages listen for tab taps through a listener of their own: setOnTabSelectListener
 * wraps it in the base layout's listener, which then drives both callbacks with the tapped
 * position.
 */
package com.obvalia.daltenix.base.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.obvalia.daltenix.base.EngSlidingTabLayout;

/**
 * The tab row of the big album pages. It behaves as EngSlidingTabLayout; its listener names the
 * callbacks onTabSelected and onTabReselected.
 */
public class EngBigAlbumSlidingTabLayout extends EngSlidingTabLayout {

    public interface OnTabSelectListener {
        void onTabSelected(int position);

        void onTabReselected(int position);
    }

    public EngBigAlbumSlidingTabLayout(Context context) {
        super(context);
    }

    public EngBigAlbumSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EngBigAlbumSlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null listener clears the base listener rather than wrapping null, so no wrapper is left
     * that would call into a missing listener.
     */
    public void setOnTabSelectListener(final OnTabSelectListener listener) {
        if (listener == null) {
            // The cast picks the base method that takes EngSlidingTabLayout.OnTabSelectListener.
            super.setOnTabSelectListener((EngSlidingTabLayout.OnTabSelectListener) null);
            return;
        }
        super.setOnTabSelectListener(new EngSlidingTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                listener.onTabSelected(position);
            }

            @Override
            public void onTabReselect(int position) {
                listener.onTabReselected(position);
            }
        });
    }
}
