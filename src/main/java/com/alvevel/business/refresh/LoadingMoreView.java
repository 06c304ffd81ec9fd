/*
 * Footer view for loading more, a RelativeLayout whose status methods and error-listener setter
 * have empty bodies, so calling them does nothing unless a subclass overrides them.
 */
package com.alvevel.business.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

//加载更多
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

    public void showLoading() {

    }

    public void showError() {

    }

    public void startLoading() {

    }

    public void stopLoading() {

    }

    public void setErrorClickListener(View.OnClickListener listener) {

    }
}
