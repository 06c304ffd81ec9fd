package com.alvevel.business.widget;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @desc 可以使recycleView匀速 自动滑动
 */
public class ScrollSpeedLinearLayoutManager extends LinearLayoutManager {

    public ScrollSpeedLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Always uses the constant-speed scroller; the state argument is not used.
        RecyclerView.SmoothScroller s = new SpeedSmoothScroller(recyclerView.getContext());
        s.setTargetPosition(position);
        startSmoothScroll(s);
    }

    public class SpeedSmoothScroller extends LinearSmoothScroller {
        public SpeedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Returns milliseconds per pixel, which works out to 2ms per dp. For example, at
            // density 3, 300px takes about 200ms.
            return 2f / displayMetrics.density;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            // calculateDtToFit ignores the snap preference, so this setting has no effect on where
            // the view stops.
            return SNAP_TO_START;
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Centers the target view in the box. For example, box 0..1000 and view 100..300 gives
            // 500 - 200 = 300.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }


}
