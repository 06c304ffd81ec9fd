package com.alvevel.ui.widgets;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Reduces a touch stream to down, click and cancel. It always returns true so the view keeps
 * receiving the whole gesture.
 */
class SimpleGestureDetector {
    private final OnEventListener listener;
    private final float touchSlop;
    private float downX, downY;
    private boolean moved;

    public interface OnEventListener {
        void onDown(MotionEvent e);

        void onClick(MotionEvent e);

        void onCancel(MotionEvent e);
    }

    public SimpleGestureDetector(Context context, OnEventListener listener) {
        this.listener = listener;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates are used so that scaling the view under the finger does not
            // count as movement.
            downX = ev.getRawX();
            downY = ev.getRawY();
            moved = false;
            if (listener != null) {
                listener.onDown(ev);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            if (listener != null) {
                listener.onCancel(ev);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (!moved && listener != null) {
                listener.onClick(ev);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            float x = ev.getRawX();
            float y = ev.getRawY();
            // Moving past the slop on either axis cancels once per gesture, and after that
            // ACTION_UP gives no click.
            if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                if (!moved && listener != null) {
                    listener.onCancel(ev);
                }
                moved = true;
            }

        }
        return true;
    }

}
