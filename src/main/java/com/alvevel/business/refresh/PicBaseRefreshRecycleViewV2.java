/*
 * Wraps a RecyclerView in a pull-to-refresh frame and acts as both its refresh handler and a UI
 * handler. It turns a pull gesture into onRefresh calls and reaching the end of the list into
 * onLoadMore calls on the registered listeners. The loadEnabled flag is cleared when either
 * request is sent and set again only by finishLoad, which also ends the header animation and
 * notifies each LoadMoreListener. Any layout manager can be used: an optional LayoutManagerChecker
 * decides where the end is, and without one only LinearLayoutManager is handled. If the manager or
 * adapter is missing, load-more is skipped rather than failing.
 */
package com.alvevel.business.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.business.recycler.BaseRefreshLoadingYearHeader;
import com.alvevel.business.recycler.DisableHorizontalMovePtrFrameLayout;
import com.obvalia.utils.Logger2;

import app.network.LayoutIds;
import app.network.ViewIds;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class PicBaseRefreshRecycleViewV2 extends FrameLayout implements in.srain.cube.views.ptr.PtrHandler,
        in.srain.cube.views.ptr.PtrUIHandler {
    private DisableHorizontalMovePtrFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private ViewGroup recyclerContainer;
    private in.srain.cube.views.ptr.PtrUIHandler headerView;
    private RecyclerView.LayoutManager layoutManager;
    private ExtraMultiTypeAdapter adapter;

    /**
     * When set, this decides whether the end of the list has been reached, for any layout manager.
     */
    private LayoutManagerChecker refreshProcessor;
    /**
     * Notified in the order the listeners were added; duplicates are not filtered.
     */
    private ArrayList<RefreshListener> refreshListeners = new ArrayList<>();

    //总开关
    private boolean refreshEnabled = true;
    //数据是否还有更多
    private boolean hasMore = true;
    //内部标志,上一次刷新结束之后，该变量为true
    private boolean loadEnabled = true;
    /**
     * False by default, so onRefresh is never sent until setIsSupportPullRefresh(true) is called.
     */
    private boolean pullRefreshSupported = false;

    public PicBaseRefreshRecycleViewV2(@NonNull Context context) {
        super(context);
        initView();
    }

    public PicBaseRefreshRecycleViewV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PicBaseRefreshRecycleViewV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    //若最后Item已经显示则显示lastVisibleItemPosition = totalItemCount - 1
    private boolean shouldLoadMore() {
        // Logs and returns false, so scrolling before setLayoutManager and setAdapter does
        // nothing.
        if (layoutManager == null || adapter == null) {
            Logger2.log("XPJplease set layout manager and adapter.");
            return false;
        }
        if (refreshProcessor != null) {
            // The checker only decides the position; hasMore and loadEnabled still gate the load.
            return refreshProcessor.isAtEnd(layoutManager) && hasMore && loadEnabled;

        }
        // Without a checker, only LinearLayoutManager and its subclasses, such as
        // GridLayoutManager, can trigger load-more; any other manager never does.
        if (layoutManager instanceof LinearLayoutManager) {
            int visibleItemCount = layoutManager.getChildCount();
            int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            int totalItemCount = layoutManager.getItemCount();
            Log.i("XPJ", "lastVisibleItemPosition     visibleItemCount  " + visibleItemCount + " totalItemCount " + totalItemCount);
            // With 20 items and last visible position 19, 19 >= 19 allows a load; with position 18
            // it does not. An empty list gives NO_POSITION (-1) against -1, which also passes.
            if (lastVisibleItemPosition >= totalItemCount - 1) {
                return hasMore && loadEnabled;
            }
            return false;
        }
        return false;
    }

    private void initView() {
        // attachToRoot is true, so the findViewById calls below search the inflated layout.
        LayoutInflater.from(getContext()).inflate(LayoutIds.base_recyclerview_refresh, this, true);
        recyclerView = findViewById(ViewIds.recycler_view);
        recyclerContainer = findViewById(ViewIds.recycler_contaier);
        refreshLayout = findViewById(ViewIds.refresh_view);
        refreshLayout.setPtrHandler(this);
        //设置顶部刷新视图
        headerView = createHeaderView();
        refreshLayout.addPtrUIHandler(headerView);
        //刷新回调触发
        refreshLayout.addPtrUIHandler(this);
        // Requests a refresh during construction. Listeners only get onRefresh if
        // pullRefreshSupported and loadEnabled are both true when onRefreshBegin arrives.
        refreshLayout.autoRefresh(true);

        //加载更多回调触发
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked on every scroll state change. After the first hit, loadEnabled stays
                // false until finishLoad, so no repeat requests are sent.
                if (shouldLoadMore()) {
                    Logger2.d("XPJ student union begin pull net data.");
                    // Cleared before notifying, so a finishLoad() made inside onLoadMore() holds.
                    loadEnabled = false;
                    for (RefreshListener listener : refreshListeners) {
                        listener.onLoadMore();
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
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        Log.i("XPJ", "onUIRefreshComplete");
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        Log.i("XPJ", "onRefreshBegin  " + loadEnabled);
        // While a load-more is pending, the pull is accepted but no onRefresh is sent, and the
        // header stays until finishLoad calls refreshComplete.
        if (loadEnabled) {
            startRefresh();
        }
        //在这里开始下拉刷新的逻辑
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // When the list is visible, a pull is allowed only if it cannot scroll further up, that
        // is, when it is at the top.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            //判断是否能够触发刷新事件
            return refreshEnabled && !recyclerView.canScrollVertically(-1);
        }
        return refreshEnabled;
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


    //--------------------------------对外Public 方法和回调-------------------------------------------
    public RecyclerView getRecyclerView() {
        // Exposes the inner list, so callers can change it directly, bypassing the setters here.
        return recyclerView;
    }

    public void addItemDecoration(@NonNull RecyclerView.ItemDecoration decor) {
        if (recyclerView != null) {
            recyclerView.addItemDecoration(decor);
        }
    }

    public void addRefreshListener(RefreshListener listener) {
        refreshListeners.add(listener);
    }

    /**
     * Re-enables both kinds of request and ends the header animation, whichever request was
     * pending.
     */
    public void finishLoad() {
        loadEnabled = true;
        refreshLayout.refreshComplete();
        for (RefreshListener listener : refreshListeners) {
            if (listener instanceof LoadMoreListener) {
                ((LoadMoreListener) listener).onLoadFinished();
            }
        }
    }

    protected in.srain.cube.views.ptr.PtrUIHandler createHeaderView() {
        return new BaseRefreshLoadingYearHeader(getContext());
    }

    //真正的刷新数据（触发刷新事件）
    public void startRefresh() {
        // If a request is still pending or pull refresh is off, the call is dropped without
        // notice.
        if (pullRefreshSupported && loadEnabled) {
            loadEnabled = false;
            for (RefreshListener listener : refreshListeners) {
                listener.onRefresh();
            }
        }
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            Log.i("XPJ", "year scrollTop");
            // Jumps straight to the first row without a smooth scroll.
            recyclerView.scrollToPosition(0);
        }
    }

    public void setAdapter(ExtraMultiTypeAdapter adapter) {
        // Kept only for the null check in shouldLoadMore.
        this.adapter = adapter;
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);

        }
    }

    /**
     * hasmore 表示接口处还有更多数据
     * PicBaseRefreshRecycleViewV2.this.loadEnabled 表示允许加载数据
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setIsSupportPullRefresh(boolean enable) {
        pullRefreshSupported = enable;
        if (pullRefreshSupported) {
            // Casts the header to View, so an override of createHeaderView must return a View
            // subclass.
            refreshLayout.setHeaderView((View) headerView);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    public void setPaddingBottomAndNotClip(int bottom) {
        // Clipping is off on both the container and the list, so rows scroll through the bottom
        // padding instead of being cut off at its edge.
        recyclerContainer.setClipToPadding(false);
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), bottom);
    }

    /**
     * 配置recycleview的左右外边距
     */
    public void setRecyclerViewLeftAndRightMargin(int margin) {
        if (recyclerView != null) {
            // Assumes the list's layout params are RelativeLayout params; any other parent layout
            // makes this cast throw.
            RelativeLayout.LayoutParams mParam = (RelativeLayout.LayoutParams) recyclerView
                    .getLayoutParams();
            mParam.leftMargin = margin;
            mParam.rightMargin = margin;
            recyclerView.setLayoutParams(mParam);
        }
    }

    public void setRefreshProcessor(LayoutManagerChecker refreshProcessor) {
        // May be null, which brings back the LinearLayoutManager position check.
        this.refreshProcessor = refreshProcessor;
    }

    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Receives onLoadFinished on every finishLoad, after either a refresh or a load-more.
     */
    public interface LoadMoreListener extends RefreshListener {
        void onLoadFinished();
    }

}
