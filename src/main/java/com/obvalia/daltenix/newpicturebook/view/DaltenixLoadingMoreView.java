/*
 * Builds the footer row for paged lists: a LoadingMoreView with a hidden error layout added as a
 * child, plus a RefreshHeaderAnimator on the view itself. hideErrorView hides that layout and
 * starts the animator, and setErrorClickListener attaches the retry click to the layout.
 */
package com.obvalia.daltenix.newpicturebook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.network.LayoutIds;
import com.alvevel.business.recycler.RefreshHeaderAnimator;

public class DaltenixLoadingMoreView extends LoadingMoreView {
    private View errorView;
    private RefreshHeaderAnimator recyclerHelper;

    public DaltenixLoadingMoreView(Context context) {
        super(context);
        // All three constructors call initErrorView, so the animator and the error layout exist
        // however the view is created.
        initErrorView();
    }

    private void initErrorView() {
        recyclerHelper = new RefreshHeaderAnimator(this);
        // The layout is inflated without attaching it and then added by hand. It starts GONE, so
        // only the loading state shows at first.
        errorView = LayoutInflater.from(getContext()).inflate(LayoutIds.picbase_recyclerview_refresh_footer_error, this, false);
        addView(errorView);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void hideErrorView() {
        super.hideErrorView();
        // These null checks cover calls that arrive before initErrorView has run.
        if (recyclerHelper != null){
            recyclerHelper.setVisible(true);
            recyclerHelper.start();
        }
        if (errorView != null){
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setErrorClickListener(View.OnClickListener listener) {
        if (errorView != null) {
            errorView.setOnClickListener(listener);
        }
    }

    public DaltenixLoadingMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initErrorView();
    }

    public DaltenixLoadingMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initErrorView();
    }
}
