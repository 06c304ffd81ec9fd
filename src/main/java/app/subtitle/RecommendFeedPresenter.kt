/*
 * Feeds the recommendation list: the paging recycler view asks for a page through
 * onPageOffsetAcquired, the activity-scoped CartoonFeedViewModel loads it with a pad flag, and the
 * observed recommend feed LiveData turns the returned cards into item binders handed back to the
 * recycler. Load errors from the view model mark the recycler's load as failed. Album cards carry
 * click callbacks that report an event and open the chosen item's route.
 */
package app.subtitle

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alvevel.business.recycler.PageOffsetRefreshRecyclerView
import com.alvevel.business.recycler.RecyclerItemBinder
import com.alvevel.cartoon.model.CartoonCard
import com.alvevel.cartoon.model.MultiImageCardInfo
import com.alvevel.cartoon.model.rec.AdCardInfo
import com.alvevel.cartoon.model.rec.BestCardInfo
import com.alvevel.cartoon.model.rec.BestCardPadInfo
import com.alvevel.cartoon.ui.item.EmptyItemBinder
import com.alvevel.cartoon.ui.recommend.card.AdCardBinder
import com.alvevel.cartoon.ui.recommend.card.MediaAlbumBinder
import com.alvevel.cartoon.ui.recommend.card.MediaBestCardBinder
import com.alvevel.cartoon.ui.recommend.card.MediaQualityPadBinder
import com.alvevel.cartoon.ui.video.LazyLoadable
import app.cartoon.viewmodel.CartoonFeedViewModel
import app.media.player2.PlayerHelperManager
import app.analytics.ReportUtils
import app.router2.Router
import com.obvalia.utils.AppContext
import com.obvalia.utils.DisplayUtils
import com.obvalia.utils.Logger2

class RecommendFeedPresenter(
    private val context: Context?,
    private val recycler: PageOffsetRefreshRecyclerView?
) : PageOffsetRefreshRecyclerView.PageOffsetListener {

    private var viewModel: CartoonFeedViewModel? = null
    private var pageOffset: Long = 0
    var cardListener: LazyLoadable? = null

    init {
        // context must be a non-null FragmentActivity or this cast throws; that activity scopes
        // the view model and owns both observers.
        viewModel = ViewModelProviders.of(context as FragmentActivity).get(CartoonFeedViewModel::class.java)
        viewModel?.getRecommendFeed()?.observe(context,
            Observer { feedList ->
                Logger2.log("fffffff:rec pageOffset:" + feedList.offset)
                // A stored offset of 0 marks the first page, the only case that notifies
                // cardListener; the recycler then gets the response's offset and more flag before
                // the new binders.
                if (pageOffset == 0.toLong()) {
                    cardListener?.onVisible()
                }
                recycler?.updatePageOffset(feedList.offset, feedList.more)
                val itemBinderList = ArrayList<RecyclerItemBinder<*>>()
                buildCards(feedList.items, itemBinderList)
                recycler?.onDataReceived(itemBinderList)
            })
        viewModel?.getFeedError()?.observe(context,
            Observer { t ->
                recycler?.onLoadFailed()
            })
    }

    private fun buildCards(
        cards: List<CartoonCard>?,
        binders: ArrayList<RecyclerItemBinder<*>>
    ) {
        if (cards != null) {
            for (card in cards) {
                card.info?.type = card.type
                // Unlike CartoonFeedPresenter.fillCards, each card yields exactly one binder: a
                // type or info class that does not match becomes EmptyItemBinder, so cards [type 0
                // with BestCardInfo, type 3 with other info, type 9] give [MediaBestCardBinder,
                // EmptyItemBinder, EmptyItemBinder] and the list keeps the card count.
                val binder: RecyclerItemBinder<*> = when (card.type) {
                    // best card
                    0 -> {
                        val bestCardInfo = card.info as? BestCardInfo
                        if (bestCardInfo == null) {
                            EmptyItemBinder()
                        } else {
                            // Best cards and pad cards need a non-null context to get a player
                            // helper.
                            MediaBestCardBinder(
                                bestCardInfo,
                                PlayerHelperManager.getPlayerHelper(context!!)
                            )
                        }
                    }
                    // multimedia album card
                    1 -> {
                        // Info that is not a MultiImageCardInfo becomes EmptyItemBinder, like the
                        // other types.
                        val cardInfo = card.info as? MultiImageCardInfo
                        // The first callback handles a tap on the whole card and always uses
                        // items[0]; the second receives a position and uses items[pos]. Both need
                        // tag, items and the chosen item's multimedia to be non-null, report the
                        // same click event, and need context to be an Activity for the router.
                        if (cardInfo == null) EmptyItemBinder() else MediaAlbumBinder(cardInfo,
                            { info: MultiImageCardInfo ->
                                ReportUtils.reportWithParams(
                                    AppContext.getContext(),
                                    "绘本_动画儿歌_推荐页_v2106",
                                    "动画专辑卡片_click",
                                    mapOf("tag_id" to info.tag!!.tag_id,
                                        "media_id" to info.items!![0].multimedia!!.multimedia_id)
                                )
                                Router.getInstance().open(context as Activity, info.items!![0].route)
                            },
                            { info: MultiImageCardInfo, pos: Int ->
                                ReportUtils.reportWithParams(
                                    AppContext.getContext(),
                                    "绘本_动画儿歌_推荐页_v2106",
                                    "动画专辑卡片_click",
                                    mapOf("tag_id" to info.tag!!.tag_id,
                                        "media_id" to info.items!![pos].multimedia!!.multimedia_id)
                                )
                                Router.getInstance().open(context as Activity, info.items!![pos].route)
                            })
                    }
                    // best card on pad
                    2 -> {
                        val bestCardPadInfo = card.info as? BestCardPadInfo
                        if (bestCardPadInfo == null) {
                            EmptyItemBinder()
                        } else {
                            MediaQualityPadBinder(
                                bestCardPadInfo,
                                PlayerHelperManager.getPlayerHelper(context!!)
                            )
                        }
                    }
                    // ad card
                    3 -> {
                        val adCardInfo = card.info as? AdCardInfo
                        if (adCardInfo == null) EmptyItemBinder() else AdCardBinder(adCardInfo)
                    }
                    else -> EmptyItemBinder()
                }
                binders.add(binder)
            }
        }
    }

    fun refresh() {
        recycler?.reloadData()
    }

    override fun onPageOffsetAcquired(view: PageOffsetRefreshRecyclerView?, offset: Long) {
        pageOffset = offset
        // The second argument of loadRecommendFeed is whether DisplayUtils treats the device as a
        // pad; pageOffset is stored first so the observer can tell whether the result is the first
        // page.
        if (DisplayUtils.isPad(context)) {
            viewModel?.loadRecommendFeed(pageOffset, true)
        } else {
            viewModel?.loadRecommendFeed(pageOffset, false)
        }
    }
}
