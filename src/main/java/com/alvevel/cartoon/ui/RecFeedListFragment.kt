/*
 * Shows a recommendation feed in a paged, pull-to-refresh list and reports page entry and stay
 * time. onViewCreated finds the list, builds a RecommendFeedPresenter around it and wires the list
 * to that presenter, which supplies page data and receives card events. loadData, called by the
 * lazy-load base, asks the presenter to refresh. Visibility changes set the tracker's page name
 * and mark the entry time, and on hiding they report the elapsed milliseconds.
 */
package com.alvevel.cartoon.ui

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ReportUtils
import app.res3.LayoutId
import app.res3.ViewIds
import h.c.a.video.helper.FullVideoHelper
import app.subtitle.ExposureReporter
import app.subtitle.RecommendFeedPresenter
import app.subtitle.VideoPlayTracker
import com.alvevel.business.recycler.PageOffsetRefreshRecyclerView
import com.alvevel.cartoon.ui.video.CartoonLazyFragment
import com.obvalia.utils.AppContext
import com.obvalia.utils.DisplayUtils

class RecFeedListFragment : CartoonLazyFragment() {
    /**
     * Set in onViewCreated; because it is lateinit, loadData throws if it runs before then.
     */
    private lateinit var mRecFeedListHelper: RecommendFeedPresenter
    private var recList: PageOffsetRefreshRecyclerView? = null

    /**
     * Does nothing before onViewCreated sets recList.
     */
    fun reloadData() {
        recList?.reloadData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutId.media_feed_list_rec, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recList = view.findViewById(ViewIds.rvRecFeedList)
        mRecFeedListHelper = RecommendFeedPresenter(
            attachedContext,
            recList
        )
        setupRecycler()
    }

    override fun loadData() {
        mRecFeedListHelper.refresh()
    }

    /**
     * Start of the current visible span in epoch milliseconds, and zero once the span has been
     * reported.
     */
    private var stayStartTime = 0L
    override fun loadIfVisible(visible: Boolean, first: Boolean) {
        super.loadIfVisible(visible, first)
        if(visible) {
            VideoPlayTracker.page = "绘本_动画儿歌_推荐页_v2106"
            ReportUtils.reportTagged(activity, "绘本_动画儿歌_推荐页_v2106", "页面进入")
            stayStartTime = System.currentTimeMillis()
        } else {
            // Stay time is now minus the entry mark: shown at 10,000 and hidden at 25,000 gives
            // 15,000 ms.
            ReportUtils.reportWithParams(
                AppContext.getContext(),
                "绘本_动画儿歌_推荐页_v2106",
                "页面停留时长",
                mapOf("stay" to System.currentTimeMillis() - stayStartTime)
            )
            stayStartTime = 0
        }
    }

    private fun setupRecycler() {
        recList?.let {
            val recyclerView = it
            recyclerView.setAutoLoadMore(true)
            recyclerView.setPullToRefresh(true)
            recyclerView.setPageBreak(true)
            recyclerView.setOnPageOffsetDataAcquireListener(mRecFeedListHelper)
            // Puts the list into its refreshing state before any data arrives.
            recyclerView.setRefreshing(true)

            // The visibility helper and the exposure reporter both observe the inner RecyclerView
            // rather than the wrapper.
            setVisibilityListener(FullVideoHelper(recyclerView.recyclerView))
            videoPlayer = ExposureReporter(recyclerView.recyclerView)
            mRecFeedListHelper.cardListener = this
            recyclerView.recyclerView.addOnScrollListener(scrollListener)

            it.addItemDecoration(object : RecyclerView.ItemDecoration() {
                // Extra spacing above and below the first item only
                override fun getItemOffsets(
                    outRect: Rect,
                    itemPosition: Int,
                    parent: RecyclerView
                ) {
                    // itemPosition is the layout position, so the spacing follows whichever item
                    // currently sits first; other items keep the zero offsets RecyclerView passes
                    // in.
                    if (itemPosition == 0) {
                        outRect.top = DisplayUtils.dpToPx(16.0f, attachedContext)
                        outRect.bottom = DisplayUtils.dpToPx(27.0f, attachedContext)
                    }
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
