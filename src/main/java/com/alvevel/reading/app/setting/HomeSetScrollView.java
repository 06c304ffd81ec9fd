/*
 * A ScrollView that tells an optional listener when a touch starts on it, then scrolls as usual.
 * The listener fires only for ACTION_DOWN events that reach this view's own onTouchEvent, not for
 * those a child consumes first.
 */
package com.alvevel.reading.app.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class HomeSetScrollView extends ScrollView {

    private TouchListener touchListener;

    public HomeSetScrollView(Context context) {
        super(context);
    }

    public HomeSetScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeSetScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the down event is reported; move and up events go straight to normal scrolling.
        if(ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            if(touchListener != null) {
                touchListener.onTouchDown();
            }
        }
        return super.onTouchEvent(ev);
    }

    public void setHomeSetScrollViewListener(TouchListener listener) {
        this.touchListener = listener;
    }

    public static interface TouchListener {
        public void onTouchDown();
    }

}
