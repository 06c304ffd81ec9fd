/*
 * A pull-to-refresh frame that, once disableWhenHorizontalMove(true) is set, decides for each
 * gesture whether its touches go through the pull handling. Each down clears the state. Moves lock
 * the gesture to horizontal or vertical once movement passes the paging touch slop. Horizontal
 * gestures are sent through dispatchTouchEventSupper, and vertical ones through the frame's normal
 * dispatch. Up and cancel unlock the frame for the next gesture.
 */
package com.alvevel.business.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class DisableHorizontalMovePtrFrameLayout extends PtrFrameLayout {

    private boolean disableHorizontalMove;
    private int touchSlop;
    private float downX, downY;
    private boolean interceptToPtr;
    private boolean directionLocked;

    public DisableHorizontalMovePtrFrameLayout(Context context) {
        super(context);
    }

    public DisableHorizontalMovePtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisableHorizontalMovePtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 根据滑动方向锁定分发方式：横向滑动时交由 h(event) 分发
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (disableHorizontalMove) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    downX = event.getX();
                    interceptToPtr = false;
                    directionLocked = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // After the lock, later moves keep the same route until up or cancel.
                    if (directionLocked) {
                        break;
                    }
                    // Until a direction wins, moves take the dispatchTouchEventSupper route.
                    interceptToPtr = true;
                    final float nowY = event.getY();
                    final float absX = Math.abs(event.getX() - downX);
                    final float absY = Math.abs(nowY - downY);
                    // Equal distances, including no movement at all, leave the direction open.
                    if (absX == absY) {
                        break;
                    }
                    // With a slop of 24, moving 30 px across and 10 down locks horizontal; 10
                    // across and 30 down locks vertical.
                    if (absX > touchSlop && absX > absY) {
                        interceptToPtr = true;
                        directionLocked = true;
                    } else if (absY > touchSlop) {
                        interceptToPtr = false;
                        directionLocked = true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    interceptToPtr = false;
                    directionLocked = false;
                    break;
                case MotionEvent.ACTION_UP:
                    interceptToPtr = false;
                    directionLocked = false;
                    break;
            }

            if (interceptToPtr) {
                return dispatchTouchEventSupper(event);
            } else {
                return super.dispatchTouchEvent(event);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void disableWhenHorizontalMove(boolean flag) {
        super.disableWhenHorizontalMove(flag);
        disableHorizontalMove = flag;
        if (flag) {
            ViewConfiguration configuration = ViewConfiguration.get(getContext());
            // touchSlop is read only when the flag is true.
            touchSlop = configuration.getScaledPagingTouchSlop();
        }
    }
}
