/*
 * Wraps a RecyclerView using a staggered grid inside a pull-to-refresh frame, and turns two
 * gestures into callbacks on one HomeYearRefreshListener. A pull that begins a refresh calls
 * onRefresh, and a scroll state change that finds the last item visible calls onLoadMore. One
 * hasMore flag gates both: each request clears it before notifying, and only autoRefresh sets it
 * back. Callers must supply the layout manager and adapter through the setters, because the
 * load-more check returns false without them.
 */
package com.alvevel.reading.app.ybook.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alvevel.business.recycler.BaseRefreshLoadingYearHeader;
import com.alvevel.business.recycler.DisableHorizontalMovePtrFrameLayout;
import com.alvevel.reading.R;
import com.alvevel.reading.app.ybook.HomeYearAdapter;
import com.alvevel.reading.app.ybook.MathUtil;
import com.obvalia.utils.DisplayUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class HomeYearRefreshRecyclerView extends FrameLayout implements PtrHandler, PtrUIHandler {
    DisableHorizontalMovePtrFrameLayout ptrLayout;
    public RecyclerView recyclerView;
    private HomeYearAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    private HomeYearRefreshListener refreshListener;
    /**
     * pullToRefresh is read by checkCanDoRefresh. enableLoadMore is never changed in this class,
     * so it stays true.
     */
    private boolean pullToRefresh = true;
    private boolean enableLoadMore = true;
    /**
     * Cleared whenever a refresh or page load is requested and set again only by autoRefresh.
     * Until autoRefresh is called, no further request of either kind can start.
     */
    private boolean hasMore = true;
    private String logTag = "tag5";

    public interface HomeYearRefreshListener {
        void onLoadMore();

        void onRefresh();
    }

    public HomeYearRefreshRecyclerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public HomeYearRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeYearRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    // True when the last item is visible and a further page may be requested.
    private boolean shouldLoadMore() {
        if (this.layoutManager == null || this.adapter == null) {
            return false;
        }
        // A staggered grid reports one last position per span. An array of spanCount entries is
        // filled, then combined with MathUtil.max into a single position.
        int spanCount = this.layoutManager.getSpanCount();
        int[] lastVisibleItemPositions = new int[spanCount];
        this.layoutManager.findLastVisibleItemPositions(lastVisibleItemPositions);
        int lastVisibleItemPosition = MathUtil.max(lastVisibleItemPositions);
        int visibleItemCount = this.layoutManager.getChildCount();
        int totalItemCount = this.layoutManager.getItemCount();
        Log.i(this.logTag, "lastVisibleItemPosition  " + lastVisibleItemPosition + "   visibleItemCount  " + visibleItemCount + " totalItemCount " + totalItemCount);
        // A page is requested only when at least one child is laid out, the last visible position
        // is at or past totalItemCount - 1, the adapter's footer is not in a loading state, and
        // both flags allow it. With 20 items, position 19 qualifies. With no items the bound is
        // -1, but a visibleItemCount of 0 blocks the request.
        return visibleItemCount > 0 && lastVisibleItemPosition >= totalItemCount + (-1) && !this.adapter.footerDelegate.isLoadingState() && this.enableLoadMore && this.hasMore;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(2131493567, this, true);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.ptrLayout = (DisableHorizontalMovePtrFrameLayout) findViewById(R.id.refresh_view);
        // This view is the PtrHandler, which decides whether a pull may start and reacts when a
        // refresh begins. It is also registered as a second UI handler after the header, and in
        // that role it only logs.
        this.ptrLayout.setPtrHandler(this);
        // The object from createHeader is registered as a UI handler and also cast to View for the
        // header. It must therefore be both, or the cast fails.
        PtrUIHandler refreshLoadingYearHeader = createHeader();
        this.ptrLayout.addPtrUIHandler(refreshLoadingYearHeader);
        this.ptrLayout.addPtrUIHandler(this);
        this.ptrLayout.setHeaderView((View) refreshLoadingYearHeader);
        // Requests a refresh as soon as the view is built. hasMore starts true, so onRefreshBegin
        // forwards it. If no listener is set by then, notifyRefresh still clears hasMore, and
        // nothing further is requested until autoRefresh.
        this.ptrLayout.autoRefresh(true);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when the scroll state changes, not on every onScrolled, so a scroll
                // that ends at the bottom leads to one check per state change.
                if (HomeYearRefreshRecyclerView.this.shouldLoadMore()) {
                    Log.i(HomeYearRefreshRecyclerView.this.logTag, "首页进行分页加载");
                    if (HomeYearRefreshRecyclerView.this.refreshListener != null) {
                        // The flag is cleared before calling out, so another state change during
                        // the same load cannot request again. Without a listener the flag is left
                        // as it was.
                        HomeYearRefreshRecyclerView.this.hasMore = false;
                        HomeYearRefreshRecyclerView.this.refreshListener.onLoadMore();
                    }
                }
            }

            @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // 10 dp in pixels, captured by the decoration below as the outer-column margin.
        final int offset = DisplayUtils.dpToPx(10.0f, getContext());
        this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Outer columns get extra spacing on their outer edge.
            @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
                int spanCount = layoutManager.getSpanCount();
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = layoutParams.getSpanIndex();
                // Full-span items get no extra offset.
                if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).isFullSpan()) {
                    return;
                }
                // With 2 spans, index 0 gets 10 dp on the left and index 1 gets 10 dp on the
                // right. With 3 spans the middle column gets none. With a single span, column 0 is
                // also the last column, but only the left offset applies because the first branch
                // is taken.
                int column = spanIndex % spanCount;
                int lastColumn = spanCount - 1;
                if (column == 0) {
                    outRect.left = offset;
                } else if (column == lastColumn) {
                    outRect.right = offset;
                }
            }
        });
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        Log.i(this.logTag, "onUIRefreshComplete");
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        Log.i(this.logTag, "onRefreshBegin  " + this.hasMore);
        // While a request is outstanding (hasMore false), the frame still runs its refresh but no
        // onRefresh is sent. notifyRefresh repeats the same check.
        if (this.hasMore) {
            notifyRefresh();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // 0 is View.VISIBLE. When the list is shown, a pull may start only if
        // canScrollVertically(-1) is false, that is, when the list is at its top. When the list is
        // hidden, only the pullToRefresh flag decides.
        if (this.recyclerView.getVisibility() == 0) {
            return this.pullToRefresh && !this.recyclerView.canScrollVertically(-1);
        }
        return this.pullToRefresh;
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator mPtrIndicator) {
        Log.i(this.logTag, "onUIPositionChange");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        Log.i(this.logTag, "onUIRefreshPrepare");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        Log.i(this.logTag, "onUIRefreshBegin");
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        Log.i(this.logTag, "onUIReset");
    }

    /**
     * Because this alone sets hasMore back to true, it must be called once a requested refresh or
     * page has been handled. It also calls refreshComplete to end the frame's refresh.
     */
    public void autoRefresh() {
        this.hasMore = true;
        this.ptrLayout.refreshComplete();
    }

    /**
     * A factory that subclasses can override. It runs from the constructor through initView,
     * before a subclass's own field initializers, and the result must also be a View.
     */
    protected PtrUIHandler createHeader() {
        return new BaseRefreshLoadingYearHeader(getContext());
    }

    /**
     * Public way to request a refresh directly. It clears hasMore even when no listener is set.
     */
    public void notifyRefresh() {
        if (this.hasMore) {
            this.hasMore = false;
            if (this.refreshListener != null) {
                this.refreshListener.onRefresh();
            }
        }
    }

    public void scrollToTop() {
        if (this.recyclerView != null) {
            Log.i(this.logTag, "year scrollTop");
            this.recyclerView.scrollToPosition(0);
        }
    }

    /**
     * The adapter is kept in a field as well as set on the RecyclerView, because shouldLoadMore
     * reads the footer state through it.
     */
    public void setAdapter(HomeYearAdapter adapter) {
        this.adapter = adapter;
        if (this.recyclerView != null) {
            this.recyclerView.setAdapter(adapter);
        }
    }

    public void setHomeYearRefreshListener(HomeYearRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Must be a StaggeredGridLayoutManager: shouldLoadMore uses its per-span positions, and the
     * item decoration casts the list's manager to that type.
     */
    public void setLayoutManager(StaggeredGridLayoutManager manager) {
        this.layoutManager = manager;
        if (this.recyclerView != null) {
            this.recyclerView.setLayoutManager(manager);
        }
    }

    /**
     * This only affects later pulls through checkCanDoRefresh. A refresh already in progress is
     * not stopped.
     */
    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }
}
