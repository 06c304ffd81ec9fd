/*
 * ScrollView that lets an optional TouchInterceptor, set through setAskIfIntercept, veto its
 * interception of touch events headed for its children.
 */
package com.alvevel.reading.vip.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CusScrollView extends ScrollView {
    /**
     * Null means plain ScrollView behaviour.
     */
    private TouchInterceptor interceptCheck;

    /** Lets a listener veto the interception of a touch event. */
    public interface TouchInterceptor {
        boolean shouldIntercept(MotionEvent motionEvent);
    }

    public CusScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        TouchInterceptor touchInterceptor = this.interceptCheck;
        // If the interceptor returns true, ScrollView decides as usual; if it returns false, the
        // event is not intercepted and the children keep receiving it.
        if (touchInterceptor == null || touchInterceptor.shouldIntercept(motionEvent)) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        return false;
    }

    public void setAskIfIntercept(TouchInterceptor touchInterceptor) {
        this.interceptCheck = touchInterceptor;
    }

    public CusScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CusScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
