/*
 * Binds hot search keywords into rows that show the title and a fire icon when an image value is
 * present. Clicks go to HotKeywordClickListener.
 */
package com.obvalia.daltenix.search.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alvevel.business.recycler.BaseRecyclerAdapter
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.search.model.HotKeyword

/**
 * 搜索热门推荐
 */
class HotKeywordAdapter(items: List<HotKeyword>?) : BaseRecyclerAdapter<HotKeyword>(items) {

    override fun getItemLayout(resid: Int): Int {
        return LayoutRes2.pb_item_search_hot_rec
    }

    override fun bindItem(holder: SimpleViewHolder?, data: HotKeyword, index: Int) {
        holder?.let {
            val textview = it.findView(ViewIds.tvRecWord) as TextView
            val ivFire = it.findView(ViewIds.ivFire) as ImageView
            textview.text = data.title
            // The icon is shown only when img has non-blank text, so null, "" or spaces hide it.
            // Both branches set visibility because recycled rows keep their old state.
            if (data.img.isNullOrBlank() || data.img?.isEmpty() == true) {
                ivFire.visibility = View.GONE
            } else {
                ivFire.visibility = View.VISIBLE
            }
        }
        // A new listener is set on each bind, so a recycled row posts its current keyword.
        holder?.itemView?.setOnClickListener(HotKeywordClickListener(data))
    }


}
