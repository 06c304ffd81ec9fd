/*
 * Tells a tap apart from a drag for a caller that feeds it every MotionEvent of a gesture. A press
 * records the raw screen position and reports onDown. A system cancel reports onCancel. The first
 * move that goes past the system touch slop on either axis reports onCancel once, and the gesture
 * is then marked as moved. A release reports onUp only if the gesture never moved, so the listener
 * sees each gesture end as either a tap or a cancel.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 用来区分点击和滑动
 */
class TouchSlopHelper {
    // 控制touch down到touch up之间，x,y值能变化的范围
    private final float touchSlop;
    private final TouchEventListener listener;
    // 记录touch down的位置
    private float downX, downY;
    private boolean moved;

    public TouchSlopHelper(Context context, TouchEventListener listener) {
        this.listener = listener;
        // The slop is the device's scaled value in pixels, so it is compared directly with raw
        // pixel distances.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // Clearing the flag here starts each gesture fresh; without it, one drag would
                // block onUp for every later tap.
                moved = false;
                if (listener != null) {
                    listener.onDown(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onCancel(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved && listener != null) {
                    listener.onUp(event);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float curX = event.getRawX();
                float curY = event.getRawY();
                final float deltaX = Math.abs(curX - downX);
                final float deltaY = Math.abs(curY - downY);
                // Each axis is checked on its own. With a slop of 24, a move of 30 px horizontally
                // and 5 px vertically counts as a drag.
                if (deltaX > touchSlop || deltaY > touchSlop) {
                    // 不是点击动作
                    if (!moved && listener != null) {
                        listener.onCancel(event);
                    }
                    moved = true;
                }
            }
            break;
        }
        // Every action returns true, so a caller that returns this from onTouchEvent keeps
        // receiving the rest of the gesture.
        return true;
    }

    public interface TouchEventListener {
        void onDown(MotionEvent e);

        void onUp(MotionEvent e);

        void onCancel(MotionEvent e);
    }
}
