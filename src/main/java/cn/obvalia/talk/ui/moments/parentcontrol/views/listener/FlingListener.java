/*
 * Forwards fling gestures to the wheel. Only the vertical velocity is passed, to
 * WheelView.scrollBy, and the gesture is always reported as consumed.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.views.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.obvalia.talk.ui.moments.parentcontrol.views.cycle.contrarywind.view.WheelView;

public final class FlingListener extends GestureDetector.SimpleOnGestureListener {

    private final WheelView wheelView;

    public FlingListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY2) {
        // The horizontal velocity and both motion events are ignored.
        wheelView.scrollBy(velocityY2);
        return true;
    }
}
