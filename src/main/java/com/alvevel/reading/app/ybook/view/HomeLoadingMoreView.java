/*
 * A RelativeLayout base for a list's load-more footer. Every state method is an empty hook, so
 * subclasses override only what they need and callers can drive any subclass through this type.
 */
package com.alvevel.reading.app.ybook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class HomeLoadingMoreView extends RelativeLayout {
    public HomeLoadingMoreView(Context context) {
        super(context);
    }

    public HomeLoadingMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeLoadingMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void reset() {
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    public void showError() {
    }

    public void setErrorClickListener(View.OnClickListener listener) {
    }
}
