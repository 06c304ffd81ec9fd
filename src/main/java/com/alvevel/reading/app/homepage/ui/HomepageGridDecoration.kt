package com.alvevel.reading.app.homepage.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Spacing of the home page's staggered feed (sizes in pixels). Full-span cards are left as their
 * layouts lay them out; the feed's column items get edge at the screen sides, half of gap on each
 * side between two columns, and gap below.
 */
class HomepageGridDecoration(private val edge: Int, private val gap: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutParams = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams ?: return
        if (layoutParams.isFullSpan) {
            return
        }
        val spanCount = (parent.layoutManager as? StaggeredGridLayoutManager)?.spanCount ?: return
        val column = layoutParams.spanIndex
        outRect.left = if (column == 0) edge else gap / 2
        outRect.right = if (column == spanCount - 1) edge else gap / 2
        outRect.bottom = gap
    }
}
