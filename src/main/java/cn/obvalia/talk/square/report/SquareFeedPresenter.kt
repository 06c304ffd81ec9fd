/*
 * Loads square feed pages and turns each card into a list item binder for a paging recycler view.
 * The view calls onPageOffsetAcquired with an offset, and the presenter fetches that page through
 * MomentsApi. On success, renderFeed first passes the page number and more flag back to the view,
 * then hands it the binders built by buildCardList. Only for the first page does the raw result
 * also go to listener, and exposure tracking in feedView is cleared and restarted. Video card and
 * video ad binders all share the presenter's playerHelper.
 */
package cn.obvalia.talk.square.report

import app.EventTracker
import cn.obvalia.talk.square.binder.CardImageBinder
import cn.obvalia.talk.square.binder.CardTopicBinder
import cn.obvalia.talk.square.binder.CardVideoBinder
import cn.obvalia.talk.square.binder.VideoAdCard
import cn.obvalia.talk.ui.moments.api.MomentsApi
import cn.obvalia.talk.ui.moments.honor.feed.binder.FeedBannerAdapter
import cn.obvalia.talk.ui.moments.honor.studentunion.binder.EmptyItem
import cn.obvalia.talk.ui.moments.livedata.PostExposureViewModel
import cn.obvalia.talk.ui.moments.model.feed.BannerItemData
import cn.obvalia.talk.ui.moments.model.feed.FeedBannerList
import cn.obvalia.talk.ui.moments.model.square.CardMediaInfo
import cn.obvalia.talk.ui.moments.model.square.SquareAdInfo
import cn.obvalia.talk.ui.moments.model.square.SquareCard
import cn.obvalia.talk.ui.moments.model.square.SquareFeedList
import cn.obvalia.talk.ui.moments.model.square.TopicRecInfo
import cn.obvalia.talk.ui.moments.model.square.VideoAdInfo
import cn.obvalia.talk.ui.widget.video.player.PlayerViewHelper
import com.alvevel.business.advertise.model.AdvertiseBaseModel
import com.alvevel.business.recycler.PageOffsetRefreshRecyclerView
import com.alvevel.business.recycler.RecyclerItemBinder
import com.obvalia.utils.Logger2

class SquareFeedPresenter(
    private val recyclerView: PageOffsetRefreshRecyclerView?,
    private val playerHelper: PlayerViewHelper?,
    private val path: String?,
    private val category: Int,
    private val feedView: PostExposureViewModel?) : PageOffsetRefreshRecyclerView.PageOffsetListener {

    /**
     * Called only for the first page (offset 0), with the result as received, which may be null.
     */
    fun interface FeedListCallback {

        fun onFeedLoaded(data: SquareFeedList?)
    }

    var listener: FeedListCallback? = null

    interface Typed {
        val type : Long
    }
    private val bannerList = FeedBannerList<BannerItemData>()

    /**
     * Builds one banner per ad, in order. Each banner uses the url of the ad's first resource
     * model, or null when that list is missing or empty, plus the ad's jump target. The ad's
     * planId becomes the banner id.
     */
    private fun toBannerList(dataList: List<AdvertiseBaseModel>): FeedBannerList<BannerItemData> {
        val list = FeedBannerList<BannerItemData>()
        dataList.forEach {
            val itemData = BannerItemData(it.mAdResourceModelList?.let { model ->
                if (model.size > 0) model[0].url else null
            }, it.jumpto)
            itemData.bannerId = it.planId
            list.add(itemData)
        }
        return list
    }

    /**
     * Appends exactly one binder per card, in feed order. A card whose type or content doesn't
     * match becomes an EmptyItem, so positions stay aligned with data. A null data appends
     * nothing. Before the binder is chosen, displayType and stag are copied onto card.info.
     */
    private fun buildCardList(data: List<SquareCard>?, cards: ArrayList<RecyclerItemBinder<*>>) {
        Logger2.log("initCardList")
        data?.let {
            for (card in data) {
                val baseInfo = card.info
                baseInfo?.displayType = card.displayType
                baseInfo?.stag = card.stag
                val binder: RecyclerItemBinder<*> = when (card.displayType) {
                    // media card
                    1 -> {
                        val content = card.info as? CardMediaInfo
                        if (content != null) {
                            val info = content.liveData
                            // A null liveData or ltype is treated as 0 and therefore yields an
                            // EmptyItem.
                            when (info?.ltype ?: 0) {
                                // video
                                2 -> {
                                    CardVideoBinder(content, playerHelper)
                                }
                                // image
                                3 -> {
                                    CardImageBinder(content)
                                }
                                else -> {
                                    EmptyItem()
                                }
                            }
                        } else {
                            EmptyItem()
                        }
                    }
                    // recommended topics
                    2 -> {
                        // Topic cards always get a CardTopicBinder, even when info isn't a
                        // TopicRecInfo. The topics are also handed to feedView when it is a
                        // CardExposureTracker.
                        val info = card.info as? TopicRecInfo
                        (feedView as? CardExposureTracker)?.also {
                            it.setTopics(info?.topicData)
                        }
                        CardTopicBinder(info)
                    }
                    // ad banner
                    3 -> {
                        val info = card.info as? SquareAdInfo
                        // Ad cards without an ad list become an EmptyItem. Otherwise the ads are
                        // converted and shown through a banner adapter.
                        if (info?.adData != null) {
                            FeedBannerAdapter(toBannerList(info.adData!!), 0f)
                        } else {
                            EmptyItem()
                        }
                    }
                    // video ad
                    4 -> {
                        val info = card.info as? VideoAdInfo
                        if (info != null) {
                            VideoAdCard(info, playerHelper)
                        } else {
                            EmptyItem()
                        }
                    }
                    else -> {
                        EmptyItem()
                    }
                }
                cards.add(binder)
            }
        }
    }

    fun refreshRecycler() {
        recyclerView?.reloadData()
    }

    /**
     * A null result leaves the view untouched. Otherwise the page offset is updated before the new
     * binders are delivered.
     */
    private fun renderFeed(data: SquareFeedList?) {
        data?.let {
            recyclerView?.updatePageOffset(it.page, it.more)
            val cards = ArrayList<RecyclerItemBinder<*>>()
            buildCardList(data.items, cards)
            recyclerView?.onDataReceived(cards)
        }
    }

    /**
     * Offset 0 requests the first page. The path is sent with a leading slash; for example, path
     * "hot" requests "/hot".
     */
    override fun onPageOffsetAcquired(view: PageOffsetRefreshRecyclerView?, pageOffset: Long) {
        Logger2.log("fffffff:pageOffset:$pageOffset")
        MomentsApi.fetchSquareFeed("/$path", category, pageOffset, object : MomentsApi.SquareFeedCallback {
            override fun onSquareFeedLoaded(data: SquareFeedList?) {
                // The first page notifies listener and resets exposure tracking before rendering,
                // while later pages only render.
                if (pageOffset == 0L) {
                    listener?.onFeedLoaded(data)
                    feedView?.also {
                        it.clearTracking()
                        it.onPostExposed(300)
                    }
                }
                renderFeed(data)
            }

            override fun onError(message: String?) {
                // On failure, the view is told the load failed, and an event is logged with the
                // message, or with an empty string when the message is null.
                recyclerView?.onLoadFailed()
                EventTracker.logEvent("广场feed列表页", "页面请求失败", message ?: "")
            }
        })
    }

}
