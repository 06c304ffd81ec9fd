/*
 * Turns a quick rightward swipe anywhere on the layout into a back press with a slide-out exit
 * animation. onInterceptTouchEvent records where and when the finger went down and takes the
 * gesture from child views once it clearly moves right. onTouchEvent then judges the swipe on
 * release. setFlingOutEnable(false) hands both methods back to the normal ConstraintLayout
 * behaviour.
 */
package com.alvevel.business.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.network.AnimationIds;
import app.widget.ViewUtils;

// 在ConstraintLayout上处理根部页面向右侧的快速滑动返回
public class ConstrainLayoutFlingOut extends ConstraintLayout {

    private int downX = 0;
    private int downY = 0;
    private long downTime = 0;
    private float density;
    private float minDistance;
    private float maxOffset;
    private boolean flingEnabled = true;

    public ConstrainLayoutFlingOut(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.density = context.getResources().getDisplayMetrics().density;
        // Both thresholds are 10 dp, which is 30 px at a density of 3.
        this.minDistance = 10 * density;
        this.maxOffset = 10 * density;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!flingEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the deltas valid even if the layout moves during the
                // gesture.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) ev.getRawX() - downX;
                int deltaY = (int) ev.getRawY() - downY;
                // Example at density 3: moving 40 px right with 12 px of vertical drift takes
                // over, but 20 px of drift does not.
                if (deltaX >= minDistance && Math.abs(deltaY) < maxOffset) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (flingEnabled) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int deltaX = (int) event.getRawX() - downX;
                int deltaY = (int) event.getRawY() - downY;
                long deltaTime = System.currentTimeMillis() - downTime;
                final Activity activity = ViewUtils.getActivity(this);
                // The swipe must be more horizontal than vertical and fast enough, meaning deltaX
                // * 3 > time * sqrt(density). At density 4, a 300 ms swipe needs more than 200 px.
                if (deltaX > Math.abs(deltaY) && (deltaX * 3 > deltaTime * Math.sqrt(density)) && null != activity) {
                    activity.onBackPressed();
                    activity.overridePendingTransition(0,
                            AnimationIds.business_base_slide_right_out);

                }
            }
            // Every event is consumed while enabled, so the layout keeps receiving the stream up
            // to ACTION_UP.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setFlingOutEnable(boolean enable) {
        flingEnabled = enable;
    }
}
