/*
 * A refreshing recycler view that owns the one list its adapter displays. setupAdapter gives the
 * adapter this same list, so setDataSource and the loading-more helpers change it in place and
 * then notify. On loadMore a placeholder item is appended, and on reload it is removed. It is
 * drawn by LoadingMoreViewFactory and spans a full grid row. setupAdapter must run before
 * setDataSource, which calls the adapter without a null check.
 */
package com.obvalia.daltenix.newpicturebook.allbook.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obvalia.daltenix.base.ui.RefreshRecycleView;
import com.obvalia.daltenix.booklist.beans.EngBookName;
import com.obvalia.daltenix.booklist.ui.holder.LoadingMoreViewFactory;
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class AllDalteNixRecyclerView extends RefreshRecycleView {
    /**
     * A single placeholder instance, looked up in the list by contains and remove.
     */
    private static final Object LOADING_MORE_ITEM = new EngBookName("loading_more");
    /**
     * Final, and only cleared and refilled, so the adapter keeps seeing the current contents.
     */
    private final List<Object> dataSource = new ArrayList<>();

    private MultiTypeAdapter<Object> multiTypeAdapter;

    /**
     * Called from every constructor. loadMore shows the placeholder, reload hides it, and refresh
     * does nothing here.
     */
    private void initView() {

        addListener(new RefreshRecycleView.RefreshListener() {
            @Override
            public void reload() {
                hideLoadingMore();
            }

            @Override
            public void loadMore() {
                showLoadingMore();

            }

            @Override
            public void refresh() {
            }
        });
    }

    public AllDalteNixRecyclerView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void showLoadingMore() {
        // The contains check keeps the list from ever holding two placeholders.
        if (!dataSource.contains(LOADING_MORE_ITEM)) {
            dataSource.add(LOADING_MORE_ITEM);
            if (null != multiTypeAdapter) {
                multiTypeAdapter.notifyDataSetChanged();
            }
        }
    }

    private void hideLoadingMore() {
        if (dataSource.contains(LOADING_MORE_ITEM)) {
            dataSource.remove(LOADING_MORE_ITEM);
            if (null != multiTypeAdapter) {
                multiTypeAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Returns the live list rather than a copy, so callers see exactly what the adapter shows.
     */
    public List<Object> getDataSource() {
        return dataSource;
    }

    /**
     * Copies the caller's elements, so later changes to the caller's list have no effect. The
     * placeholder disappears unless the new list contains it.
     */
    public void setDataSource(List<Object> dataSource) {
        this.dataSource.clear();
        this.dataSource.addAll(dataSource);
        multiTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void setIsSupportPullRefresh(boolean is) {
        super.setIsSupportPullRefresh(is);
    }

    public MultiTypeAdapter<Object> setupAdapter(Class c, MultiTypeAdapter.ViewHolderFactory factory) {
        MultiTypeAdapter<Object> adapter = new MultiTypeAdapter<>();
        // Any EngBookName item is drawn as the loading-more row, and items of class c use the
        // given factory.
        adapter.registerType(EngBookName.class, new LoadingMoreViewFactory());
        adapter.registerType(c, factory);

        adapter.setItems(dataSource);
        multiTypeAdapter = adapter;
        setAdapter(adapter);
        return adapter;
    }

    public LinearLayoutManager setupLayoutManager(Context context, final int columnCount) {
        LinearLayoutManager manager;
        // One column uses a plain linear list. Example with 3 columns: each book takes 1 span and
        // the placeholder takes 3, so it sits on its own row.
        if (columnCount == 1) {
            manager = new LinearLayoutManager(context);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, columnCount);
            // the loading-more row spans the whole line
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return dataSource.get(position) instanceof EngBookName ? columnCount : 1;
                }
            });
            manager = gridLayoutManager;
        }

        setLayoutManager(manager);
        return manager;
    }

    public AllDalteNixRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AllDalteNixRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
