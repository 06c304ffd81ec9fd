/*
 * Wraps a pull-to-refresh grid and hands query binding, refreshing and pull-mode changes to a
 * QueryViewHelper built in each constructor. Callers bind a query and adapter with startQuery and
 * then drive refreshes. clear releases the helper, after which the methods that delegate to it can
 * no longer be used.
 */
package cn.cydevex.ui.widget.queryview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.cydevex.ui.widget.list.HeaderGridView;
import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshGridView;

import app.feature.query.ListQueryable;
import app.widget.BaseListAdapter;
import app.widget.Clearable;

public class QueryGridView extends PullToRefreshGridView implements Clearable {
    private QueryViewHelper helper;

    public QueryGridView(Context context) {
        super(context);
        initView(context);
    }

    public QueryGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Makes the grid's item background transparent, including its scroll cache and selector, and
     * blocks focus on child views so rows cannot take focus from the grid.
     */
    private void initView(Context context) {
        helper = new QueryViewHelper(context, this);

        GridView gridView = getRefreshableView();
        gridView.setCacheColorHint(0x00000000);
        gridView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        gridView.setSelector(android.R.color.transparent);
    }

    public void disablePullFromStart() {
        helper.disablePullFromStart();
    }

    public void startQuery(ListQueryable query, BaseListAdapter adapter) {
        helper.bindQuery(query, adapter);
    }

    /** Same as startQuery. */
    public void init(ListQueryable query, BaseListAdapter adapter) {
        startQuery(query, adapter);
    }

    /** Shows the refreshing header and has the query refresh from its first page. */
    public void refresh() {
        helper.completeRefresh();
    }

    public void reload() {
        refresh();
    }

    /** Lets the list be pulled down to refresh again. */
    public void enableRefresh() {
        helper.enablePullFromStart();
    }

    /** Stops the list from being pulled down to refresh; loading more at the end stays. */
    public void disableRefresh() {
        helper.disablePullFromStart();
    }

    /**
     * Relies on the refreshable view being a HeaderGridView. The jump to position 0 is followed by
     * starting the refreshing state.
     */
    public void scrollToTop() {
        ((HeaderGridView) getRefreshableView()).setSelection(0);
        helper.completeRefresh();
    }

    /**
     * Nulling the helper makes repeated calls do nothing. Every other method here delegates to the
     * helper, so none of them may be called after this.
     */
    @Override
    public void clear() {
        if (null != helper) {
            helper.release();
            helper = null;
        }
    }

    public void setLoadMoreOnLastItemVisible(boolean flag) {
        helper.setLoadMoreEnabled(flag);
    }
}
