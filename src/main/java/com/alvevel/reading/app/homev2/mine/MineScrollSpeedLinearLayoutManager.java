/*
 * A LinearLayoutManager that refuses to scroll until smoothScrollToPosition has been called. It
 * then scrolls with a speed and extra layout space taken from its fields, but only where those
 * fields are positive. With the fields left at zero, the superclass values apply.
 */
package com.alvevel.reading.app.homev2.mine;

import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 1.重点在于重写 calculateSpeedPerPixel()，设置自己想要的速度。
 * 2. 补充了 canScrollVertically() 和 canScrollHorizontally() 只有在主动调用 smoothScrollToPosition() 之后才能滑动的设置。
 */
public class MineScrollSpeedLinearLayoutManager extends LinearLayoutManager {
    private int extraLayoutSpace;
    /**
     * Set only in smoothScrollToPosition and never reset in this class, so once one smooth scroll
     * starts, scrolling stays enabled on both axes.
     */
    private boolean smoothScrolling;
    private float speedFactor;

    @Override
    public boolean canScrollHorizontally() {
        return this.smoothScrolling && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return this.smoothScrolling && super.canScrollVertically();
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        if (this.extraLayoutSpace > 0) {
            return this.extraLayoutSpace;
        }
        return super.getExtraLayoutSpace(state);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        //标识主动滑动
        this.smoothScrolling = true;
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // speedFactor is in milliseconds per dp, and dividing by density gives
                // milliseconds per pixel. For example, 50 at density 2.0 gives 25 ms per pixel.
                if (speedFactor > 0) {
                    return speedFactor / displayMetrics.density;
                }
                return super.calculateSpeedPerPixel(displayMetrics);
            }
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The scroll direction comes from this layout manager's orientation and its
                // current positions.
                return MineScrollSpeedLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };
        scroller.setTargetPosition(position);
        this.startSmoothScroll(scroller);
    }

    protected MineScrollSpeedLinearLayoutManager() {
        super(null);
    }
}
