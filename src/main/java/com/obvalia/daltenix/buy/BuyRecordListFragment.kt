package com.obvalia.daltenix.buy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.buy.model.BookInfo
import com.obvalia.daltenix.readrecord.PbRefreshFooter
import com.obvalia.daltenix.readrecord.PbRefreshHeader

/**
 * One tab of the purchase records: the bought items of one tab type, 20 to a page, with pull to
 * refresh (from offset 0) and load more (from the offset the server last returned). The first page
 * loads once the list is in place.
 */
abstract class BuyRecordListFragment(private val tabType: Int) : Fragment() {

    private var viewModel: BuyRecordViewModel? = null

    /**
     * A refresh replaces the list; a load-more page is appended.
     */
    private var refreshing = true

    /** The adapter of this tab's rows. */
    protected abstract fun createAdapter(): RecyclerView.Adapter<*>

    protected abstract fun appendItems(adapter: RecyclerView.Adapter<*>, items: MutableList<BookInfo>?)

    protected abstract fun clearItems(adapter: RecyclerView.Adapter<*>)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes2.fragment_read_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val model = ViewModelProviders.of(this).get(BuyRecordViewModel::class.java)
        model.setTabType(tabType)
        viewModel = model

        val recyclerView = view.findViewById<RecyclerView>(ViewIds.rvReadRecord)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = createAdapter()

        val refresh = view.findViewById<SmartRefreshLayout>(ViewIds.srlReadRecord)
        refresh.setRefreshFooter(PbRefreshFooter(requireActivity()))
        refresh.setRefreshHeader(PbRefreshHeader(requireActivity()))
        refresh.setEnableRefresh(true)
        refresh.setOnRefreshListener(OnRefreshListener {
            refreshing = true
            model.setOffset(0)
            model.loadRecords()
        })
        refresh.setOnLoadMoreListener(OnLoadMoreListener {
            refreshing = false
            model.loadRecords()
        })

        model.records.observe(viewLifecycleOwner, Observer { ent ->
            val adapter = recyclerView.adapter ?: return@Observer
            if (refreshing) {
                refresh.finishRefresh(0)
                clearItems(adapter)
                view.findViewById<Group>(ViewIds.groupEmpty).visibility =
                    if (ent.contentlist.isNullOrEmpty()) View.VISIBLE else View.GONE
            } else {
                refresh.finishLoadMore()
            }
            if (!ent.more) {
                refresh.setNoMoreData(true)
            }
            appendItems(adapter, ent.contentlist)
        })
        // A failed page shows the empty view and ends the pull in progress.
        model.messages.observe(viewLifecycleOwner, Observer {
            view.findViewById<Group>(ViewIds.groupEmpty).visibility = View.VISIBLE
            refresh.finishRefresh()
            refresh.finishLoadMore()
        })
        refresh.autoRefresh()
    }
}
