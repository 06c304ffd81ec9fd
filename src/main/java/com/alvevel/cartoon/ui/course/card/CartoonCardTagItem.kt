/*
 * A card view holding a horizontal list of tags. The constructor inflates the layout, sets a
 * horizontal linear layout manager and adds a spacing decoration. setTagItems then builds a
 * TagAdapter from the given list and attaches it. type exposes feedType read-only.
 */
package com.alvevel.cartoon.ui.course.card

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res3.LayoutId
import app.res3.ViewIds
import com.alvevel.cartoon.model.course.TagItem
import com.alvevel.cartoon.ui.course.card.element.TagAdapter
import app.util.DeviceUtils

class CartoonCardTagItem @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attributes, defStyle) {
    val type: Long
        get() = feedType

    var feedType = 0L
    private var tagAdapter: TagAdapter? = null
    /**
     * Needs calling before the list lays out items, because the decoration reads tagAdapter with
     * !! and throws while it is null.
     */
    fun setTagItems(itemsBean: List<TagItem>) {
        itemsBean.toMutableList()
        tagAdapter = TagAdapter(itemsBean)
        findViewById<RecyclerView>(ViewIds.rvTagList).adapter = tagAdapter
    }
    init {
        val itemsBean = ArrayList<TagItem>()
        View.inflate(context, LayoutId.cartoon_card_tag_item, this)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(ViewIds.rvTagList).layoutManager = layoutManager
        findViewById<RecyclerView>(ViewIds.rvTagList).addItemDecoration(object : RecyclerView.ItemDecoration() {
            // leftPadding (12dp) pads the outer edges, and rightPadding (14dp) is the gap before
            // every later tag.
            private val leftPadding = DeviceUtils.dpToPx(12.0f, context)
            private val rightPadding: Int = DeviceUtils.dpToPx(14.0f, context)
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = layoutManager.getPosition(view)
                // With three tags, position 0 gets 12dp on the left, positions 1 and 2 get 14dp on
                // the left, and position 2 also gets 12dp on the right.
                if (position == 0) {
                    outRect.left = leftPadding
                } else {
                    outRect.left = rightPadding
                }
                if (position == tagAdapter!!.itemCount - 1) {
                    outRect.right = leftPadding
                }

            }
        })

    }
}
