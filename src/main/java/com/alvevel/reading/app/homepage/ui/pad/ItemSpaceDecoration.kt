package com.alvevel.reading.app.homepage.ui.pad

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Spacing of the pad home page's staggered feed (sizes in pixels). Full-span cards are left as
 * their layouts lay them out; the feed's column items get padding at the screen sides, half of
 * space on each side between two columns, and verticalSpace below.
 */
class ItemSpaceDecoration(
    private val space: Int,
    private val padding: Int,
    private val verticalSpace: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutParams = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams ?: return
        if (layoutParams.isFullSpan) {
            return
        }
        val spanCount = (parent.layoutManager as? StaggeredGridLayoutManager)?.spanCount ?: return
        val column = layoutParams.spanIndex
        outRect.left = if (column == 0) padding else space / 2
        outRect.right = if (column == spanCount - 1) padding else space / 2
        outRect.bottom = verticalSpace
    }
}
