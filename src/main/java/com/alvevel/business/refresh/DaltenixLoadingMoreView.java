/*
 * Loading-more footer that switches between an animated loading state and a clickable error row.
 * Every constructor runs initViews, which creates the animator and adds the error row.
 * startLoading, stopLoading and showError each call the superclass first and then set both parts
 * to match. Loading shows and runs the animator, stop halts it, and error halts and hides it while
 * showing the row.
 */
package com.alvevel.business.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alvevel.business.recycler.RefreshHeaderAnimator;

import app.network.LayoutIds;

/**
 * 加载更多视图：加载时显示动画，并带有一个可设置点击事件的错误视图
 */
public class DaltenixLoadingMoreView extends LoadingMoreView {

    private RefreshHeaderAnimator recyclerHelper;
    private View errorView;

    public DaltenixLoadingMoreView(Context context) {
        super(context);
        initViews();
    }

    public DaltenixLoadingMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DaltenixLoadingMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        recyclerHelper = new RefreshHeaderAnimator(this);
        // attachToRoot is false, so layout params come from this parent but the view is only
        // attached by the explicit addView on the next line.
        errorView = LayoutInflater.from(getContext()).inflate(LayoutIds.picbase_recyclerview_refresh_footer_error, this, false);
        this.addView(errorView);
        // Hidden at first. Both startLoading and stopLoading hide it again, so it only shows when
        // showError makes it visible.
        errorView.setVisibility(GONE);
    }

    @Override
    public void stopLoading() {
        super.stopLoading();
        // These null checks guard any call made before initViews has assigned the fields.
        if(recyclerHelper != null) {
            recyclerHelper.stop();
        }
        if(errorView != null){
            errorView.setVisibility(GONE);
        }
    }

    @Override
    public void startLoading() {
        super.startLoading();
        if(recyclerHelper != null) {
            // stopLoading leaves the animator's visibility alone, but showError hides it, so
            // visibility is restored here before restarting.
            recyclerHelper.setVisible(true);
            recyclerHelper.start();
        }
        if(errorView != null) {
            errorView.setVisibility(GONE);
        }
    }

    @Override
    public void showError() {
        super.showError();
        if(recyclerHelper != null) {
            recyclerHelper.stop();
            recyclerHelper.setVisible(false);
        }
        if(errorView != null) {
            errorView.setVisibility(VISIBLE);
        }
    }

    /**
     * view 销毁的时候
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Replaces any earlier listener; clicks only reach it while showError has left the error row
     * visible.
     */
    @Override
    public void setErrorClickListener(OnClickListener errorClickListener) {
        if(errorView != null) {
            errorView.setOnClickListener(errorClickListener);
        }
    }
}
