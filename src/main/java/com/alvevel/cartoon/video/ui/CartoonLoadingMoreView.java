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
     * The error footer is inflated without attaching and then added by hand. It starts hidden,
     * since 8 is View.GONE.
     */
    private void init() {
        this.loadMoreHelper = new RefreshHeaderAnimator(this);
        View inflate = LayoutInflater.from(getContext()).inflate(LayoutIds.picbase_recyclerview_refresh_footer_error, this, false);
        this.errorView = inflate;
        addView(inflate);
        this.errorView.setVisibility(8);
    }

    @Override
    protected void showLoading() {
        super.showLoading();
        RefreshHeaderAnimator refreshHeaderAnimator = this.loadMoreHelper;
        if (refreshHeaderAnimator != null) {
            refreshHeaderAnimator.setVisible(true);
            this.loadMoreHelper.start();
        }
        View view = this.errorView;
        if (view != null) {
            view.setVisibility(8);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The listener goes on the error footer only, not on the whole loading view.
     */
    @Override
    public void setErrorClickListener(View.OnClickListener onClickListener) {
        View view = this.errorView;
        if (view != null) {
            view.setOnClickListener(onClickListener);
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
