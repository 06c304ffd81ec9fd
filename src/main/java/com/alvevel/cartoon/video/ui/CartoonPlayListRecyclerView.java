/*
 * A load-more RecyclerView that owns its item list and inserts loading placeholders into it as
 * load events arrive. createAdapter must run before setDataSource or setExtraDataSource. It
 * registers the placeholder types, binds the adapter to the internal list and installs it.
 * createLayoutManager chooses a linear or grid layout and gives placeholders a full row in a grid.
 * The methods that change the list call notifyDataSetChanged afterward, the placeholder helpers
 * only once an adapter exists.
 */
package com.alvevel.cartoon.video.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class CartoonPlayListRecyclerView extends LoadMoreRecycleView {
    /**
     * These two static instances act as markers. The add helpers check contains first, so repeated
     * load events never stack a second copy of the same placeholder.
     */
    private static final Object LOADING_AHEAD_ITEM = new LoadingMoreItem("loading_more_ahead");
    private static final Object LOADING_MORE_ITEM = new LoadingMoreItem("loading_more");
    private MultiTypeAdapter<Object> listAdapter;
    private final List<Object> dataSource = new ArrayList();

    public CartoonPlayListRecyclerView(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * Inserting at index 0 puts the placeholder above existing items. The whole adapter is then
     * refreshed instead of sending a single-insert notification.
     */
    private void addLoadingAheadItem() {
        if (!this.dataSource.contains(LOADING_AHEAD_ITEM)) {
            this.dataSource.add(0, LOADING_AHEAD_ITEM);
            if (this.listAdapter != null) {
                this.listAdapter.notifyDataSetChanged();
            }
        }
    }

    private void addLoadingMoreItem() {
        if (!this.dataSource.contains(LOADING_MORE_ITEM)) {
            this.dataSource.add(LOADING_MORE_ITEM);
            if (this.listAdapter != null) {
                this.listAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * onRefresh adds the head placeholder and onLoadMore adds the tail one. onLoadFinished removes
     * both, whichever of them was shown.
     */
    private void initView() {
        addLoadListener(new LoadMoreRecycleView.LoadListener() {

            @Override
            public void onLoadFinished() {
                CartoonPlayListRecyclerView.this.removeLoadingMoreItem();
                CartoonPlayListRecyclerView.this.removeLoadingAheadItem();
            }

            @Override
            public void onLoadMore() {
                CartoonPlayListRecyclerView.this.addLoadingMoreItem();
            }

            @Override
            public void onRefresh() {
                CartoonPlayListRecyclerView.this.addLoadingAheadItem();
            }
        });
    }

    /**
     * The loading and no-more-data types are registered alongside itemClass. The adapter is given
     * this view's dataSource and kept in listAdapter for later notifications.
     */
    public MultiTypeAdapter<Object> createAdapter(Class itemClass, MultiTypeAdapter.ViewHolderCreator viewHolderCreator) {
        MultiTypeAdapter<Object> multiTypeAdapter = new MultiTypeAdapter<>();
        multiTypeAdapter.register(LoadingMoreItem.class, new LoadingMoreViewFactory());
        multiTypeAdapter.register(NoMoreDataViewHolder.NoMoreDataItem.class, new NoMoreDataViewHolder.NoMoreDataViewHolderFactory());
        multiTypeAdapter.register(itemClass, viewHolderCreator);
        multiTypeAdapter.setItems(this.dataSource);
        this.listAdapter = multiTypeAdapter;
        setAdapter(multiTypeAdapter);
        return multiTypeAdapter;
    }

    /**
     * A spanCount of 1 gives a plain vertical list, and any other value gives a grid. For example,
     * with spanCount 3 a LoadingMoreItem at position 9 gets span 3 and fills its own row, while
     * ordinary items take one cell each.
     */
    public LinearLayoutManager createLayoutManager(Context context, final int spanCount) {
        LinearLayoutManager linearLayoutManager;
        if (spanCount == 1) {
            linearLayoutManager = new LinearLayoutManager(context);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                // Loading items span the whole row.
                @Override
                public int getSpanSize(int position) {
                    // dataSource is the same list the adapter shows, so this position indexes it
                    // directly.
                    if (CartoonPlayListRecyclerView.this.dataSource.get(position) instanceof LoadingMoreItem) {
                        return spanCount;
                    }
                    return 1;
                }
            });
            linearLayoutManager = gridLayoutManager;
        }
        setLayoutManager(linearLayoutManager);
        return linearLayoutManager;
    }

    /**
     * Returns the live list, not a copy. Changes made through it appear only after the adapter is
     * notified.
     */
    public List<Object> getDataSource() {
        return this.dataSource;
    }

    /**
     * Removal mirrors the add helpers: the adapter is refreshed only when a placeholder was
     * actually present.
     */
    private void removeLoadingAheadItem() {
        if (this.dataSource.contains(LOADING_AHEAD_ITEM)) {
            this.dataSource.remove(LOADING_AHEAD_ITEM);
            if (this.listAdapter != null) {
                this.listAdapter.notifyDataSetChanged();
            }
        }
    }

    private void removeLoadingMoreItem() {
        if (this.dataSource.contains(LOADING_MORE_ITEM)) {
            this.dataSource.remove(LOADING_MORE_ITEM);
            if (this.listAdapter != null) {
                this.listAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * This replaces everything, including any loading placeholders. It requires createAdapter to
     * have run first, because listAdapter is used without a null check.
     */
    public void setDataSource(List<?> list) {
        this.dataSource.clear();
        this.dataSource.addAll(list);
        this.listAdapter.notifyDataSetChanged();
    }

    /**
     * Appends after every current entry, including a tail placeholder if one is present. Like
     * setDataSource, it needs createAdapter to have run first.
     */
    public void setExtraDataSource(Object item) {
        this.dataSource.add(item);
        this.listAdapter.notifyDataSetChanged();
    }

    public CartoonPlayListRecyclerView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public CartoonPlayListRecyclerView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView();
    }
}
