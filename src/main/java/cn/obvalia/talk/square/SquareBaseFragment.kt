/*
 * Serves as the base fragment for square feed pages. onViewCreated reads path, type and title from
 * the arguments and builds a SquareFeedPresenter that loads paged data into a
 * PageOffsetRefreshRecyclerView. setupRecyclerView then adds a FullVideoHelper for video playback
 * and a card spacing decoration. Lazy visibility callbacks drive stay-time logging, video play and
 * pause, and post-exposure tracking through the PostExposureViewModel that createRefreshHelper
 * returns. Between onAttach and onDetach the fragment is registered on the event bus, so podcast
 * update events can patch the matching live card in place. onViewCreated must run before loadData,
 * because feedListHelper is lateinit.
 */
package cn.obvalia.talk.square

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.daltenix.fragment.LazyFragment
import h.c.a.video.helper.FullVideoHelper
import h.c.a.video.helper.RecVideoHelper
import app.shared.resource.R
import cn.obvalia.talk.square.binder.CardImageBinder
import cn.obvalia.talk.square.binder.CardVideoBinder
import cn.obvalia.talk.square.card.CardTopicItem
import cn.obvalia.talk.square.report.CardExposureTracker
import cn.obvalia.talk.square.report.PlayerHelperCache
import cn.obvalia.talk.square.report.SquareFeedPresenter
import cn.obvalia.talk.square.report.SquareReporter
import cn.obvalia.talk.ui.moments.discover.FlagLiveDataD
import cn.obvalia.talk.ui.moments.livedata.PostExposureViewModel
import cn.obvalia.talk.ui.moments.honor.PodcastEvent
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastTracker
import cn.obvalia.talk.ui.moments.model.podcast.PodcastUpdateData
import cn.obvalia.talk.ui.moments.model.square.LiveInfo
import cn.obvalia.talk.ui.widget.video.player.PlayerViewHelper
import com.alvevel.business.recycler.PageOffsetRefreshRecyclerView
import com.obvalia.utils.DisplayUtils
import com.obvalia.utils.EventMessage
import com.obvalia.utils.Logger2
import event.bus.core.EventDispatcher

open class SquareBaseFragment : LazyFragment() {

    companion object SquareBaseFragmentFactory {
        /**
         * Returns the base class itself; the subclass has its own factory writing the same three
         * keys.
         */
        fun create(path: String?, title: String?, type: Int): SquareBaseFragment {
            return SquareBaseFragment().apply {
                arguments = Bundle().apply {
                    putString("path", path ?: "")
                    putString("title", title ?: "")
                    putInt("type", type)
                }
            }
        }
    }

    private var path: String? = null
    private var feedType: Int = 0
    protected var pageTitle: String? = null
        private set
    /**
     * Set in onViewCreated; using it earlier, for example from loadData, throws.
     */
    protected lateinit var feedListHelper: SquareFeedPresenter
        private set
    /**
     * Created in setupRecyclerView only when a feed view exists; while it is null, loadIfVisible
     * skips play and pause.
     */
    protected var playerController: RecVideoHelper? = null
    /**
     * Assigned only when an attached context is present, and it must be set before the presenter
     * is built at the end of onViewCreated.
     */
    private lateinit var playerHelper: PlayerViewHelper
    protected var refreshHelper: PostExposureViewModel? = null
        private set
    protected var feedRecyclerView: PageOffsetRefreshRecyclerView? = null
    /**
     * Holds the attached context from onAttach until onDetach clears it.
     */
    private var context: Context? = null

    /**
     * -1 means no visible interval is open.
     */
    private var visibleStartMillis = -1L // 记录用户可见开始时间戳

    /**
     * Opens an interval on show and logs its length on hide; visible at 10000 ms and hidden at
     * 13500 ms logs 3500. The reset to -1 stops a second hide from logging again.
     */
    private fun trackStayTime(isVisible: Boolean) {
        if (isVisible) {
            visibleStartMillis = System.currentTimeMillis()
        } else {
            if (visibleStartMillis > 0) {
                PodcastTracker.logLeave(
                    "2_Square_v1_page",
                    "2_Default_area",
                    "2_A1120408_ele",
                    mapOf(
                        "page" to (pageTitle ?: ""),
                        "stay_microseconds" to (System.currentTimeMillis() - visibleStartMillis).toInt(),
                        "page_type" to "0"
                    )
                )
            }
            visibleStartMillis = -1
        }
    }

    /**
     * setupRecyclerView needs feedListHelper to exist, because the presenter becomes the page data
     * listener before refreshing starts.
     */
    protected open fun setupRecyclerView() {
        val view = feedRecyclerView ?: return
        view.setAutoLoadMore(true)
        view.setPullToRefresh(true)
        view.setPageBreak(true)
        view.setOnPageOffsetDataAcquireListener(feedListHelper)
        view.setRefreshing(true)
        playerController = FullVideoHelper(view.recyclerView)
        val itemDecoration = object : RecyclerView.ItemDecoration() {
            // Converted once when the decoration is created; each card gets a 10dp top gap, except
            // CardTopicItem, which gets 0.
            private val topOffset = DisplayUtils.dpToPx(10f, context)
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.top = topOffset
                if (view is CardTopicItem) {
                    outRect.top = 0
                }
            }
        }
        view.addItemDecoration(itemDecoration)

