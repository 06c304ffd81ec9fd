/*
 * A lazily loaded fragment that shows a paged, pull-to-refresh feed list. onViewCreated finds the
 * list and builds a CartoonFeedPresenter from the feed type and tag id in the arguments. Only then
 * does it call setupFeedList, which hands the presenter to the list as its page data source.
 * loadData later asks the presenter to refresh, so onViewCreated must have run first. The fragment
 * is registered on the default EventBus from onAttach until onDetach.
 */
package com.alvevel.cartoon.ui

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.R
import app.subtitle.CartoonFeedPresenter
import app.subtitle.ExposureReporter
import h.c.a.video.helper.FullVideoHelper
import com.alvevel.business.recycler.PageOffsetRefreshRecyclerView
import com.alvevel.cartoon.ui.video.CartoonLazyFragment
import com.obvalia.utils.DisplayUtils
import com.obvalia.utils.EventMessage
import de.greenrobot.event.EventBus

open class CourseFeedFragment : CartoonLazyFragment() {

    private lateinit var feedListHelper: CartoonFeedPresenter
    private var feedList: PageOffsetRefreshRecyclerView? = null

    private fun setupFeedList() {
        feedList?.apply {
            setAutoLoadMore(true)
            setPullToRefresh(true)
            setPageBreak(true)
            setOnPageOffsetDataAcquireListener(feedListHelper)
            setRefreshing(true)
            setVisibilityListener(FullVideoHelper(recyclerView))
            videoPlayer = ExposureReporter(recyclerView)
            feedListHelper.cardListener = this@CourseFeedFragment
            recyclerView.addOnScrollListener(scrollListener)

            addItemDecoration(object : RecyclerView.ItemDecoration() {
                // This value is computed once per decoration. Every item gets this 10dp gap above
                // it, including the first.
                val topOffset = DisplayUtils.dpToPx(10f, attachedContext)
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                            state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    outRect.top = topOffset
                }
            })
        }
    }

    /**
     * This handler is empty. It gives the class an onEvent-style method for the register call in
     * onAttach.
     */
    fun onEventMainThread(event: EventMessage) {
    }

    open fun getTagId(): Long {
        // Returns 0 when there are no arguments or no "tag_id" entry. Subclasses may override this
        // getter and getFeedType to supply their own values.
        return arguments?.getLong("tag_id") ?: 0
    }

    open fun getFeedType(): Int {
        return arguments?.getInt("type") ?: 6
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.media_feed_list_course, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        feedList = view.findViewById(R.id.rvCourseFeedList)
        // This must be assigned before setupFeedList runs, because setupFeedList reads
        // feedListHelper.
        feedListHelper =
                CartoonFeedPresenter(attachedContext, feedList, getFeedType(), getTagId())
        setupFeedList()
    }

    override fun loadData() {
        feedListHelper.refresh()
    }
}
