package com.alvevel.reading.util.common.alert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.cydevex.ui.widget.LottieFixView;

/**
 * The animated picture of an ad popup. It remembers where the last touch went down and came up
 * (view coordinates, in whole pixels), which the popup reports with its click.
 */
public class ADLottieView extends LottieFixView {

    private int downX;
    private int downY;
    private int upX;
    private int upY;

    public ADLottieView(Context context) {
        super(context);
    }

    public ADLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public int getDownX() {
        return downX;
    }

    public int getDownY() {
        return downY;
    }

    public int getUpX() {
        return upX;
    }

    public int getUpY() {
        return upY;
    }
}
