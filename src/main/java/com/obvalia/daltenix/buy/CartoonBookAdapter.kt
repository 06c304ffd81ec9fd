/*
 * Lists purchased picture books as rows with a rounded cover, a title and a description, and opens
 * each book's route when a row is tapped. appendData adds pages of items at the end with range
 * notifications, while clearData empties the list and forces a full refresh.
 */
package com.obvalia.daltenix.buy

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.router2.Router
import com.alvevel.business.app.AppInstance
import com.alvevel.business.recycler.BaseRecyclerAdapter
import com.alvevel.business.widget.CornerImageView
import com.obvalia.daltenix.DrawableIds
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.buy.model.BookInfo
import com.obvalia.utils.AppContext
import com.obvalia.utils.DisplayUtils

class CartoonBookAdapter(data: MutableList<BookInfo>) : BaseRecyclerAdapter<BookInfo>(data) {

    /**
     * 12 dp converted to pixels once with the app context, then used as the radius for all four
     * cover corners.
     */
    private val padding: Int = DisplayUtils.dp2px(12f, AppContext.getContext())
    override fun getItemLayout(position: Int): Int {
        return LayoutRes2.item_buy_cartoon
    }

    fun appendData(list: MutableList<BookInfo>?) {
        if (items == null) {
            items = ArrayList()
        }
        list?.apply {
            // Taken before addAll so the notification starts at the first new row; for example, 5
            // existing items plus 3 new ones give notifyItemRangeInserted(5, 3). A null list
            // changes nothing.
            val insertPos = items.size
            items.addAll(list)
            notifyItemRangeInserted(insertPos, list.size)
        }
    }

    fun clearData() {
        items?.clear()
        notifyDataSetChanged()
    }

    override fun bindItem(holder: SimpleViewHolder?, item: BookInfo, position: Int) {
        holder?.apply {
            val coverView = findView(ViewIds.ivCover) as CornerImageView
            val titleView = findView(ViewIds.tvTitle) as TextView
            val desView = findView(ViewIds.tvDes) as TextView
            coverView.setCorners(padding, padding, padding, padding)
            AppInstance.getAppComponent().socialService.loadImage(item.cover, coverView, DrawableIds.daltenix_book_cover_default)
            titleView.text = item.title
            desView.text = item.desc
        }
        // Each bind installs a new listener that holds the current item, so a recycled row opens
        // the book it now shows.
        holder?.itemView?.setOnClickListener(CartoonItemClickListener(item))
    }

    private class CartoonItemClickListener(private val bookInfo: BookInfo) : View.OnClickListener {
        override fun onClick(view: View?) {
            Router.getInstance().open(view?.context as Activity, bookInfo.route)
        }
    }
}
