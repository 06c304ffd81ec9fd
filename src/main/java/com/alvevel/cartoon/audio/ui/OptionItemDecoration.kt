package com.alvevel.cartoon.audio.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obvalia.utils.DisplayUtils

/**
 * Spacing of the sleep-timer options: a 1dp gap above every option but the first.
 */
class OptionItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = DisplayUtils.dpToPx(1f, view.context)
        }
    }
}
