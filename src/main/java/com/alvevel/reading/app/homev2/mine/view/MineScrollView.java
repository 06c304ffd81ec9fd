/*
 * Coordinates touch interception between this scroll view and its ancestors. On ACTION_DOWN it
 * asks its grandparent not to intercept, and on ACTION_UP it releases that request. During moves
 * it lets the direct parent intercept only while the content sits at its top or bottom edge.
 * onOverScrolled keeps the edge flags up to date.
 */
package com.alvevel.reading.app.homev2.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MineScrollView extends ScrollView {

    private boolean isAtTop = true;
    private boolean isAtBottom = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Requires at least two ancestors; the grandparent stays blocked for the whole
                // gesture.
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // At an edge the request becomes false, so the parent can take over the drag.
                getParent().requestDisallowInterceptTouchEvent(!(isAtTop || isAtBottom));
                break;
            case MotionEvent.ACTION_UP:
                getParent().getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // A clamped Y at offset 0 means the top edge, and a clamped Y elsewhere means the bottom;
        // scrollY 0 clamped gives top, and scrollY 300 clamped gives bottom.
        if (scrollY == 0) {
            isAtTop = clampedY;
            isAtBottom = false;
        } else {
            isAtTop = false;
            isAtBottom = clampedY;
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    public MineScrollView(Context context) {
        this(context, null);
    }

    public MineScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public MineScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MineScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
