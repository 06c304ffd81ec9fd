/*
 * A linear layout manager whose smooth scrolls run at a settable per-dp speed and whose extra
 * layout space can be overridden. smoothScrollToPosition builds a LinearSmoothScroller that takes
 * its speed from scrollSpeed and asks this manager which way the target lies.
 */
package com.alvevel.reading.vip.ui.autoroll;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollSpeedLinearLayoutManager extends LinearLayoutManager {

    private Context context;
    private float scrollSpeed = 0.03f; //缺省滚动速度
    /**
     * -1 means unset; only positive values replace the default in getExtraLayoutSpace.
     */
    private int extraLayoutSpace = -1;

    public ScrollSpeedLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        if (extraLayoutSpace > 0) {
            return extraLayoutSpace;
        }
        return super.getExtraLayoutSpace(state);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state, final int position) {

        RecyclerView.SmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {

                    //返回滑过1px时经历的时间(ms)。
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Turns ms per dp into ms per pixel: a speed of 2 on a density-3 screen
                        // gives about 0.67 ms per pixel, which is still 2 ms per dp.
                        return scrollSpeed / displayMetrics.density;
                    }

                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Delegates to the layout manager, so the scroller scrolls in the
                        // manager's orientation and direction.
                        return ScrollSpeedLinearLayoutManager.this
                                .computeScrollVectorForPosition(targetPosition);
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    public void setExtraLayoutSpace(int extraLayoutSpace) {
        this.extraLayoutSpace = extraLayoutSpace;
    }

    /**
     * 设置每dp需要滚动的毫秒数
     */
    public void setScrollSpeed(float speed) {
        this.scrollSpeed = speed;
    }
}
