/*
 * Wraps a grid as pull-to-refresh content. Each constructor passes its arguments straight to the
 * adapter-view base. createRefreshableView supplies a HeaderGridView, returned as the GridListView
 * type the base is parameterised with, so the header-capable grid is what the widget scrolls.
 */
package cn.cydevex.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import cn.cydevex.ui.widget.list.GridListView;
import cn.cydevex.ui.widget.list.HeaderGridView;

/**
 * Pull-to-refresh around a grid that can hold header rows (a {@link HeaderGridView}).
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridListView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshGridView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected GridListView createRefreshableView(Context context, AttributeSet attrs) {
        return new HeaderGridView(context, attrs);
    }
}
