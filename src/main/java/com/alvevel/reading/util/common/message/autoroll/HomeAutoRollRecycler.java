/*
 * RecyclerView that never intercepts touch events from its children, so a gesture that begins on a
 * child stays with that child even after it turns into a drag; the list still handles touches in
 * its own onTouchEvent when no child takes them.
 */
package com.alvevel.reading.util.common.message.autoroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class HomeAutoRollRecycler extends RecyclerView {
    public HomeAutoRollRecycler(Context context) {
        super(context);
    }

    public HomeAutoRollRecycler(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeAutoRollRecycler(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }
}
