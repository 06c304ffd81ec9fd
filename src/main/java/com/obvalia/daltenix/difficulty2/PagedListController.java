/*
 * Connects a paged ApiQuery to the recycler view. bindData shows any items already loaded, wires
 * the load-more, pull-to-refresh and reload gestures to the query, and subscribes to its finish
 * events. When a query finishes, the view's loading state is ended and the optional callback hears
 * of success or failure. bindData must run before unregisterListener, which uses the stored query.
 */
package com.obvalia.daltenix.difficulty2;

import com.obvalia.network.Util;
import com.obvalia.daltenix.base.ui.RefreshRecycleView;
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter;
import com.obvalia.daltenix.newpicturebook.allbook.ui.AllDalteNixRecyclerView;

import app.feature.query.ListQueryable;
import app.net.ApiQuery;

import java.util.ArrayList;

public class PagedListController<T> {

    public interface Listener {
        void onLoaded();

        void onLoadFailed(boolean isNetworkError, String errorMsg);
    }

    private ApiQuery<T> dataSource;
    private AllDalteNixRecyclerView recyclerView;
    private Listener callback;

    private void registerListener(boolean isSupportPullRefresh) {
        dataSource.registerOnQueryFinishListener(queryListener);
        recyclerView.addListener(new RefreshRecycleView.RefreshListener() {
            @Override
            public void loadMore() {
                if (dataSource != null) {
                    dataSource.queryMore();
                }
            }

            @Override
            public void reload() {
                // Reload only syncs the view's more-pages flag with the query; it sends no
                // request.
                recyclerView.setHasMore(dataSource.hasMore());
            }

            @Override
            public void refresh() {
                if (dataSource != null) {
                    dataSource.refresh();
                }
            }
        });

        recyclerView.setIsSupportPullRefresh(isSupportPullRefresh);
    }

    public void unregisterListener() {
        dataSource.unregisterOnQueryFinishedListener(queryListener);
    }

    public void setListener(Listener callback) {
        this.callback = callback;
    }

    /**
     * Created together with the controller, so the same instance is both registered and later
     * unregistered.
     */
    private ListQueryable.OnQueryFinishedListener queryListener = new ListQueryable.OnQueryFinishedListener() {
        @Override
        public void onFinished(boolean success, boolean showLoading, String errormsg) {
            recyclerView.finishLoad();
            if (success) {
                if (callback != null) {
                    callback.onLoaded();
                }
            } else {
                if (callback != null) {
                    // The first argument is the result of the network connectivity check on the
                    // view's context.
                    callback.onLoadFailed(Util.isNetWorkConnected(recyclerView.getContext()), errormsg);
                }
            }
        }
    };

    /**
     * Copies the query's current items into a list for the view only when there are some; an empty
     * query leaves the view's data as it is until the next load.
     */
    public void bindData(ApiQuery<T> dataSource, AllDalteNixRecyclerView recyclerView, MultiTypeAdapter adapter, boolean isSupportPullRefresh) {
        this.dataSource = dataSource;
        this.recyclerView = recyclerView;

        if (dataSource.itemCount() > 0) {
            ArrayList<Object> dataList = new ArrayList<>();
            for (int i = 0; i < dataSource.itemCount(); i++) {
                dataList.add(dataSource.itemAt(i));
            }
            recyclerView.setDataSource(dataList);
        }

        registerListener(isSupportPullRefresh);
    }
}
