/*
 * Decides whether a RecyclerView's layout manager is showing the last adapter item, for the
 * LayoutManagerChecker contract. Staggered grids reduce the last visible position of every span to
 * one value. Linear managers use their single last visible position, and grid managers extend
 * LinearLayoutManager, so they take that branch too. A null manager or any other manager type
 * reports false.
 */
package com.alvevel.reading.app.homepage.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alvevel.business.refresh.LayoutManagerChecker;
import com.alvevel.reading.app.ybook.MathUtil;

import org.jetbrains.annotations.Nullable;

public final class ScrollEndChecker implements LayoutManagerChecker {
    @Override
    public boolean isAtEnd(@Nullable RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // The array has one slot per span, and findLastVisibleItemPositions fills each slot
            // with that span's last visible position. MathUtil.max reduces the slots to one value:
            // with 20 items and spans showing 18 and 19, a result of 19 meets itemCount - 1 and
            // the list counts as at its end.
            int max = MathUtil.max(staggeredGridLayoutManager.findLastVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]));
            int childCount = staggeredGridLayoutManager.getChildCount();
            int itemCount = staggeredGridLayoutManager.getItemCount();
            // If no children are attached, nothing is laid out, so a staggered grid reports false
            // even when its adapter is empty.
            if (childCount <= 0 || max < itemCount - 1) {
                return false;
            }
        } else {
            if (!(layoutManager instanceof LinearLayoutManager)) {
                return false;
            }
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            linearLayoutManager.getChildCount();
            int itemCount = linearLayoutManager.getItemCount();
            int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            // With an empty adapter, findLastVisibleItemPosition returns RecyclerView.NO_POSITION
            // (-1), which is not below itemCount - 1 = -1, so an empty linear list reports true.
            if (lastVisiblePosition < itemCount - 1) {
                return false;
            }
        }
        return true;
    }
}
