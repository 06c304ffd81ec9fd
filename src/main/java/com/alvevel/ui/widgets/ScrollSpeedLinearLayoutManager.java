/*
 * Vertical LinearLayoutManager whose smooth scrolls bring the target item to the center of the
 * RecyclerView at a custom speed. Each smoothScrollToPosition call starts a new
 * CenterScrollScroller aimed at that position.
 */
package com.alvevel.ui.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

public class ScrollSpeedLinearLayoutManager extends LinearLayoutManager {
    /**
     * Creates a vertical ScrollSpeedLinearLayoutManager
     *
     * @param context Current context, will be used to access resources.
     */
    public ScrollSpeedLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state, int position) {
        CenterScrollScroller scroller = new CenterScrollScroller(
                recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    public class CenterScrollScroller extends LinearSmoothScroller {
        public CenterScrollScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart,
                                    int boxEnd, int snapPreference) {
            // Distance that moves the view's center onto the box's center, ignoring
            // snapPreference. Example: box 0..1000 and view 1200..1400 give 500 - 1300 = -800.
            return (boxStart + (boxEnd - boxStart) / 2)
                    - (viewStart + (viewEnd - viewStart) / 2);
        }

        // snap to start
        @Override
        protected int getVerticalSnapPreference() {
            return -1;
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            final float TARGET_SEEK_SCROLL_DISTANCE_PX = 2.0f;
            // Milliseconds per pixel: 2 / density, so on a density-3 screen a 1000 px scroll takes
            // about 667 ms.
            return TARGET_SEEK_SCROLL_DISTANCE_PX / displayMetrics.density;
        }
    }
}
