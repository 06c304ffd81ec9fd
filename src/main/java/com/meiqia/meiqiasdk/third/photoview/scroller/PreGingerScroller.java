/*
 * Adapts an android.widget.Scroller, created in the constructor, to the LegacyScroller methods;
 * each override forwards to it unchanged.
 */
package com.meiqia.meiqiasdk.third.photoview.scroller;

import android.content.Context;
import android.widget.Scroller;

public class PreGingerScroller extends LegacyScroller {
    /**
     * Owned by this object for its whole life; every call delegates to it.
     */
    private final Scroller scroller;


    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        // A plain Scroller has no overscroll, so overX and overY are ignored and the fling stops
        // at the min and max bounds.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    /**
     * Instantiates a new Pre ginger scroller.
     *
     * @param context the context
     */
    public PreGingerScroller(Context context) {
        scroller = new Scroller(context);
    }
}
