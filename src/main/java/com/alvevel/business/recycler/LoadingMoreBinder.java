/*
 * Binds the footer row that shows paging status. It remembers the last status, visibility and
 * error click listener so they can be applied again each time the footer view is bound. Each
 * status setter records its status and forwards it to the most recently bound view, if there is
 * one. bindView captures the view and replays the stored status through dispatchStatus.
 */
package com.alvevel.business.recycler;

import android.view.View;

public class LoadingMoreBinder<T extends LoadingMoreView> extends RecyclerItemBinder<T> {

    private static final String STATUS_LOADING_FAIL = "STATUS_LOADING_FAIL";
    private static final String STATUS_LOAD_NO_MORE = "STATUS_LOAD_NO_MORE";
    private static final String STATUS_ON_LOADING = "STATUS_ON_LOADING";
    private static final String STATUS_LOAD_DATA_EMPTY = "STATUS_LOAD_DATA_EMPTY";
    /**
     * Starts as loading. isLoadingFailed compares by reference, which works because status is only
     * ever assigned one of these constants.
     */
    private String status = STATUS_ON_LOADING;
    /**
     * Defaults to 0, which equals View.VISIBLE, so the footer shows until setLoadingVisible(false)
     * is called.
     */
    private int visibility;
    /**
     * Null until the first bindView, so setters called before that only record state.
     */
    private LoadingMoreView loadingView;
    private View.OnClickListener errorClickListener;

    LoadingMoreBinder(Class<T> clazz, int layoutRes) {
        super(clazz, layoutRes);
    }

    private void dispatchStatus() {
        // Every status constant has a case. Each show method assigns status its current value
        // again, so replaying a status never changes it.
        switch (status) {
            case STATUS_LOADING_FAIL:
                showLoadingFailed();
                break;
            case STATUS_LOAD_NO_MORE:
                showNoMore();
                break;
            case STATUS_ON_LOADING:
                showLoading();
                break;
            case STATUS_LOAD_DATA_EMPTY:
                showEmpty();
                break;
        }
    }

    @Override
    public void bindView(T t, int position, int mode) {
        loadingView = t;
        dispatchStatus();
        // Visibility and the listener are applied on every bind, so a newly bound view matches the
        // stored state.
        t.getRootView().setVisibility(visibility);
        t.setErrorClickListener(errorClickListener);
    }

    /**
     * Unlike showEmpty, this only records the status; the view is updated at the next bind.
     */
    public void setEmptyStatus() {
        status = STATUS_LOAD_DATA_EMPTY;
    }

    public boolean isLoadingFailed() {
        return status == STATUS_LOADING_FAIL;
    }

    public void showEmpty() {
        status = STATUS_LOAD_DATA_EMPTY;
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    public void showLoadingFailed() {
        status = STATUS_LOADING_FAIL;
        if (loadingView != null) {
            loadingView.showError();
        }

    }

    public void showNoMore() {
        status = STATUS_LOAD_NO_MORE;
        if (loadingView != null) {
            loadingView.showNoMore();
        }
    }

    public void showLoading() {
        status = STATUS_ON_LOADING;
        if (loadingView != null) {
            loadingView.showIdle();
        }

    }

    public void setErrorClickListener(View.OnClickListener listener) {
        errorClickListener = listener;
    }

    public void setLoadingVisible(boolean visible) {
        // Hiding uses GONE, so the footer takes no space. The value is kept for later binds even
        // if no view is bound yet.
        visibility = visible ? View.VISIBLE : View.GONE;
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }
    }

}
