/*
 * Wraps a GridViewWithHeaderAndFooter from the cube views library as pull-to-refresh content. The
 * constructors only forward to the adapter-view base. createRefreshableView builds the grid from
 * the same context and attributes, which makes it the one place to change or configure that grid.
 */
package cn.cydevex.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

/**
 * Pull-to-refresh around a grid with header and footer rows.
 */
public class PullToRefreshGridViewWithHeaderAndFooter extends PullToRefreshAdapterViewBase<GridViewWithHeaderAndFooter> {

    public PullToRefreshGridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public PullToRefreshGridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshGridViewWithHeaderAndFooter(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        return new GridViewWithHeaderAndFooter(context, attrs);
    }
}
