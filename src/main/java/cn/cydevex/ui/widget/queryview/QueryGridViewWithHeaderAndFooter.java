/*
 * Gives a pull-to-refresh grid with header and footer support the same transparent styling,
 * helper-owned pull handling and clear behavior as the plain query grid. Apart from clear, it
 * exposes only the load-more switch.
 */
package cn.cydevex.ui.widget.queryview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshGridViewWithHeaderAndFooter;

import app.widget.Clearable;

public class QueryGridViewWithHeaderAndFooter extends PullToRefreshGridViewWithHeaderAndFooter implements Clearable {
    private QueryViewHelper helper;

    public QueryGridViewWithHeaderAndFooter(Context context) {
        super(context);
        initView(context);
    }

    public QueryGridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Blocks focus on child views and makes the item highlights transparent.
     */
    private void initView(Context context) {
        helper = new QueryViewHelper(context, this);

        GridView gridView = getRefreshableView();
        gridView.setCacheColorHint(0x00000000);
        gridView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        gridView.setSelector(android.R.color.transparent);
    }

    /**
     * After this the helper is null, so setLoadMoreOnLastItemVisible must not be called again.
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
