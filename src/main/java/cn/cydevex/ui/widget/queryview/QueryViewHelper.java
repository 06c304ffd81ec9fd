/*
 * Connects a pull-to-refresh adapter view to a ListQueryable and its adapter. bindQuery installs
 * the pull and last-item listeners, attaches the query and swaps in the adapter. After that,
 * pulling down refreshes the query, while pulling up or reaching the last item loads more. Query
 * callbacks end the refreshing state and recompute the allowed pull directions from hasMore.
 * release detaches the query and empties the adapter.
 */
package cn.cydevex.ui.widget.queryview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.AbsListView;

import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshAdapterViewBase;
import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshBase;

import com.obvalia.utils.toast.ToastManager;

import app.feature.query.DataSource;
import app.feature.query.ListQueryable;
import app.widget.BaseListAdapter;

class QueryViewHelper implements ListQueryable.OnQueryFinishedListener,
        ListQueryable.OnClearListener, DataSource.DataListListener {
    private PullToRefreshAdapterViewBase refreshView;
    private ListQueryable query;
    private BaseListAdapter adapter;

    /**
     * Gates only the automatic load-more paths, from last-item visibility and from list updates;
     * pulling up still calls queryMore.
     */
    private boolean loadMoreEnabled = true;

    QueryViewHelper(Context context, PullToRefreshAdapterViewBase listView) {
        refreshView = listView;
    }

    /**
     * Cancels the running query and removes this helper from each of its listener lists before
     * dropping the reference.
     */
    private void detachQuery() {
        if (query != null) {
            query.cancelQuery();
            query.unregisterOnQueryFinishedListener(this);
            query.unregisterOnClearListener(this);
            query.unregisterOnListUpdateListener(this);
            query = null;
        }
    }

    private void bindRefreshListeners() {
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener<AbsListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<AbsListView> refreshView) {
                if (null != query) {
                    query.queryMore();
                }
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<AbsListView> refreshView) {
                if (null != query) {
                    query.refresh();
                }
            }
        });
        refreshView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!loadMoreEnabled) {
                    return;
                }

                if (null != query && query.hasMore()) {
                    query.queryMore();
                }
            }
        });
    }

    private void attachQuery(ListQueryable query) {
        // Rebinding the same query leaves its listeners and the refreshing state as they are.
        if (this.query == query) {
            return;
        }
        detachQuery();
        this.query = query;
        this.query.registerOnQueryFinishListener(this);
        this.query.registerOnClearListener(this);
        // Ends any refreshing state left from the previous query and sets the pull directions for
        // the new one.
        refreshView.onRefreshComplete();
        updateRefreshMode();
    }

    /**
     * Adds or removes only the end direction based on hasMore and keeps the start direction as it
     * was. For example, PULL_FROM_START with more pages becomes BOTH, and BOTH without more pages
     * becomes PULL_FROM_START; other modes pass through unchanged. Needs a non-null query.
     */
    private void updateRefreshMode() {
        PullToRefreshBase.Mode mode = refreshView.getMode();
        if (query.hasMore()) {
            if (PullToRefreshBase.Mode.PULL_FROM_START == mode) {
                mode = PullToRefreshBase.Mode.BOTH;
            } else if (PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY == mode) {
                mode = PullToRefreshBase.Mode.PULL_FROM_END;
            }
        } else {
            if (PullToRefreshBase.Mode.BOTH == mode) {
                mode = PullToRefreshBase.Mode.PULL_FROM_START;
            } else if (PullToRefreshBase.Mode.PULL_FROM_END == mode) {
                mode = PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY;
            }
        }
        refreshView.setMode(mode);
    }

    @Override
    public void onFinished(boolean success, boolean noMore, String message) {
        refreshView.onRefreshComplete();
        updateRefreshMode();
        if (!success && !TextUtils.isEmpty(message)) {
            ToastManager.showShort(message);
        }
    }

    @Override
    public void onListUpdate() {
        if (!loadMoreEnabled) {
            return;
        }
        if (refreshView != null && refreshView.isLastItemVisible() && null != query && query.hasMore()) {
            query.queryMore();
        }
    }


    @Override
    public void onClear() {
        refreshView.onRefreshComplete();
        updateRefreshMode();
    }

    /**
     * Mirrors updateRefreshMode for the start direction: BOTH becomes PULL_FROM_END and
     * PULL_FROM_START becomes MANUAL_REFRESH_ONLY, while end pulling stays as it was.
     */
    public void disablePullFromStart() {
        PullToRefreshBase.Mode mode = refreshView.getMode();
        if (PullToRefreshBase.Mode.BOTH == mode) {
            mode = PullToRefreshBase.Mode.PULL_FROM_END;
        } else if (PullToRefreshBase.Mode.PULL_FROM_START == mode) {
            mode = PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY;
        }

        refreshView.setMode(mode);
    }

    public void enablePullFromStart() {
        PullToRefreshBase.Mode mode = refreshView.getMode();
        if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            mode = PullToRefreshBase.Mode.BOTH;
        } else if (mode == PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY) {
            mode = PullToRefreshBase.Mode.PULL_FROM_START;
        }
        refreshView.setMode(mode);
    }


    void release() {
        detachQuery();
        if (null != adapter) {
            adapter.clear();
            adapter.removeListener(this);
            adapter = null;
        }
    }

    void bindQuery(ListQueryable query, BaseListAdapter adapter) {
        bindRefreshListeners();
        attachQuery(query);
        // Removing the helper from the old adapter first keeps that adapter's updates from
        // triggering load-more for the new query. The old adapter itself is not cleared.
        if (null != this.adapter) {
            this.adapter.removeListener(this);
        }
        this.adapter = adapter;
        refreshView.setAdapter(this.adapter);
        this.adapter.addListener(this);
    }

    void completeRefresh() {
        refreshView.setRefreshing();
    }

    void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }
}
