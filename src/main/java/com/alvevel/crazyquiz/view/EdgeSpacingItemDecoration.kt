package com.alvevel.crazyquiz.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * An edge left at 0 gets no extra spacing.
 */
class EdgeSpacingItemDecoration(
    private var left: Int = 0,
    private var right: Int = 0,
    private var top: Int = 0,
    private var bottom: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // Only the first item gets top/left spacing and only the last one bottom/right spacing.
        val itemPosition = parent.getChildAdapterPosition(view)
        // With a single item, position 0 is both first and last, so it gets spacing on all edges.
        if (itemPosition == 0) {
            outRect.top = top
            outRect.left = left
        }
        if (itemPosition + 1 == parent.adapter?.itemCount) {
            outRect.bottom = bottom
            outRect.right = right
        }
    }
}
