/*
 * Shows a square feed list and, when the feed comes back empty, replaces it with recommended users
 * to follow. setupRecyclerView starts the list refreshing with paging, pull-to-refresh and auto
 * load-more turned off, and connects it to feedListHelper. onViewCreated gives the helper a
 * callback: a non-empty result turns those features on, and an empty one calls loadRecommendUsers.
 * That request rebuilds the adapter items from scratch, and the BottomRefreshItem at the end of
 * the list calls onRefresh to run it again. The loading flag is shared by these paths so that only
 * one request runs at a time.
 */
package cn.obvalia.talk.square

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.drawable.StringIds
import app.net.ApiClient
import cn.obvalia.talk.square.report.SquareFeedPresenter
import cn.obvalia.talk.ui.moments.api.NetTaskCallback
import cn.obvalia.talk.ui.moments.honor.podcast.adapter.BottomRefreshItem
import cn.obvalia.talk.ui.moments.honor.podcast.adapter.FollowUserItem
import cn.obvalia.talk.ui.moments.honor.podcast.adapter.NotFollowEmptyItem
import cn.obvalia.talk.ui.moments.honor.podcast.adapter.TitleItem
import cn.obvalia.talk.ui.moments.model.podcast.RecommendUserResponse
import cn.obvalia.talk.ui.moments.model.square.SquareFeedList
import com.alvevel.business.recycler.RecyclerItemBinder
import com.obvalia.utils.DisplayUtils
import com.obvalia.utils.Logger2
import com.obvalia.utils.toast.ToastManager
import h.c.a.video.helper.FullVideoHelper

/**
 * 推荐关注
 */
class TopicRecommendFragment : SquareBaseFragment(), BottomRefreshItem.RefreshListener {

    /**
     * loading allows only one recommendation request at a time. It is cleared on failure and on
     * every response.
     */
    private var loading = false
    /**
     * Set by each feed callback; true means the last result was null or had no items.
     */
    private var empty = false

    override fun setupRecyclerView() {
        feedRecyclerView?.setAutoLoadMore(false)
        feedRecyclerView?.setPullToRefresh(false)
        // Paging features start off and are turned on only once the feed returns items.
        feedRecyclerView?.setPageBreak(false)

        // feedListHelper supplies page data to the list and reports results through the listener
        // set in onViewCreated.
        feedRecyclerView?.setOnPageOffsetDataAcquireListener(feedListHelper)

        feedRecyclerView?.setRefreshing(true)

        feedRecyclerView?.let {
            playerController = FullVideoHelper(it.recyclerView)
            // Adds a 10dp top gap above every item; the pixel value is computed once, when the
            // decoration is created.
            it.addItemDecoration(object : RecyclerView.ItemDecoration() {

                private val topOffset = DisplayUtils.dpToPx(10f, activity)
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    outRect.top = topOffset
                }
            })
            it.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Each time scrolling comes to rest, the refresh helper is called with
                        // argument 0.
                        refreshHelper?.onPostExposed(0)
                    }
                }
            })
        }
    }

    fun loadRecommendUsers() {
        if (loading) {
            return
        }
        // Set before the request starts, so a second call, such as a tap on the bottom refresh
        // item, returns early until a callback clears the flag.
        loading = true
        ApiClient.requestWithTag(
            this,
            "/ugc/picvideo/recommend/user/list",
            null,
            object : NetTaskCallback<RecommendUserResponse>() {
                override fun onFailure(code: Int, message: String) {
                    ToastManager.showShort(message)
                    feedRecyclerView?.onLoadFailed()
                    loading = false
                    // The list is made visible in every outcome, because an empty feed left it
                    // GONE.
                    feedRecyclerView?.visibility = View.VISIBLE
                }

                override fun onSuccess(response: RecommendUserResponse?) {
                    // A null body keeps whatever items were already shown.
                    if (response == null) {
                        loading = false
                        feedRecyclerView?.visibility = View.VISIBLE
                        return
                    }

                    val items = mutableListOf<RecyclerItemBinder<*>>()
                    loading = false
                    // Old items are cleared before rebuilding, so a refresh does not duplicate
                    // sections.
                    feedRecyclerView?.adapter?.clearItems()

                    feedRecyclerView?.setBackgroundColor(Color.WHITE)

                    // NotFollowEmptyItem always comes first, followed by up to two titled
                    // sections. For example, 2 likeme users and 3 influencers give 1 + (1 + 2) +
                    // (1 + 3) + 1 = 9 items.
                    items.add(NotFollowEmptyItem())

                    if (response.ent == null) {
                        // With no ent only the empty-follow item is shown.
                        feedRecyclerView?.onDataReceived(items)
                        feedRecyclerView?.visibility = View.VISIBLE
                        return
                    }

                    if (!response.ent.likeme.isNullOrEmpty()) {
                        val title = feedRecyclerView?.resources?.getString(
                            StringIds.growup_they_recent_liked_you
                        )
                        items.add(TitleItem(title))
                        response.ent.likeme.forEach {
                            items.add(FollowUserItem(it))
                        }
                    }

                    if (!response.ent.influencer.isNullOrEmpty()) {
                        val title = feedRecyclerView?.resources?.getString(
                            StringIds.growup_they_have_more_than_1k_folloer
                        )
                        items.add(TitleItem(title))
                        response.ent.influencer.forEach {
                            items.add(FollowUserItem(it))
                        }
                        // The refresh item is added only after the influencer section, so an empty
                        // influencer list offers no refresh.
                        items.add(BottomRefreshItem(this@TopicRecommendFragment))
                    }

                    feedRecyclerView?.onDataReceived(items)

                    feedRecyclerView?.visibility = View.VISIBLE
                }
            }
        )
    }

    override fun onRefresh() {
        loadRecommendUsers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        feedListHelper.listener = object : SquareFeedPresenter.FeedListCallback {
            override fun onFeedLoaded(result: SquareFeedList?) {
                Logger2.log("uuuu:$pageTitle $userVisibleHint")
                // The video player is scheduled only while the fragment is visible to the user.
                if (userVisibleHint) {
                    if (playerController != null) {
                        playerController?.scheduleVideoNow()
                    }
                }
                if (result?.items.isNullOrEmpty()) {
                    empty = true
                    feedRecyclerView?.visibility = View.GONE
                } else {
                    empty = false
                    feedRecyclerView?.setAutoLoadMore(true)
                    feedRecyclerView?.setPullToRefresh(true)
                    feedRecyclerView?.setPageBreak(true)
                    feedRecyclerView?.visibility = View.VISIBLE
                }
                // An empty feed falls back to recommendations; loadRecommendUsers ignores the call
                // if a request is already running.
                if (empty) {
                    loadRecommendUsers()
                }

            }
        }
    }

    companion object {

        fun newInstance(path: String?, title: String?, type: Int): TopicRecommendFragment {
            val fragment = TopicRecommendFragment()
            val bundle = Bundle()
            // A null path or title is stored as an empty string, so these argument keys never hold
            // null.
            bundle.putString("path", path ?: "")
            bundle.putString("title", title ?: "")
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
