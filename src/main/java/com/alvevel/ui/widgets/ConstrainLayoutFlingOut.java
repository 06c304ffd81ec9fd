/*
 * Constraint layout that closes its activity on a rightward swipe. While enabled,
 * onInterceptTouchEvent records the down position and time. It takes over the gesture once the
 * finger moves right by at least 10dp with under 10dp of vertical drift. onTouchEvent then judges
 * the release by direction and speed and, if both pass, calls the activity's back handling with a
 * slide-right exit animation. setFlingOutEnable(false) hands both methods back to
 * ConstraintLayout.
 */
package com.alvevel.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.widget.ViewUtils;

import com.alvevel.reading.R;

public class ConstrainLayoutFlingOut extends ConstraintLayout {

    private Context context;
    private boolean flingOutEnabled = true;
    private float density;
    private float minSwipeDistance;
    private float maxVerticalDrift;

    private int lastDownX;
    private int lastDownY;
    private long downTime;

    public ConstrainLayoutFlingOut(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        minSwipeDistance = 10 * density;
        maxVerticalDrift = 10 * density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!flingOutEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastDownX = (int) ev.getRawX();
                lastDownY = (int) ev.getRawY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) ev.getRawX() - lastDownX;
                int deltaY = (int) ev.getRawY() - lastDownY;
                // Only a positive deltaX counts, so leftward or mostly vertical moves stay with
                // the child views.
                if (deltaX >= minSwipeDistance && Math.abs(deltaY) < maxVerticalDrift) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!flingOutEnabled) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                int deltaX = (int) ev.getRawX() - lastDownX;
                int deltaY = (int) ev.getRawY() - lastDownY;
                long timePassed = System.currentTimeMillis() - downTime;
                Activity activity = ViewUtils.getActivity(this);
                // Horizontal movement must exceed vertical movement, and the speed deltaX /
                // timePassed must exceed sqrt(density) / 3 px per ms. At density 4, a 200px swipe
                // passes in 250 ms (600 > 500) but fails in 350 ms (600 > 700 is false).
                if (deltaX > Math.abs(deltaY) && deltaX * 3 > timePassed * Math.sqrt(density) &&
                        null != activity) {
                    activity.onBackPressed();
                    activity.overridePendingTransition(0, R.anim.base_slide_right_out);
                }
                break;
            default:
                break;

        }
        // Every event is consumed while enabled, so this layout keeps receiving the rest of the
        // gesture through ACTION_UP.
        return true;
    }

    public void setFlingOutEnable(boolean enable) {
        flingOutEnabled = enable;
    }
}
