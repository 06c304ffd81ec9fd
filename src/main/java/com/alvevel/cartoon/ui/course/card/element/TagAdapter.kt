/*
 * A recycler adapter that shows each TagItem's tag title in the cartoon_tag layout and gives every
 * row its own TagClickListener.
 */
package com.alvevel.cartoon.ui.course.card.element

import android.widget.TextView
import com.alvevel.business.recycler.BaseRecyclerAdapter
import com.alvevel.cartoon.model.course.TagItem
import app.res3.LayoutId

class TagAdapter(data: List<TagItem>) : BaseRecyclerAdapter<TagItem>(data) {
    override fun getItemLayout(viewType: Int): Int {
        return LayoutId.cartoon_tag
    }

    override fun bindItem(holder: BaseRecyclerAdapter.SimpleViewHolder?, data: TagItem, index: Int) {
        // The cast needs a non-null holder whose item view is a TextView, so the layout's root
        // must be a TextView or this line throws.
        var textView: TextView = holder?.itemView as TextView
        textView.setText(data.tag?.title)
        textView.setOnClickListener(TagClickListener(textView, data))
    }
}
