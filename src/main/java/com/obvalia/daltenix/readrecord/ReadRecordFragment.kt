/*
 * Hosts the reading-record list for one book type, paging results from ReadRecordViewModel into a
 * ReadRecordAdapter inside a pull-to-refresh layout. A pull sets refreshing, resets the offset to
 * 0 and loads, and the records observer then clears the list before appending. A load-more clears
 * refreshing, so its result is appended to the existing rows. The refreshing flag is shared
 * between the listeners and the observer, and it is set before loadRecords runs so the answer is
 * handled in the right mode. Phones get a single column and tablets a two-column grid, each with
 * its own spacing.
 */
package com.obvalia.daltenix.readrecord

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.daltenix.fragment.LazyFragment
import app.util.DeviceUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.newpicturebook.model.BookInfo
import com.obvalia.daltenix.readrecord.model.ReadRecordEnt

class ReadRecordFragment : LazyFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes2.fragment_read_record, container, false)
    }

    companion object Factory {
        /**
         * The book type travels in the arguments under key_book_type so it survives fragment
         * recreation. onViewCreated copies it into the ViewModel, with 0 as the default.
         */
        fun newInstance(bookType: Int): ReadRecordFragment {
            val fragment = ReadRecordFragment()
            val args = Bundle()
            args.putInt("key_book_type", bookType)
            fragment.arguments = args
            return fragment
        }
    }

    private var viewModel: ReadRecordViewModel? = null
    /**
     * Starts true because the first load comes from autoRefresh, whose result must replace rows
     * rather than append to them.
     */
    private var refreshing = true
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here. The ViewModel and its bookType are set before observing, and the
        // adapter and refresh listeners are installed before autoRefresh triggers the first
        // loadRecords, because the observer casts the adapter without a null check.
        viewModel = ViewModelProviders.of(this).get(ReadRecordViewModel::class.java)
        viewModel?.bookType = arguments?.getInt("key_book_type", 0) ?: 0
        observeViewModel()
        setupRefreshAndList()
        view.findViewById<SmartRefreshLayout?>(ViewIds.srlReadRecord)?.autoRefresh()


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun loadData() {

    }


    private fun observeViewModel() {
        viewModel?.records?.observe(viewLifecycleOwner, Observer<ReadRecordEnt> { ent ->
            val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.rvReadRecord)
            val adapter = recyclerView.adapter as ReadRecordAdapter

            adapter.let {
                // A refresh result ends the header animation at once, drops the old rows and shows
                // the empty group only when the new page has no items. A load-more result only
                // ends the footer animation.
                if (refreshing) {
                    requireView().findViewById<SmartRefreshLayout?>(ViewIds.srlReadRecord)?.finishRefresh(0)
                    it.clearItems()
                    if (ent.items.isNullOrEmpty()) {
                        requireView().findViewById<Group>(ViewIds.groupEmpty).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<Group>(ViewIds.groupEmpty).visibility = View.GONE
                    }
                } else {
                    requireView().findViewById<SmartRefreshLayout?>(ViewIds.srlReadRecord)?.finishLoadMore()
                }
                // When more is false, the footer stops offering load-more. Items are appended in
                // both modes, and addItems ignores a null list.
                if (!ent.more) {
                    requireView().findViewById<SmartRefreshLayout>(ViewIds.srlReadRecord).setNoMoreData(true)
                }
                it.addItems(ent.items)
            }

        })
        // A message shows the empty view only when no rows are listed.
        viewModel?.message?.observe(viewLifecycleOwner, Observer<String> {
            if ((requireView().findViewById<RecyclerView>(ViewIds.rvReadRecord).adapter?.itemCount ?: 0) == 0) {
                requireView().findViewById<Group>(ViewIds.groupEmpty).visibility = View.VISIBLE
            }
            // Both animations are ended because the message may answer either a refresh or a
            // load-more.
            requireView().findViewById<SmartRefreshLayout?>(ViewIds.srlReadRecord)?.finishRefresh()
            requireView().findViewById<SmartRefreshLayout?>(ViewIds.srlReadRecord)?.finishLoadMore()
        })

    }

    private fun setupRefreshAndList() {
        requireView().findViewById<SmartRefreshLayout?>(ViewIds.srlReadRecord)?.let { refresh ->
            refresh.setRefreshFooter(PbRefreshFooter(activity!!))
            refresh.setRefreshHeader(PbRefreshHeader(activity!!))
            refresh.setEnableRefresh(true)
            refresh.setEnableOverScrollDrag(true)
            refresh.setOnRefreshListener(OnRefreshListener {
                refreshing = true
                viewModel?.setOffset(0)
                viewModel?.loadRecords()
            })
            refresh.setOnLoadMoreListener(OnLoadMoreListener {
                refreshing = false
                viewModel?.loadRecords()
            })
        }
        // On phones the list is a single vertical column with 16dp side margins and 6dp above and
        // below each row. The space above the first row is doubled to 12dp.
        if (!DeviceUtils.isTablet(activity)) {
            val layoutManager = LinearLayoutManager(activity)
            requireView().findViewById<RecyclerView>(ViewIds.rvReadRecord).let { recyclerView ->
                recyclerView.layoutManager = layoutManager
                recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    var gap = DeviceUtils.dpToPx(16f, activity)
                    var smallGap = DeviceUtils.dpToPx(6f, activity)

                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        outRect.left = gap
                        outRect.right = gap
                        outRect.top = smallGap
                        outRect.bottom = smallGap
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.top = smallGap * 2
                        }
                    }
                })
            }
        } else {
            // On tablets the list has two columns, and the outer side of each column gets three
            // times the 10dp gap. The left column has 30dp on the left and 10dp on the right, and
            // the right column the reverse. Items 0 and 1 form the first row and get 20dp on top.
            val layoutManager = GridLayoutManager(activity, 2)
            val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.rvReadRecord)
            recyclerView.layoutManager = layoutManager
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                var gap = DeviceUtils.dpToPx(10f, activity)

                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val spanCount = (parent.layoutManager as GridLayoutManager).spanCount
                    val spanIndex =
                        (view.layoutParams as GridLayoutManager.LayoutParams).spanIndex
                    spanCount.let { spanNum ->
                        when (spanIndex % spanNum) {
                            0 -> {//如果是第一个
                                outRect.left = gap * 3
                                outRect.right = gap

                                outRect.top = gap
                                outRect.bottom = gap
                            }
                            spanNum - 1 -> {//如果是最后一个
                                outRect.left = gap
                                outRect.right = gap * 3
                                outRect.top = gap
                                outRect.bottom = gap
                            }
                        }
                        val childViewAdapterPosition = parent.getChildAdapterPosition(view)
                        if (childViewAdapterPosition == 0 || childViewAdapterPosition == 1) {
                            outRect.top = gap * 2
                        }
                    }
                }
            })

        }

        // Set last, with an empty list. The records observer relies on this adapter already being
        // attached when the first result arrives.
        requireView().findViewById<RecyclerView>(ViewIds.rvReadRecord).adapter =
            ReadRecordAdapter(arrayListOf<BookInfo>())
    }

}
