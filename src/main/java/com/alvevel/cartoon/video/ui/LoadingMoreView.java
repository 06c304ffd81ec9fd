/*
 * A RelativeLayout with the three standard view constructors; showLoading and
 * setErrorClickListener take no action.
 */
package com.alvevel.cartoon.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class LoadingMoreView extends RelativeLayout {

    public LoadingMoreView(Context context) {
        super(context);
    }

    public LoadingMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void showLoading() {

    }

    public void setErrorClickListener(View.OnClickListener listener) {

    }
}
