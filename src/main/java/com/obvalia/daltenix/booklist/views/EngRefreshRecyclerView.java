/*
 * A FrameLayout that wraps a RecyclerView in a pull-to-refresh frame and adds load-more paging.
 * Every constructor runs initViews, which inflates the layout and registers this view with the
 * frame as its PtrHandler and as a UI handler next to the header from createHeader. Each
 * scroll-state change calls shouldLoadMore, which asks the stored layout manager whether the
 * adapter's last position is laid out; if it is and a RefreshListener is set, canLoadMore is
 * cleared and onLoadMore fires. The layout manager and adapter must be passed through this class's
 * setters, because shouldLoadMore reads the copies kept here. Pull gestures are gated by
 * pullToRefresh, which starts false.
 */
package com.obvalia.daltenix.booklist.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.alvevel.business.recycler.BaseRefreshLoadingYearHeader;
import com.alvevel.business.recycler.DisableHorizontalMovePtrFrameLayout;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.utils.Logger2;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class EngRefreshRecyclerView extends FrameLayout implements PtrUIHandler, PtrHandler {

    DisableHorizontalMovePtrFrameLayout refreshLayout;
    public RecyclerView recyclerView;

    /**
     * Kept here rather than read back from recyclerView, so shouldLoadMore returns false until
     * both setLayoutManager and setAdapter have been called.
     */
    private LayoutManager layoutManager;
    private Adapter<ViewHolder> adapter;
    private boolean pullToRefresh = false;

    /**
     * hasMore is set by the caller. canLoadMore is cleared just before onLoadMore, so later
     * scroll-state changes don't request the same page again, and set again by setHasMore.
     */
    private boolean hasMore = true;
    private boolean canLoadMore = true;

    private RefreshListener refreshListener;


    /**
     * Prefix on every debug message this view writes.
     */
    private final String logTag = "zyx";

    public EngRefreshRecyclerView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public EngRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EngRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * Scans every attached child rather than only the last one, because child order need not
     * follow adapter order; the largest adapter position found counts as the last visible item.
     * Example: with 20 items and children at positions 15 to 19, lastVisibleItemPosition is 19,
     * which is >= 20 - 1, so it returns true if hasMore and canLoadMore are both set.
     */
    private boolean shouldLoadMore(){
        boolean ret = false;
        if(layoutManager != null && adapter != null){
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int lastVisibleItemPosition = -1;
            for (int i = 0; i < visibleItemCount; i++) {
                View child = layoutManager.getChildAt(i);
                if (child != null) {
                    lastVisibleItemPosition = Math.max(lastVisibleItemPosition, layoutManager.getPosition(child));
                }
            }
            Logger2.d(logTag + " lastVisibleItemPosition " + lastVisibleItemPosition + "  visibleItemCount  " + visibleItemCount + " totalItemCount " + totalItemCount);
            // visibleItemCount > 0 keeps an empty list from passing: with no children
            // lastVisibleItemPosition stays -1, and with 0 items the test -1 >= -1 would otherwise
            // hold.
            if (visibleItemCount > 0 && lastVisibleItemPosition >= totalItemCount - 1 && hasMore && canLoadMore) {
                ret = true;
            }
        }

        return ret;
    }

    private void initViews() {
        // attachToRoot is true, so the inflated layout becomes this frame's child and the
        // findViewById calls below can find the recycler and refresh views inside it.
        LayoutInflater.from(getContext()).inflate(LayoutRes2.eng_recyclerview_refresh, this,true);

        recyclerView = findViewById(ViewIds.recycler_view);
        refreshLayout = findViewById(ViewIds.refresh_view);

        refreshLayout.setPtrHandler(this);
        // The header is added before this view, so both receive the frame's UI callbacks in that
        // order.
        PtrUIHandler header = createHeader();
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.addPtrUIHandler(this);
        // Asks the frame to start a refresh as soon as the view is built.
        refreshLayout.autoRefresh(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every scroll-state change, including when scrolling stops, and not in
                // onScrolled.
                if (shouldLoadMore()) {
                    Logger2.d(logTag + " student union begin pull net data.");
                    // If no listener is set, canLoadMore stays true and the same check simply
                    // repeats on the next state change.
                    if (refreshListener != null) {
                        canLoadMore = false;
                        refreshListener.onLoadMore();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
        Logger2.d(logTag + " onUIRefreshComplete");
    }

    /**
     * Does nothing here; onRefreshBegin is its only caller, so an override supplies the
     * pull-to-refresh action.
     */
    public void onPullRefresh(){

    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        Logger2.d(logTag + " onRefreshBegin  " + canLoadMore);
        // A pull refresh is skipped while a load-more request is outstanding, that is, until
        // setHasMore sets canLoadMore again.
        if(canLoadMore) {
            onPullRefresh();
        }
    }

    // While the list is shown, pulling is only allowed once it can't scroll up any further
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View firstView, View secondView) {
        boolean ret = false;
        if (recyclerView.getVisibility() == View.VISIBLE) {
            // canScrollVertically(-1) is false only at the top of the list. When the list is
            // hidden, the flag alone decides.
            ret = (pullToRefresh && !recyclerView.canScrollVertically( -1));
        } else {
            ret = pullToRefresh;
        }
        return ret;
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean flag, byte state, PtrIndicator indicator) {
        Logger2.d(logTag + " onUIPositionChange");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
        Logger2.d(logTag + " onUIRefreshPrepare");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        Logger2.d(logTag + " onUIRefreshBegin");
    }

    @Override
    public void onUIReset(PtrFrameLayout ptrFrameLayout) {
        Logger2.d(logTag + " onUIReset");
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    /**
     * Called once from initViews during construction. The handler it returns is added to the frame
     * ahead of this view.
     */
    protected PtrUIHandler createHeader() {
        return new BaseRefreshLoadingYearHeader(getContext());
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * This is the only place canLoadMore becomes true again, so it must be called after each page
     * loads, even when hasMore is unchanged.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        this.canLoadMore = true;
    }


    /**
     * Stores the manager for shouldLoadMore and also installs it on recyclerView.
     */
    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if(recyclerView != null){
            recyclerView.setLayoutManager(layoutManager);
        }
    }


    /**
     * Accepts a raw Adapter and keeps it for shouldLoadMore before installing it on recyclerView.
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        if(recyclerView != null){
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * onLoadMore runs from the scroll callback once the last item is laid out. Further calls come
     * only after setHasMore has been called.
     */
    public  interface RefreshListener{
        void onLoadMore();

    }

}
