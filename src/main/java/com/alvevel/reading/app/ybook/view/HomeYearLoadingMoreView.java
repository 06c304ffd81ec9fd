/*
 * A load-more footer that switches between two displays. One is an inflated loading view, shown
 * while a page loads. The other is a RefreshHeaderAnimator bound to this view, which is shown and
 * started on error. showLoading hides the animator and shows the loading view, and hideLoading
 * stops the animator and hides that view. The fields are set in initView from every constructor,
 * before any state method can run.
 */
package com.alvevel.reading.app.ybook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alvevel.business.recycler.RefreshHeaderAnimator;

public class HomeYearLoadingMoreView extends HomeLoadingMoreView {
    private RefreshHeaderAnimator loadingHelper;
    private View loadingView;

    public HomeYearLoadingMoreView(Context context) {
        super(context);
        initView();
    }

    public HomeYearLoadingMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeYearLoadingMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        this.loadingHelper = new RefreshHeaderAnimator(this);
        // The view is inflated with attachToRoot false and then added by hand, which keeps a
        // reference in the field. It starts GONE until showLoading.
        View inflate = LayoutInflater.from(getContext()).inflate(2131493882, this, false);
        this.loadingView = inflate;
        addView(inflate);
        this.loadingView.setVisibility(View.GONE);
    }

    @Override // com.alvevel.reading.app.ybook.view.HomeLoadingMoreView
    public void reset() {
        super.reset();
    }

    @Override // com.alvevel.reading.app.ybook.view.HomeLoadingMoreView
    public void showLoading() {
        super.showLoading();
        RefreshHeaderAnimator refreshHeaderAnimator = this.loadingHelper;
        if (refreshHeaderAnimator != null) {
            // The animator is hidden before the loading view is shown, so only one of the two
            // displays is visible at a time.
            refreshHeaderAnimator.setVisible(false);
        }
        View view = this.loadingView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override // com.alvevel.reading.app.ybook.view.HomeLoadingMoreView
    public void hideLoading() {
        super.hideLoading();
        RefreshHeaderAnimator refreshHeaderAnimator = this.loadingHelper;
        if (refreshHeaderAnimator != null) {
            // This stops the animator but leaves its visibility as it is. Only showLoading and
            // showError change that.
            refreshHeaderAnimator.stop();
        }
        View view = this.loadingView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override // com.alvevel.reading.app.ybook.view.HomeLoadingMoreView
    public void showError() {
        super.showError();
        RefreshHeaderAnimator refreshHeaderAnimator = this.loadingHelper;
        if (refreshHeaderAnimator != null) {
            // This is the reverse of showLoading: the animator is shown and started while the
            // loading view is hidden.
            refreshHeaderAnimator.setVisible(true);
            this.loadingHelper.start();
        }
        View view = this.loadingView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * This stops the animator without touching either view's visibility, unlike hideLoading, which
     * also hides the loading view.
     */
    public void stopLoading() {
        RefreshHeaderAnimator refreshHeaderAnimator = this.loadingHelper;
        if (refreshHeaderAnimator != null) {
            refreshHeaderAnimator.stop();
        }
    }

    @Override // android.view.ViewGroup, android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override // com.alvevel.reading.app.ybook.view.HomeLoadingMoreView
    public void setErrorClickListener(View.OnClickListener listener) {
        // Nothing happens if the loading view is absent. Otherwise the listener replaces any
        // earlier one on that view.
        View view = this.loadingView;
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
