/*
 * Puts a sticky-header grid inside the pull-to-refresh base with vertical pulling, and marks it as
 * an inner scrollable for StickyNavLayout. The base obtains the inner grid through
 * createRefreshableView, and isAtTop reports whether that grid is scrolled to its very top.
 */
package com.alvevel.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.cydevex.ui.widget.StickyNavLayout;
import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshAdapterViewBase;
import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshBase;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public class PullToRefreshStickyHeaderGridView extends PullToRefreshAdapterViewBase
        implements StickyNavLayout.InnerScrollable {
    public PullToRefreshStickyHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase.Orientation.VERTICAL;
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        // getRefreshableView is cast to StickyGridHeadersGridView in hasPullToTop, so createGridView overrides must
        // return a StickyGridHeadersGridViewFix or subclass.
        return createGridView(context, attrs);
    }

    /**
     * Subclasses may supply a customized grid; it receives the same attrs as this view.
     */
    protected StickyGridHeadersGridViewFix createGridView(Context context, AttributeSet attrs) {
        return new StickyGridHeadersGridViewFix(context, attrs);
    }

    @Override
    public boolean isAtTop() {
        StickyGridHeadersGridView gridView = (StickyGridHeadersGridView) getRefreshableView();
        boolean result = false;
        if (gridView != null) {
            View childAt = gridView.getChildAt(gridView.getFirstVisiblePosition());

            if (childAt == null) {
                // With no child at that index the grid counts as at the top only when it has no
                // children at all.
                result = gridView.getChildCount() == 0;
            } else {
                // Example: first visible position 0 with child top 8 and padding top 8 gives true;
                // a child top of -4 means the row is partly scrolled off and gives false.
                result = ((gridView.getFirstVisiblePosition() == 0)
                        && (childAt.getTop() == gridView.getPaddingTop()))
                        || gridView.getChildCount() == 0;
            }

        }
        return result;
    }
}
