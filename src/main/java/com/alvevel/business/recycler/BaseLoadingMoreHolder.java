/*
 * Load-more footer that lays an inflated footer view over a RefreshHeaderAnimator and switches
 * between them for each list state. Each state override calls the superclass first, then sets the
 * footer view's visibility and shows, starts, stops or hides the animation. Detaching from the
 * window stops it.
 */
package com.alvevel.business.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.network.LayoutIds;

public class BaseLoadingMoreHolder extends LoadingMoreView {
    private View errorView;
    private RefreshHeaderAnimator stateHelper;

    public BaseLoadingMoreHolder(Context context) {
        super(context);
        initViews();
    }

    public BaseLoadingMoreHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BaseLoadingMoreHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        this.stateHelper = new RefreshHeaderAnimator(this);
        // It is inflated without attaching, so it can be added once below and kept hidden until a
        // state shows it.
        this.errorView = LayoutInflater.from(getContext()).inflate(LayoutIds.picbase_recyclerview_refresh_footer_error, this, false);
        addView(this.errorView);
        this.errorView.setVisibility(GONE);
    }

    @Override // com.alvevel.business.recycler.LoadingMoreView
    void showLoading() {
        super.showLoading();
    }

    @Override // com.alvevel.business.recycler.LoadingMoreView
    void showNoMore() {
        super.showNoMore();
        // No-more shows the inflated footer view and hides the animation, so only that view is
        // visible.
        this.errorView.setVisibility(VISIBLE);
        this.stateHelper.setVisible(false);
    }

    @Override // com.alvevel.business.recycler.LoadingMoreView
    void showError() {
        super.showError();
        this.stateHelper.stop();
        this.errorView.setVisibility(GONE);
    }

    @Override // com.alvevel.business.recycler.LoadingMoreView
    void showIdle() {
        super.showIdle();
        // Idle makes the animation visible and running while the footer view stays hidden.
        this.stateHelper.setVisible(true);
        this.stateHelper.start();
        this.errorView.setVisibility(GONE);
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.stateHelper.stop();
    }

    @Override // com.alvevel.business.recycler.LoadingMoreView
    public void setErrorClickListener(View.OnClickListener listener) {
        this.errorView.setOnClickListener(listener);
    }
}