        val recyclerView = view.recyclerView
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(r: RecyclerView, newState: Int) {
                    // When the list settles, exposure is recomputed right away (delay 0), while
                    // other callers pass 300.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        refreshHelper?.onPostExposed(0)
                    }
                }
            })
        }
    }


    override fun loadIfVisible(isVisibleToUser: Boolean, isFirstInVisible: Boolean) {
        super.loadIfVisible(isVisibleToUser, isFirstInVisible)
        // Stay time, the shared visibility flag and autoplay follow every visibility change,
        // including the first one.
        trackStayTime(isVisibleToUser)
        FlagLiveDataD.INSTANCE.setFlag(isVisibleToUser)
        playerController?.setAutoPlay(isVisibleToUser)
        if (isVisibleToUser) {
            SquareReporter.setPageName(pageTitle)
            // On hide, pending exposure tracking is cleared so cards are not counted while the
            // page is off screen.
            refreshHelper?.onPostExposed(300)
        } else {
            refreshHelper?.clearTracking()
        }
        Logger2.log("uuuu:" + pageTitle + "onVisibleToUserChanged:" + isVisibleToUser + "," + isFirstInVisible + " type:" + feedType)
        if (playerController == null || feedRecyclerView == null) {
            return
        }
        // On the first visible pass, play and pause are skipped; playback is left to the presenter
        // listener set in onViewCreated, which calls scheduleVideoNow when the page is visible.
        if (isFirstInVisible) {
            return
        }
        if (isVisibleToUser) {
            Logger2.log("uuuu:" + "playCurVideo")
            playerController?.playCurVideo()
        } else {
            Logger2.log("uuuu:" + "pauseCurVideo")
            playerController?.pauseCurVideo()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration lets onEventMainThread receive EventMessage; onDetach undoes it.
        EventDispatcher.getDefault().register(this)
        this.context = context
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // After a configuration change, the current video is rescheduled and exposure is measured
        // again, because positions have moved.
        if (playerController != null) {
            playerController!!.scheduleVideoNow()
        }
        refreshHelper?.onPostExposed(300)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.growup_frag_square_feed, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        EventDispatcher.getDefault().unregister(this)
        this.context = null
    }

    /**
     * Scans the feed in order; only CardVideoBinder and CardImageBinder carry live data. The first
     * card whose lid equals podcastId is updated and redrawn, then the loop stops, so later cards
     * with the same lid stay unchanged. Other event types are ignored.
     */
    fun onEventMainThread(msg: EventMessage) {
        if (msg.type == PodcastEvent.kUpdatePodcast) {
            val podcastUpdateData = msg.payload as PodcastUpdateData
            val dataList = feedRecyclerView?.dataList
            if (dataList != null) {
                val size = dataList.size
                var i = 0
                while (true) {
                    if (i >= size) {
                        break
                    }
                    val data = dataList[i]
                    var isVideo = false
                    val liveData: LiveInfo?
                    if (data is CardVideoBinder) {
                        isVideo = true
                        liveData = data.mediaInfo?.liveData
                    } else if (data is CardImageBinder) {
                        val mediaInfo = data.mediaInfo
                        liveData = mediaInfo?.liveData
                    } else {
                        liveData = null
                    }
                    if (liveData != null && liveData.lid == podcastUpdateData.podcastId) {
                        PodcastUpdateData.update(liveData, msg)
                        Logger2.log("yyyy:onEventMainThread notifyItemChanged")
                        // The type is checked again so data is smart-cast to CardVideoBinder for
                        // refreshItemData.
                        if (isVideo && data is CardVideoBinder) {
                            data.refreshItemData()
                            break
                        } else if (data is CardImageBinder) {
                            data.refreshItemData()
                            break
                        }
                    }
                    i++
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Tracking stops while paused; onResume starts it again.
        refreshHelper?.clearTracking()
    }

    override fun onResume() {
        super.onResume()
        // Only after the first lazy load, so no exposure is sent for an empty list.
        if (isLoaded()) {
            refreshHelper?.onPostExposed(300)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        feedRecyclerView = view.findViewById(R.id.feedRecyclerView)
        val arguments = arguments
        if (arguments != null) {
            // A missing key becomes "" for the strings and 0 for the type.
            path = arguments.getString("path") ?: ""
            feedType = arguments.getInt("type")
            pageTitle = arguments.getString("title") ?: ""
        }
        context?.let {
            playerHelper = PlayerHelperCache.getPlayerHelper(it)
        }
        // Created after pageTitle is read, since CardExposureTracker takes the title; a subclass
        // may return null, which turns off every exposure call.
        refreshHelper = createRefreshHelper()
        feedListHelper = SquareFeedPresenter(feedRecyclerView, playerHelper, path, feedType, refreshHelper)
        // Runs when the presenter reports a data result; the video is scheduled only if the page
        // is currently visible to the user.
        feedListHelper.listener = SquareFeedPresenter.FeedListCallback { _ ->
            Logger2.log("uuuu:" + pageTitle + " " + userVisibleHint)
            if (userVisibleHint) {
                playerController?.scheduleVideoNow()
            }
        }
        // Runs last because it needs the presenter and the exposure helper.
        setupRecyclerView()
    }

    protected open fun createRefreshHelper(): PostExposureViewModel? {
        return CardExposureTracker(feedRecyclerView?.recyclerView, pageTitle ?: "")
    }

    // 触发加载
    override fun loadData() {
        Logger2.log("yyyy:lazyLoad:" + pageTitle)
        // Triggered by LazyFragment and relies on feedListHelper from onViewCreated; the refresh
        // goes through the presenter attached as the data listener.
        feedListHelper.refreshRecycler()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
