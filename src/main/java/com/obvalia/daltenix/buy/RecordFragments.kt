/*
 * Binds the purchase record list to RecordBookAdapter for tab type 1. The base fragment builds the
 * adapter through createAdapter, then clears and appends rows through the other overrides.
 */
package com.obvalia.daltenix.buy

import androidx.recyclerview.widget.RecyclerView
import com.obvalia.daltenix.buy.model.BookInfo

/**
 * The "电子绘本" tab of the purchase records (tab type 1): the bought picture books.
 */
class RecordFragments : BuyRecordListFragment(TAB_TYPE) {

    override fun createAdapter(): RecyclerView.Adapter<*> = RecordBookAdapter(ArrayList())

    override fun appendItems(adapter: RecyclerView.Adapter<*>, items: MutableList<BookInfo>?) {
        (adapter as RecordBookAdapter).appendData(items)
    }

    override fun clearItems(adapter: RecyclerView.Adapter<*>) {
        (adapter as RecordBookAdapter).clearData()
    }

    companion object {
        private const val TAB_TYPE = 1

        @JvmStatic
        fun newInstance(): RecordFragments = RecordFragments()
    }
}
