/*
 * Hosts a list inside a pull-to-refresh frame, with empty, error and sticky header layers, and
 * pages data through a host that overrides onRequestPage and answers with onDataReceived or
 * onLoadFailed. A pull, or a call to reloadData, resets the page index and calls loadMore.
 * loadMore uses requesting and readyForRequest to keep requests from overlapping, and records a
 * reload in refreshPending when a request is still running. Each scroll checks whether the paging
 * footer is on screen and, if more pages are allowed, asks for the next one. Adapter changes drive
 * updateVisibility, which switches between the list and the empty view and sets the footer state.
 */
package com.alvevel.business.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.network.LayoutIds;
import app.network.ViewIds;

import com.obvalia.utils.FontManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 支持下拉刷新，上拉加载更多的RecyclerView
 * 需要重写 {@link BaseRefreshRecyclerView#onRequestPage} 来获取新数据
 * 在数据获取完成后，需要调用 {@link BaseRefreshRecyclerView#onDataReceived} 方法添加数据或更新UI
 * 如果数据获取失败，需要调用 {@link BaseRefreshRecyclerView#onLoadFailed()} 方法
 * 根据需要，可自定义 EmptyView，ErrorView，LoadMoreView
 */
public class BaseRefreshRecyclerView extends FrameLayout implements
        in.srain.cube.views.ptr.PtrHandler, in.srain.cube.views.ptr.PtrUIHandler {

    DisableHorizontalMovePtrFrameLayout refreshView;
    ViewGroup emptyGroup;
    ViewGroup errorGroup;
    FrameLayout stickyHeaderGroup;
    private RecyclerView.OnScrollListener scrollListener;
    private boolean pullToRefreshEnabled = true;
    /**
     * Together with loadingMore, this gates auto-loading and the footer spinner: (refreshing ||
     * !loadingMore) is false only between onUIRefreshPrepare and onUIReset, while the pull header
     * is active.
     */
    private boolean refreshing;
    private boolean loadingMore;
    private boolean autoLoadMore = true;
    /**
     * When true, the last adapter item is the paging footer, so item counts treat a single item as
     * empty. initViews reads this during construction, when it still holds true.
     */
    private boolean pageBreak = true;
    /**
     * Set by tryStartRequest and cleared by finishLoad or reloadData; while it is set, loadMore
     * does nothing.
     */
    private boolean requesting = false;
    /**
     * Set from the size of each non-empty page and read only through canLoadMore, which subclasses
     * may replace.
     */
    private boolean hasMore;
    /**
     * Once true, loadMore refuses to start; only reloadData clears it.
     */
    private boolean noMore = false;
    /**
     * Index of the next page to request; it advances only after a non-empty page.
     */
    private int pageIndex = 0;
    /**
     * The index saved before a reload, so that a failed reload can put it back.
     */
    private int lastPageIndex = 0;
    private int pageSize = 10;
    /**
     * False from the call to onRequestPage until finishLoad; a loadMore in that window only sets
     * refreshPending.
     */
    private boolean readyForRequest = true;
    /**
     * Marks a reload that arrived while a request was running; the stale result is dropped and
     * finishLoad then starts the reload.
     */
    private boolean refreshPending;
    private boolean hasStickyHeader = false;
    private StickyHeaderListener stickyHeaderListener;
    private LoadingMoreBinder loadMoreItem;
    RecyclerView recyclerView;
    private RefreshAdapter<RecyclerItemBinder> adapter;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    private boolean pendingScroll = false;
    private int targetPosition = 0;
    private boolean smoothScroll = true;

    /**
     * Every constructor builds the child views through initViews.
     */
    public BaseRefreshRecyclerView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public BaseRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BaseRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public BaseRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // The inflated layout supplies every id looked up below; the object from createHeaderView
        // is also cast to View, so it must be one.
        LayoutInflater.from(getContext()).inflate(LayoutIds.picbase_recyclerview_refresh, this, true);
        recyclerView = findViewById(ViewIds.recycler_view);
        refreshView = findViewById(ViewIds.refresh_view);
        emptyGroup = findViewById(ViewIds.empty_group);
        errorGroup = findViewById(ViewIds.error_group);
        stickyHeaderGroup = findViewById(ViewIds.sticky_header_group);
        addEmptyView(emptyGroup);
        addErrorView(errorGroup);

        // This view decides when a pull may start and, as a UI handler, also tracks the pull
        // states.
        refreshView.setPtrHandler(this);
        in.srain.cube.views.ptr.PtrUIHandler headerView = createHeaderView();
        refreshView.addPtrUIHandler(headerView);
        refreshView.addPtrUIHandler(this);
        refreshView.setHeaderView((View) headerView);

        adapter = new RefreshAdapter<>();
        recyclerView.setAdapter(adapter);
        // This runs inside the constructor, before subclass field initializers, so an override
        // can't rely on subclass fields. It must leave a layout manager set, or construction
        // throws.
        initLayoutManager(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            throw new RuntimeException("must set layout manager in initRecyclerView");
        }
        boolean isGrid = layoutManager instanceof GridLayoutManager;
        // Grid spans come from each binder through getSpanSizeAt.
        if (isGrid) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getSpanSizeAt(position);
                }
            });
        }
        // The listener given to setOnScrollListener is called after the internal handling, and it
        // can't stop it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                onScrollIdle(newState);

                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                checkAutoLoad();
                updateStickyHeader(dy);
                scrollToPendingPosition();

                if (scrollListener != null) {
                    scrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });

        if (loadMoreItem == null) {
            Class<? extends LoadingMoreView> cls = getLoadMoreClass();
            if (cls != null) {
                // The footer's span equals the span count so it fills a whole row; linear layouts
                // use 1.
                int spanCount = 1;
                if (isGrid) {
                    spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
                }
                loadMoreItem = new LoadingMoreBinder(cls, spanCount);
                // Auto-loading stops while the footer is in its failed state, so tapping it is the
                // way to retry the same page index.
                loadMoreItem.setErrorClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadMore();
                    }
                });
            }
        }
        // The footer is added first, and onDataReceived inserts every later item before it, so it
        // stays last.
        if (pageBreak && loadMoreItem != null) {
            adapter.addItem(loadMoreItem);
        }
        // Only full changes, inserts and removals refresh visibility; range changes and moves are
        // not observed.
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateVisibility();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateVisibility();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateVisibility();
            }
        };
        adapter.registerAdapterDataObserver(adapterDataObserver);
    }

    /**
     * Both the empty view and the error view retry with reloadData; subclasses can override these
     * methods to put other views into the given group.
     */
    protected void addEmptyView(ViewGroup emptyGroup) {
        BaseRefreshEmptyView emptyView = new BaseRefreshEmptyView(getContext());
        emptyView.setBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadData();
            }
        });
        FontManager.getInstance().applyFont(emptyView.getBtnTv());
        emptyGroup.addView(emptyView);
    }

    protected void addErrorView(ViewGroup errorView) {
        BaseRefreshErrorView emptyView = new BaseRefreshErrorView(getContext());
        emptyView.setBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadData();
            }
        });
        FontManager.getInstance().applyFont(emptyView.getBtnTv());
        errorView.addView(emptyView);
    }

    /**
     * A null return leaves the list without a paging footer.
     */
    protected Class<? extends LoadingMoreView> getLoadMoreClass() {
        return BaseLoadingMoreHolder.class;
    }

    protected in.srain.cube.views.ptr.PtrUIHandler createHeaderView() {
        return new BaseRefreshLoadingHeader(getContext());
    }

    protected void initLayoutManager(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false));
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public RefreshAdapter<RecyclerItemBinder> getAdapter() {
        return adapter;
    }

    @Nullable
    public List<RecyclerItemBinder> getDataList() {
        return adapter != null ? adapter.getItems() : null;
    }

    public ViewGroup getEmptyGroup() {
        return emptyGroup;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decorator) {
        if (decorator == null || recyclerView == null) {
            return;
        }
        recyclerView.addItemDecoration(decorator);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

    }

    /**
     * While the list is shown, a pull starts only when the list can't scroll further up (direction
     * -1). While the empty or error view replaces it, a pull is allowed whenever pull-to-refresh
     * is enabled.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        if (recyclerView.getVisibility() == VISIBLE) {
            return pullToRefreshEnabled && !recyclerView.canScrollVertically(-1);
        }
        return pullToRefreshEnabled;
    }

    /**
     * Forwarded so that parents asking this frame about vertical scrolling get the list's answer.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        return recyclerView.canScrollVertically(direction);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, in.srain.cube.views.ptr.indicator.PtrIndicator ptrIndicator) {

    }

    /**
     * Blocks auto-loading and the footer spinner while the header is pulled or refreshing.
     */
    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        this.refreshing = false;
        this.loadingMore = true;
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }

    /**
     * A completed pull runs the same reload as the retry buttons.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        reloadData();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Once the header has returned, loading is allowed again, and a footer already on screen
        // triggers the next page at once.
        this.refreshing = true;
        this.loadingMore = false;
        checkAutoLoad();
    }

    public void resetLoadMore() {
        if (loadMoreItem != null) {
            loadMoreItem.setEmptyStatus();
        }
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setHasStickyHeader(boolean hasStickyHeader) {
        this.hasStickyHeader = hasStickyHeader;
    }

    public void setIStickyHeaderChangeListener(StickyHeaderListener listener) {
        this.stickyHeaderListener = listener;
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * 设置是否支持分页尾部
     * 尾部显示数据加载等状态。
     *
     * @param pageBreak true为带尾部布局，false为不带尾部布局
     */
    public void setPageBreak(boolean pageBreak) {
        this.pageBreak = pageBreak;
    }

    /**
     * 设置分页大小
     * 只有返回数据量达到该值，才会继续尝试加载下一页
     *
     * @param pageSize 分页大小
     */
    public void setPageCount(int pageSize) {
        // Negative sizes fall back to 10. With 0, every non-empty page counts as full, so paging
        // goes on until an empty page arrives.
        this.pageSize = pageSize >= 0 ? pageSize : 10;
    }

    public void setPullToRefresh(boolean enable) {
        this.pullToRefreshEnabled = enable;
    }

    public void setRecyclerViewBgColor(int color) {
        recyclerView.setBackgroundColor(color);
    }

    public void setRefreshViewBgColor(int color) {
        refreshView.setBackgroundColor(color);
    }

    public void setRefreshViewOverScrollMode(int overScrollMode) {
        if (recyclerView != null) {
            recyclerView.setOverScrollMode(overScrollMode);
        }
    }

    public void setStickyHeaderViewHolder(View view) {
        if (view == null) {
            return;
        }
        stickyHeaderGroup.removeAllViews();
        stickyHeaderGroup.addView(view);
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshView != null) {
            refreshView.autoRefresh(refreshing);
        }
    }

    /**
     * Clearing requesting lets a reload start even while a request is in flight; loadMore then
     * finds readyForRequest false and defers through refreshPending.
     */
    public synchronized void reloadData() {
        noMore = false;
        requesting = false;
        // For example, after pages 0, 1 and 2 pageIndex is 3; it is saved here so onLoadFailed can
        // restore it if the reload fails.
        lastPageIndex = pageIndex;
        pageIndex = 0;
        loadMore();
    }

    /**
     * The footer must be on screen and not failed. With 10 items plus the footer, the last visible
     * position 10 must reach itemCount - 1 = 10. Needing more than one attached child keeps a lone
     * footer from starting a load.
     */
    private boolean shouldAutoLoad(RecyclerView.LayoutManager layoutManager, int lastItem) {
        boolean loadMoreFailed = loadMoreItem != null ? loadMoreItem.isLoadingFailed() : false;
        return autoLoadMore
                && canLoadMore()
                && (refreshing || !loadingMore)
                && layoutManager.getChildCount() > (pageBreak ? 1 : 0)
                && (lastItem >= layoutManager.getItemCount() - 1)
                && !loadMoreFailed;
    }

    private void scrollToPendingPosition() {
        if (pendingScroll && !smoothScroll) {
            pendingScroll = false;
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int offset = targetPosition - ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            if (offset >= 0 && offset < recyclerView.getChildCount()) {
                View targetChild = recyclerView.getChildAt(offset);
                int distance = targetChild.getTop();
                recyclerView.scrollBy(0, distance);
            }
        }
    }

    private void updateVisibility() {
        if (recyclerView == null || emptyGroup == null) {
            return;
        }
        try {
            // With a footer, one item means no data: the empty view replaces the list and the
            // footer shows its empty state.
            if (pageBreak) {
                // 分页模式下列表末尾固定有一个加载更多的尾部项
                boolean isEmpty = adapter.getItemCount() <= 1;
                emptyGroup.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                loadMoreItem.setLoadingVisible(adapter.getItemCount() > 1);
                if (adapter.getItemCount() <= 1) {
                    loadMoreItem.showEmpty();
                }
            } else {
                boolean isEmpty = adapter.getItemCount() <= 0;
                emptyGroup.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                // Without a footer, every adapter change sets noMore, so paging stops until
                // reloadData.
                loadMoreItem.showNoMore();
                noMore = true;
            }
            // Any adapter change hides the error view, for example when data arrives after an
            // error.
            errorGroup.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重写此方法，来请求数据，并在数据获取完成后，触发UI更新。
     */
    public void onRequestPage(int pageIndex) {
    }

    /**
     * 当单页数据获取完成时，调用此方法，追加数据
     */
    public synchronized void onDataReceived(List<RecyclerItemBinder> dataList) {
        emptyGroup.setVisibility(View.GONE);
        errorGroup.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        stickyHeaderGroup.setVisibility(hasStickyHeader ? View.VISIBLE : View.GONE);
        // This data answers a request made before a reload, so it is dropped and finishLoad starts
        // the reload.
        if (refreshPending) {
            updateVisibility();
            finishLoad();
            return;
        }
        // Page 0 replaces the list. With a footer, retainLastItem keeps only the footer, which
        // stays last.
        if (pageIndex <= 0) {
            if (pageBreak) {
                adapter.retainLastItem();
            } else {
                adapter.clearItems();
            }
            recyclerView.scrollToPosition(0);
        }
        // An empty or null page ends paging without advancing pageIndex.
        if (dataList == null || dataList.isEmpty()) {
            loadMoreItem.showNoMore();
            noMore = true;
            if (pageIndex <= 0) {
                stickyHeaderGroup.setVisibility(View.GONE);
            }
        } else {
            if (pageBreak && adapter.getItemCount() > 0) {
                // Inserting at count - 1 keeps the footer last: with 10 items plus the footer, the
                // next 10 go to positions 10 to 19 and the footer moves to 20.
                adapter.addAllItemsAt(dataList, adapter.getItemCount() - 1);
            } else {
                adapter.addAllItems(dataList);
            }
            if (pageIndex <= 0 && hasStickyHeader && stickyHeaderListener != null) {
                stickyHeaderListener.onStickyHeaderChanged(getItemAt(0));
            }
            // With pageSize 10, a page of 7 items sets hasMore to false and the footer shows no
            // more. Subclasses that override canLoadMore ignore this value.
            hasMore = dataList.size() >= pageSize;
            if (!canLoadMore()) {
                loadMoreItem.showNoMore();
                noMore = true;
            }
            lastPageIndex = pageIndex;
            pageIndex++;
        }
        updateVisibility();
        finishLoad();
    }

    public void onLoadFailed() {
        // A failed first load with nothing on screen replaces the list with the error view.
        if (pageIndex == 0 && isEmptyData()) {
            emptyGroup.setVisibility(View.GONE);
            errorGroup.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            stickyHeaderGroup.setVisibility(View.GONE);
            loadMoreItem.setLoadingVisible(false);
        } else {
            if (canLoadMore()) {
                loadMoreItem.showLoadingFailed();
            }
            // A failed reload leaves the old items on screen, so the page index returns to the
            // value saved by reloadData and paging continues after them.
            if (pageIndex == 0) {
                pageIndex = lastPageIndex;
            }
        }
        finishLoad();
    }

    /**
     * Every request must end here, directly or through onDataReceived or onLoadFailed; until then,
     * requesting stays set and loadMore refuses to start.
     */
    public void finishLoad() {
        readyForRequest = true;
        requesting = false;
        refreshView.refreshComplete();
        if (refreshPending) {
            refreshPending = false;
            reloadData();
        }
    }

    public RecyclerItemBinder getItemAt(int index) {
        return adapter != null ? adapter.getItem(index) : null;
    }

    private void onScrollIdle(int newState) {
        if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE && smoothScroll) {
            pendingScroll = false;
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int offset = targetPosition - ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            if (offset >= 0 && offset < recyclerView.getChildCount()) {
                View targetChild = recyclerView.getChildAt(offset);
                int distance = targetChild.getTop();
                recyclerView.smoothScrollBy(0, distance);
            }
        }
    }

    private void updateStickyHeader(int dy) {
        if (!hasStickyHeader) {
            return;
        }
        // Hit-tests the child just below the sticky header, 80 px from the left edge. The child's
        // tag is read as its adapter position, so bound item views must carry an Integer tag.
        View topView = recyclerView.findChildViewUnder(80.f, stickyHeaderGroup.getMeasuredHeight() + 1);
        if (topView == null) {
            return;
        }
        // A non-full-span item under the header keeps the header pinned and reports that item.
        if (!getItemAt((Integer) topView.getTag()).isFullSpan()) {
            stickyHeaderGroup.setTranslationY(0);
            if (stickyHeaderListener != null) {
                stickyHeaderListener.onStickyHeaderChanged(getItemAt((Integer) topView.getTag()));
            }
            return;
        }
        // When scrolling up onto a full-span item, the item before it is reported.
        if (dy < 0 && (Integer) topView.getTag() > 0) {
            if (stickyHeaderListener != null) {
                stickyHeaderListener.onStickyHeaderChanged(getItemAt((Integer) topView.getTag() - 1));
            }
        }
        // The found child's top is at most the header height + 1, so top is at most 1 and the
        // header is pushed up to meet it. With a 100 px header and the item's top at 60,
        // translationY becomes -40.
        int top = topView.getTop() - stickyHeaderGroup.getMeasuredHeight();
        if (topView.getTop() > 2) {
            stickyHeaderGroup.setTranslationY(top);
        } else {
            if (stickyHeaderListener != null) {
                stickyHeaderListener.onStickyHeaderChanged(getItemAt((Integer) topView.getTag()));
            }
            stickyHeaderGroup.setTranslationY(0);
        }
    }

    private void loadMore() {
        if (!tryStartRequest()) {
            return;
        }
        // The footer spinner shows only for later pages, and not while the pull header is active.
        if ((refreshing || !loadingMore) && pageIndex > 0) {
            loadMoreItem.showLoading();
        }
        if (readyForRequest) {
            this.readyForRequest = false;
            onRequestPage(pageIndex);
        } else {
            refreshPending = true;
        }
    }

    /**
     * Takes the last visible position for each layout type; for staggered grids, the largest of
     * the per-span last positions.
     */
    private void checkAutoLoad() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int lastItem = 0;
        if (layoutManager instanceof GridLayoutManager) {
            lastItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
            lastItem = findMaxValue(lastPositions);
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        if (shouldAutoLoad(layoutManager, lastItem)) {
            loadMore();
        }
    }

    /**
     * 是否可以加载更多
     */
    protected boolean canLoadMore() {
        return hasMore;
    }

    /**
     * Uses the same counts as updateVisibility: the footer alone counts as empty.
     */
    protected boolean isEmptyData() {
        if (pageBreak) {
            return adapter.getItemCount() <= 1;
        }
        return adapter.getItemCount() <= 0;
    }

    /**
     * A synchronized test-and-set, so two callers can't both start a request.
     */
    private synchronized boolean tryStartRequest() {
        if (!requesting && !noMore) {
            requesting = true;
            return true;
        }
        return false;
    }

    /**
     * values holds one entry per span, so it is never empty here.
     */
    private int findMaxValue(int[] values) {
        int max = values[0];
        for (int i : values) {
            if (i > max) {
                max = i;
            }
        }
        return max;
    }

    /**
     * Out-of-range positions take one span.
     */
    private int getSpanSizeAt(int position) {
        if (position < 0 || adapter == null || adapter.getItems() == null
                || adapter.getItems().size() <= position) {
            return 1;
        }
        // A binder's layoutRes holds its span size: the footer is built with the span count, so it
        // fills the row, and FeedItemBinder passes 1.
        return adapter.getItem(position).getLayoutRes();
    }

    public interface StickyHeaderListener {
        /**
         * 当吸顶头切换时回调
         *
         * @param item 最末尾吸顶头数据
         */
        void onStickyHeaderChanged(RecyclerItemBinder item);
    }
}
