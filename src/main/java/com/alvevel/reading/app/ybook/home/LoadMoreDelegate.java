/*
 * Keeps the footer's loading state as an int and mirrors it onto one HomeYearLoadingMoreView.
 * Callers change the state through the show methods, and each bind replays the stored state onto
 * the view created last. The view reference is taken when a holder is built, so show calls made
 * before any holder exists only record the state.
 */
package com.alvevel.reading.app.ybook.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.reading.R;
import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;
import com.alvevel.reading.app.ybook.model.BaseItem;
import com.alvevel.reading.app.ybook.view.HomeYearLoadingMoreView;

import java.util.List;

public class LoadMoreDelegate implements AdapterDelegate<BaseItem> {

    /**
     * Each new LoadMoreHolder overwrites this, so it points at the most recently created footer
     * view.
     */
    HomeYearLoadingMoreView loadMoreView;
    private View.OnClickListener errorClickListener;
    // 0 idle, 1 loading, 2 error, 3 no more
    private int state = 0;

    /**
     * Calls the show method for the stored state. Each one writes the same value back to state and
     * then updates the view, so a new or rebound view catches up with changes made while it was
     * absent. Any other value does nothing.
     */
    private void dispatchState() {
        switch (state) {
            case 0:
                showIdleState();
                break;
            case 1:
                showLoadingState();
                break;
            case 2:
                showErrorState();
                break;
            case 3:
                showNoMoreState();
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new LoadMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_year_layout_loadmore_item, parent, false));
    }

    @Override
    public boolean isForViewType(List<BaseItem> list, int position) {
        return list.get(position).type == 10;
    }

    @Override
    public void onBindViewHolder(List<BaseItem> list, int position, RecyclerView.ViewHolder holder) {
        if (holder != null && list != null && list.size() > position) {
            // The list is not read. The footer's look comes only from the stored state.
            dispatchState();
        }
    }

    public class LoadMoreHolder extends RecyclerView.ViewHolder {

        LoadMoreHolder(View itemView) {
            super(itemView);
            RelativeLayout relativeLayout = itemView.findViewById(R.id.footer_layout);
            loadMoreView = itemView.findViewById(R.id.loading_more_view);
            // The listener is read once here, so setErrorClickListener must run before the holder
            // is created for the view to receive it.
            loadMoreView.setErrorClickListener(errorClickListener);
        }
    }

    public boolean isLoadingState() {
        // True only after showLoadingState and until another show method runs.
        return 1 == state;
    }

    /**
     * Calls stopLoading on the view and leaves state unchanged.
     */
    public void refreshLoadMoreView() {
        if (loadMoreView != null) {
            loadMoreView.stopLoading();
        }
    }

    public void showNoMoreState() {
        state = 3;
        if (loadMoreView != null) {
            loadMoreView.reset();
        }
    }

    public void showLoadingState() {
        state = 1;
        if (loadMoreView != null) {
            loadMoreView.showLoading();
        }
    }

    public void showErrorState() {
        state = 2;
        if (loadMoreView != null) {
            loadMoreView.hideLoading();
        }
    }

    /**
     * State 0 calls showError on the view, while state 2 calls hideLoading. These pairings are
     * what dispatchState replays on each bind.
     */
    public void showIdleState() {
        state = 0;
        if (loadMoreView != null) {
            loadMoreView.showError();
        }
    }

    public void setErrorClickListener(View.OnClickListener errorClickListener) {
        this.errorClickListener = errorClickListener;
    }
}
