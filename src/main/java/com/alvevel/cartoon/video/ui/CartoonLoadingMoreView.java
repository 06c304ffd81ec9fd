/*
 * A load-more footer that adds an error view and a RefreshHeaderAnimator to LoadingMoreView. Every
 * constructor calls init, so the error view exists and is hidden before any other method runs.
 * showLoading makes the animator visible, starts it and hides the error view again.
 * setErrorClickListener routes taps on the error view to the caller.
 */
package com.alvevel.cartoon.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.network.LayoutIds;
import com.alvevel.business.recycler.RefreshHeaderAnimator;

public class CartoonLoadingMoreView extends LoadingMoreView {
    private View errorView;
    private RefreshHeaderAnimator loadMoreHelper;

    public CartoonLoadingMoreView(Context context) {
        super(context);
        init();
    }

    /**
     * The error footer is inflated without attaching and then added by hand. It starts hidden.
     */
    private void init() {
        this.loadMoreHelper = new RefreshHeaderAnimator(this);
        // Giving this view as the parent with attach set to false lets the layout's root
        // parameters resolve against this view, and addView then attaches it exactly once.
        this.errorView = LayoutInflater.from(getContext()).inflate(LayoutIds.picbase_recyclerview_refresh_footer_error, this, false);
        addView(this.errorView);
        this.errorView.setVisibility(View.GONE);
    }

    @Override
    protected void showLoading() {
        super.showLoading();
        if (this.loadMoreHelper != null) {
            this.loadMoreHelper.setVisible(true);
            this.loadMoreHelper.start();
        }
        if (this.errorView != null) {
            // Hiding the error view here means that a retry which restarts loading also clears the
            // error state that was shown before.
            this.errorView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setErrorClickListener(View.OnClickListener onClickListener) {
        // The listener goes on the error view only, so taps elsewhere on the footer do not reach
        // it.
        if (this.errorView != null) {
            this.errorView.setOnClickListener(onClickListener);
        }
    }

    public CartoonLoadingMoreView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public CartoonLoadingMoreView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }
}
