/*
 * Wraps a RecyclerView in a pull-to-refresh frame and turns scrolling and pulls into loadMore and
 * refresh calls on registered listeners. Both paths share the canLoad flag: starting a load-more
 * or a refresh clears it, and finishLoad sets it again, ends the refresh animation and calls
 * reload on each listener. Callers must therefore call finishLoad after every load, or no further
 * load is triggered. Load-more needs a layout manager and adapter set through this class, and
 * refreshes reach listeners only after setIsSupportPullRefresh(true).
 */
package com.obvalia.daltenix.base.ui;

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

import com.alvevel.business.recycler.BaseRefreshLoadingYearHeader;
import com.alvevel.business.recycler.DisableHorizontalMovePtrFrameLayout;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter;
import com.obvalia.utils.Logger2;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;

public class RefreshRecycleView extends FrameLayout implements PtrHandler, PtrUIHandler
{

    private DisableHorizontalMovePtrFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MultiTypeAdapter adapter;
    /**
     * Listeners are called in the order they were added, and a listener added twice is called
     * twice.
     */
    private ArrayList<RefreshListener> listeners = new ArrayList<>();

    private boolean canRefresh = true;
    /**
     * Once this is false, reaching the end of the list no longer triggers loadMore.
     */
    private boolean hasMore = true;


    private PtrUIHandler refreshHeader;
    private ViewGroup container;

    public RefreshRecycleView(@NonNull Context context) {
        super(context);
        initView();
    }

    public RefreshRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RefreshRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private boolean canLoad = true;
    private boolean supportPullRefresh = false;


    private void initView()
    {
        // The layout must contain all three ids below, or the calls that follow them fail on null.
        LayoutInflater.from(getContext()).inflate(LayoutRes2.recyclerview_refresh, this, true);
        recyclerView = findViewById(ViewIds.recycler_view);
        container = findViewById(ViewIds.recycler_contaier);
        refreshLayout = findViewById(ViewIds.refresh_view);
        // This view decides whether a pull may start (checkCanDoRefresh) and receives
        // onRefreshBegin.
        refreshLayout.setPtrHandler(this);
        // The header is registered for pull UI callbacks here, but it becomes the visible header
        // only in setIsSupportPullRefresh.
        refreshHeader = createRefreshHeader();
        refreshLayout.addPtrUIHandler(refreshHeader);
        refreshLayout.addPtrUIHandler(this);
        // The refresh starts at once, but onRefreshBegin passes it to listeners only if pull
        // refresh is enabled and canLoad is set at that moment.
        refreshLayout.autoRefresh(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The end check runs on scroll state changes, not in onScrolled, so reaching the
                // end starts a load only when the state next changes, for example when the list
                // comes to rest.
                if (shouldLoadMore()) {
                    Logger2.d("XPJ student union begin pull net data.");
                    // Clearing canLoad stops further triggers until finishLoad. It is cleared
                    // before notifying, so a finishLoad() made inside loadMore() holds.
                    canLoad = false;
                    for (RefreshListener l : listeners) {
                        l.loadMore();
                    }

                }
            }
        });
    }


    /**
     * Example: with 20 items the last index is 19, so a last visible position of 19 with hasMore
     * and canLoad gives true, while 18 gives false. An empty list has a total of 0 and a last
     * position of -1, and -1 >= -1 also gives true.
     */
    private boolean shouldLoadMore() {
        if (layoutManager == null || adapter == null) {
            return false;
        }
        int visibleItemCount = layoutManager.getChildCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();
        Log.i("XPJ", "lastVisibleItemPosition     visibleItemCount  " + visibleItemCount + " totalItemCount " + totalItemCount);
        if (lastVisibleItemPosition >= (totalItemCount - 1) && hasMore && canLoad) {
            return true;
        }
        return false;
    }


    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }


    /**
     * With clipping off on both the container and the list, items draw into the bottom padding
     * while scrolling, and the last item can still scroll above that padding.
     */
    public void setPaddingBottomAndNotClip(int bottom) {
        container.setClipToPadding(false);
        recyclerView.setClipToPadding(false);
        // Only the bottom padding changes; the other three sides keep their current values.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), bottom);
    }



    public void addItemDecoration(@NonNull RecyclerView.ItemDecoration decor) {
        if (recyclerView != null) {
            recyclerView.addItemDecoration(decor);
        }
    }

    public void addScrollListener(RecyclerView.OnScrollListener scrollListener) {
        recyclerView.addOnScrollListener(scrollListener);
    }


    @Override
    public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
        Log.i("XPJ", "onUIRefreshComplete");


    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
        // A visible list allows a pull only at its top, since canScrollVertically(-1) stays true
        // while there is content above; a hidden list allows it at any scroll position.
        if (recyclerView.getVisibility() == VISIBLE) {
            return canRefresh && !recyclerView.canScrollVertically(-1);
        }
        return canRefresh;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        Log.i("XPJ", "onRefreshBegin  " + canLoad);
        // No refresh is sent while a load is pending, and notifyRefresh checks canLoad again
        // itself.
        if (canLoad) {
            notifyRefresh();
        }
    }

    public void addListener(RefreshListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean underTouch, byte status, PtrIndicator indicator) {
        Log.i("XPJ", "onUIPositionChange");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
        Log.i("XPJ", "onUIRefreshPrepare");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        Log.i("XPJ", "onUIRefreshBegin");
    }

    @Override
    public void onUIReset(PtrFrameLayout ptrFrameLayout) {
        Log.i("XPJ", "onUIReset");
    }

    /**
     * shouldLoadMore reads this stored reference, so load-more stays off until a manager is set
     * here.
     */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    public void setAdapter(MultiTypeAdapter adapter) {
        // Like the layout manager, the stored adapter must be set before shouldLoadMore can return
        // true.
        this.adapter = adapter;
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }


    public void finishLoad() {
        // canLoad is set before the listeners run, so a listener may start another load from
        // reload().
        canLoad = true;
        refreshLayout.refreshComplete();
        for (RefreshListener l : listeners) {
            l.reload();
        }
    }

    /**
     * Subclasses may override this to supply another header. It runs from initView during
     * construction, before a subclass's own fields are initialized.
     */
    protected PtrUIHandler createRefreshHeader() {
        return new BaseRefreshLoadingYearHeader(getContext());
    }

    public void notifyRefresh() {
        if (supportPullRefresh) {
            if (canLoad) {
                canLoad = false;
                for (RefreshListener l : listeners) {
                    l.refresh();
                }
            }
        }
    }


    public void setIsSupportPullRefresh(boolean isSupportPullRefresh) {
        supportPullRefresh = isSupportPullRefresh;
        if (supportPullRefresh) {
            // The header is cast to View, so createRefreshHeader must return a View or this throws
            // ClassCastException; passing false later does not remove it.
            refreshLayout.setHeaderView((View) refreshHeader);
        }
    }

    /**
     * loadMore is sent when scrolling reaches the end, refresh when an allowed refresh starts, and
     * reload after every finishLoad.
     */
    public interface RefreshListener {
        void loadMore();
        void refresh();
        void reload();
    }
}
