/*
 * Lists purchased picture books drawn with BookViewV2. Each BookInfo is copied into a
 * BookViewV2.BookInfo2 holding the cover, difficulty icon and difficulty name, and is shown with
 * its title. A tap routes to the book unless its state is 1, in which case a toast is shown
 * instead. appendData and clearData grow and reset the list.
 */
package com.obvalia.daltenix.buy

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.router2.Router
import com.alvevel.business.recycler.BaseRecyclerAdapter
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.buy.model.BookInfo
import com.obvalia.daltenix.newpicturebook.allbook.ui.BookViewV2
import com.obvalia.utils.toast.ToastManager

class RecordBookAdapter(data: MutableList<BookInfo>) : BaseRecyclerAdapter<BookInfo>(data) {
    override fun getItemLayout(position: Int): Int {
        return LayoutRes2.item_buy_record
    }

    fun appendData(list: MutableList<BookInfo>?) {
        if (items == null) {
            items = ArrayList()
        }
        list?.apply {
            // Read before addAll so the notification covers only the appended rows; a null list is
            // ignored.
            val startPos = items.size;
            items.addAll(list)
            notifyItemRangeInserted(startPos, list.size)
        }
    }

    fun clearData() {
        items?.clear()
        notifyDataSetChanged()
    }

    override fun bindItem(holder: SimpleViewHolder?, item: BookInfo, position: Int) {
        holder?.apply {
            val bookView = findView(ViewIds.bookViewBuy) as BookViewV2
            val titleTv = findView(ViewIds.tvBuyTitle) as TextView
            // A fresh BookInfo2 is built on every bind; the difficulty name goes into recordKey,
            // and recordType is always 0 here.
            val bookInfo = BookViewV2.BookInfo2().apply {
                coverUrl = item.cover
                iconUrl = item.difficultypic
                recordKey = item.difficultyname
                recordType = 0
            }
            bookView.setData(bookInfo)
            titleTv.text = item.title
        }

        holder?.itemView?.setOnClickListener(RecordItemClickListener(item))
    }

    private class RecordItemClickListener(private val bookInfo: BookInfo) : View.OnClickListener {
        override fun onClick(view: View?) {
            // State 1 blocks navigation with a short toast; any other state opens bookInfo.route
            // with the view's context cast to Activity.
            if (bookInfo.state == 1) {
                ToastManager.showShort("该绘本已下架")
            } else {
                Router.getInstance().open(view?.context as Activity, bookInfo.route)
            }
        }
    }
}
