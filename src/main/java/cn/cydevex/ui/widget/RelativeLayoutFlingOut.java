/*
 * A layout that closes its host activity when the user swipes right. onInterceptTouchEvent records
 * the down position and time, then takes over the gesture once the finger has moved far enough
 * right with little vertical drift. onTouchEvent judges the gesture on ACTION_UP by its direction
 * and speed, and then calls onBackPressed with a slide-out animation. When fling-out is disabled,
 * both methods fall back to the default handling.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.base.res.AnimRes;
import app.widget.ViewUtils;

public class RelativeLayoutFlingOut extends RelativeLayout {
    private float density;
    private float minFlingDistance;
    private float maxVerticalDrift;
    private long downTime;
    private int downX = 0;
    private int downY = 0;
    private boolean flingOutEnabled = true;

    public RelativeLayoutFlingOut(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // 10dp converted to pixels; for example, density 3 gives 30px for both thresholds.
        minFlingDistance = 10 * density;
        maxVerticalDrift = 10 * density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!flingOutEnabled) {
            return super.onInterceptTouchEvent(ev);
        }

        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the deltas independent of where child views are
                // positioned.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) ev.getRawX() - downX;
                int deltaY = (int) ev.getRawY() - downY;

                //检测是否是右划动作
                if (deltaX >= minFlingDistance && Math.abs(deltaY) < maxVerticalDrift) {
                    return true;
                }
                break;
        }

        // Returning false keeps events flowing to children until the swipe qualifies.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!flingOutEnabled) {
            return super.onTouchEvent(ev);
        }

        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                int deltaX = (int) ev.getRawX() - downX;
                int deltaY = (int) ev.getRawY() - downY;
                long delta = System.currentTimeMillis() - downTime;

                //检测是否是右划动作
                Activity activity = ViewUtils.getActivity(this);
                // The horizontal motion must be rightward and larger than the vertical motion. The
                // speed test needs deltaX * 3 > elapsed ms * sqrt(density); for example, at
                // density 4 a 200 ms swipe needs more than about 133px.
                if (deltaX > Math.abs(deltaY)) {
                    if (deltaX * 3 > delta * Math.sqrt(density) && activity != null) {
                        activity.onBackPressed();
                        activity.overridePendingTransition(0, AnimRes.base_slide_right_out);
                    }
                }
                break;
        }
        // Consuming every event keeps the layout receiving the stream through ACTION_UP.
        return true;
    }

    /**
     * 设置是否支持右划返回，默认支持
     */
    public void setFlingOutEnable(boolean enable) {
        flingOutEnabled = enable;
    }
}
