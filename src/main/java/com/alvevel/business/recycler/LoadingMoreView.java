/*
 * Base view for the paging footer; its state methods do nothing here and, being package-private,
 * can be overridden only by subclasses in this package.
 */
package com.alvevel.business.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 底部加载更多的布局基类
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

    void showLoading() {
    }

    void showNoMore() {
    }

    void showError() {
    }

    void showIdle() {
    }

    public void setErrorClickListener(OnClickListener onClickListener) {
    }
}
