package com.obvalia.daltenix.newpicturebook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Base footer row for loading more. The error hooks do nothing here; DaltenixLoadingMoreView
 * overrides them.
 */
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

    public void hideErrorView() {
    }

    public void setErrorClickListener(View.OnClickListener listener){

    }
}
