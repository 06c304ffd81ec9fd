/*
 * Wraps a RecyclerView in a pull-to-refresh frame and tells LoadListeners when to load newer items
 * at the top or more items at the bottom. loadEnabled gates loading: starting a load clears it and
 * only finishLoading sets it again, so callers must call finishLoading after each load. Scrolling
 * to the last item with hasMore set triggers onLoadMore. Reaching the top with hasMoreAhead set,
 * or pulling the header down, triggers onRefresh. An automatic refresh starts as soon as the view
 * is built.
 */
package com.alvevel.cartoon.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res3.LayoutId;
import app.res3.ViewIds;

import com.alvevel.business.recycler.BaseRefreshLoadingYearHeader;
import com.alvevel.business.recycler.DisableHorizontalMovePtrFrameLayout;
import com.obvalia.utils.Logger2;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class LoadMoreRecycleView extends FrameLayout implements in.srain.cube.views.ptr.PtrHandler, in.srain.cube.views.ptr.PtrUIHandler {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MultiTypeAdapter adapter;
    private ViewGroup container;
    private DisableHorizontalMovePtrFrameLayout refreshLayout;
    private in.srain.cube.views.ptr.PtrUIHandler refreshHeader;

    private ArrayList<LoadListener> loadListeners = new ArrayList<>();

    /**
     * hasMore allows loading past the end of the list; hasMoreAhead allows loading above the
     * start. Both default to true until callers update them.
     */
    private boolean hasMore = true, hasMoreAhead = true;
    private boolean loadEnabled = true;

    public LoadMoreRecycleView(@NonNull Context context) {
        super(context);
        initView();
    }

    public LoadMoreRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadMoreRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * True when the last item is visible and loading is allowed, e.g. with 20 items a last visible
     * position of 19 passes since 19 >= 19. It returns false until both the layout manager and the
     * adapter are set.
     */
    private boolean canLoadMore() {
        if (layoutManager != null && adapter != null) {
            int visibleItemCount = layoutManager.getChildCount();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            int totalItemCount = layoutManager.getItemCount();
            Log.i("XPJ", "lastVisibleItemPosition     visibleItemCount  " + visibleItemCount + " totalItemCount " + totalItemCount);
            return (lastVisibleItemPosition >= (totalItemCount - 1) && hasMore && loadEnabled);
        }
        return false;
    }

    /**
     * Requires position 0 to be completely visible, not just partly shown.
     */
    private boolean canLoadAhead() {
        if (layoutManager != null && adapter != null) {
            int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            return firstVisibleItemPosition == 0 && hasMoreAhead && loadEnabled;
        }
        return false;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(LayoutId.cartoon_recyclerview_refresh, this, true);
        recyclerView = findViewById(ViewIds.recycler_view);
        container = findViewById(ViewIds.recycler_contaier);
        refreshLayout = findViewById(ViewIds.refresh_view);
        refreshLayout.setPtrHandler(this);
        refreshHeader = createRefreshHeader();
        refreshLayout.addPtrUIHandler(refreshHeader);
        refreshLayout.addPtrUIHandler(this);
        // Starts a refresh during construction, which goes through onRefreshBegin to loadMore and
        // the listeners' onRefresh.
        refreshLayout.autoRefresh(true);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (canLoadMore()) {
                    Logger2.debug("XPJ student union begin pull net data.");
                    for (LoadListener loadListener : loadListeners) {
                        loadListener.onLoadMore();
                    }
                    loadEnabled = false;
                } else if (canLoadAhead()) {
                    for (LoadListener loadListener : loadListeners) {
                        loadListener.onRefresh();
                    }
                    loadEnabled = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        Log.i("XPJ", "onUIRefreshComplete");
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        Log.i("XPJ", "onRefreshBegin  " + loadEnabled);
        if (loadEnabled) {
            loadMore();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        if (recyclerView.getVisibility() == View.VISIBLE) {
            return (!recyclerView.canScrollVertically(-1) && hasMoreAhead);
        }
        return hasMoreAhead;
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, in.srain.cube.views.ptr.indicator.PtrIndicator ptrIndicator) {
        Log.i("XPJ", "onUIPositionChange");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        Log.i("XPJ", "onUIRefreshPrepare");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        Log.i("XPJ", "onUIRefreshBegin");
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        Log.i("XPJ", "onUIReset");
    }

    public void addItemDecoration(@NonNull RecyclerView.ItemDecoration decor) {
        if (recyclerView != null) {
            recyclerView.addItemDecoration(decor);
        }
    }

    public void addLoadListener(LoadListener listener) {
        this.loadListeners.add(listener);
    }

    /**
     * Reopens the loading gate, collapses the refresh header and notifies every listener.
     */
    public void finishLoading() {
        loadEnabled = true;
        refreshLayout.refreshComplete();
        for (LoadListener listener : loadListeners) {
            listener.onLoadFinished();
        }
    }

    /**
     * Called from the constructors through initView, so an override runs before any subclass
     * fields are initialised.
     */
    protected in.srain.cube.views.ptr.PtrUIHandler createRefreshHeader() {
        return new BaseRefreshLoadingYearHeader(getContext());
    }

    /**
     * Despite its name, notifies listeners with onRefresh; it does nothing while a load is in
     * progress.
     */
    public void loadMore() {
        if (loadEnabled) {
            loadEnabled = false;
            for (LoadListener listener : loadListeners) {
                listener.onRefresh();
            }
        }
    }

    public void setAdapter(MultiTypeAdapter adapter) {
        this.adapter = adapter;
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setHasMoreAhead(boolean hasMoreAhead) {
        this.hasMoreAhead = hasMoreAhead;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * Lets items scroll into the bottom padding area instead of being clipped at it, in both the
     * container and the list.
     */
    public void setPaddingBottomAndNotClip(int paddingBottom) {
        container.setClipToPadding(false);
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), paddingBottom);
    }

    public void scrollToPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    public interface LoadListener {
        void onLoadMore();

        void onRefresh();

        void onLoadFinished();
    }
}
