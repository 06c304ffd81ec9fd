/*
 * Pull-to-refresh wrapper around a StickyGridHeadersGridViewFix grid. It pulls only vertically and
 * reports to StickyNavLayout whether the grid is scrolled to its top.
 */
package com.obvalia.daltenix.talentshow.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.cydevex.ui.widget.StickyNavLayout;
import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshAdapterViewBase;
import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshBase;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public class PullToRefreshStickyHeaderGridView extends PullToRefreshAdapterViewBase<StickyGridHeadersGridViewFix>
        implements StickyNavLayout.InnerScrollable {

    public PullToRefreshStickyHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected StickyGridHeadersGridViewFix createRefreshableView(Context context, AttributeSet attrs) {
        return new StickyGridHeadersGridViewFix(context, attrs);
    }

    @Override
    public boolean isAtTop() {
        StickyGridHeadersGridView gridView = getRefreshableView();
        if (gridView != null) {
            View firstVisibleChild = gridView.getChildAt(gridView.getFirstVisiblePosition());
            if (firstVisibleChild != null) {
                // At the top means the first adapter position is visible and its child sits flush
                // against the top padding; an empty grid also counts.
                return (gridView.getFirstVisiblePosition() == 0 && firstVisibleChild.getTop() == gridView.getPaddingTop())
                        || gridView.getChildCount() == 0;
            }
            // If no child is found at that index, only a grid with no children counts as at the
            // top.
            return gridView.getChildCount() == 0;
        }
        // A missing grid counts as not at the top, so pulling does not start.
        return false;
    }

    @Override
    public PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase.Orientation.VERTICAL;
    }
}
