/*
 * Binds the purchase record list to CartoonBookAdapter for tab type 0. The base fragment builds
 * the adapter through createAdapter, then clears and appends rows through the other overrides.
 */
package com.obvalia.daltenix.buy

import androidx.recyclerview.widget.RecyclerView
import com.obvalia.daltenix.buy.model.BookInfo

/**
 * The "精品课程" tab of the purchase records (tab type 0): the bought courses.
 */
class VideoManager : BuyRecordListFragment(TAB_TYPE) {

    override fun createAdapter(): RecyclerView.Adapter<*> = CartoonBookAdapter(ArrayList())

    override fun appendItems(adapter: RecyclerView.Adapter<*>, items: MutableList<BookInfo>?) {
        (adapter as CartoonBookAdapter).appendData(items)
    }

    override fun clearItems(adapter: RecyclerView.Adapter<*>) {
        (adapter as CartoonBookAdapter).clearData()
    }

    companion object {
        private const val TAB_TYPE = 0

        @JvmStatic
        fun newInstance(): VideoManager = VideoManager()
    }
}
