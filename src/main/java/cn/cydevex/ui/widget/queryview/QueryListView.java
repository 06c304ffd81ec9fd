/*
 * Wraps a pull-to-refresh list and hands query binding, refreshing and pull-mode changes to a
 * QueryViewHelper built in each constructor. Beyond what the grid variant offers, it can turn
 * pulling from the start back on directly, and it reports this view's own scroll changes to one
 * optional listener. Call startQuery first, then refresh or change modes, and call clear last,
 * since clear drops the helper.
 */
package cn.cydevex.ui.widget.queryview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshListView;

import app.feature.query.ListQueryable;
import app.widget.BaseListAdapter;
import app.widget.Clearable;

public class QueryListView extends PullToRefreshListView implements Clearable {
    private QueryViewHelper helper;
    private OnScrollChangeListener scrollListener;

    public QueryListView(Context context) {
        super(context);
        initView(context);
    }

    public QueryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        helper = new QueryViewHelper(context, this);

        // The transparent cache color and selector drop the default row highlight, and blocking
        // descendant focus keeps child views from taking focus.
        ListView listView = getRefreshableView();
        listView.setCacheColorHint(0x00000000);
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        listView.setSelector(android.R.color.transparent);
        listView.setDivider(null);
    }

    public void disablePullFromStart() {
        helper.disablePullFromStart();
    }

    public void enablePullFromStart() {
        helper.enablePullFromStart();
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
     * Resetting the selection to position 0 moves the list to the top before the refreshing state
     * starts.
     */
    public void scrollToTop() {
        ((ListView) getRefreshableView()).setSelection(0);
        helper.completeRefresh();
    }

    @Override
    public void clear() {
        if (null != helper) {
            helper.release();
            helper = null;
        }
    }

    /**
     * Reports scrolling of this wrapper view itself, not of the inner list's items. The superclass
     * runs first, and the listener is optional.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != scrollListener) {
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public void setLoadMoreOnLastItemVisible(boolean flag) {
        helper.setLoadMoreEnabled(flag);
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null stops the reports.
     */
    public void setScrollChangeListener(OnScrollChangeListener scrollChangeListener) {
        this.scrollListener = scrollChangeListener;
    }

    public interface OnScrollChangeListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
