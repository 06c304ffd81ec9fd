/*
 * Extends ListView with the three standard view constructors; onMeasure only defers to ListView,
 * and setTracePosition does nothing with its argument.
 */
package com.obvalia.daltenix.playlist.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class TraceListView extends ListView {
    public TraceListView(Context context) {
        super(context);
    }

    public TraceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TraceListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTracePosition(final int pos){
    }
}
