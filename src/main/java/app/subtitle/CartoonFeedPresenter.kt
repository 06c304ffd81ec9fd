/*
 * Turns pages of a cartoon or story feed from the activity-scoped CartoonFeedViewModel into item
 * binders for a paging recycler view. The recycler drives paging through onPageOffsetAcquired,
 * which stores the offset and asks the view model to load. The observed feed LiveData then calls
 * renderFeed, which hands the next offset, the binders and any load failure back to the recycler.
 * A follow-state observer patches video cards already in the list.
 */
package app.subtitle

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alvevel.business.recycler.PageOffsetRefreshRecyclerView
import com.alvevel.business.recycler.RecyclerItemBinder
import com.alvevel.cartoon.model.CartoonCard
import com.alvevel.cartoon.model.CartoonFeedList
import com.alvevel.cartoon.model.course.CartoonTagCardInfo
import com.alvevel.cartoon.model.course.CartoonVideoCardInfo
import com.alvevel.cartoon.ui.video.LazyLoadable
import com.alvevel.cartoon.ui.videocard.CartoonTagCardBinder
import com.alvevel.cartoon.ui.videocard.CartoonVideoCardBinder
import app.cartoon.viewmodel.CartoonFeedViewModel
import app.cartoon.viewmodel.CartoonUserFollowLiveData
import app.media.player2.PlayerHelperManager
import com.obvalia.utils.Logger2

class CartoonFeedPresenter(
    private val context: Context?,
    private val recycler: PageOffsetRefreshRecyclerView?, private val feedType: Int,
    private val itemId: Long
) : PageOffsetRefreshRecyclerView.PageOffsetListener {

    private var viewModel: CartoonFeedViewModel? = null
    private var pageOffset: Long = 0
    var cardListener: LazyLoadable? = null

    init {
        // context must be a non-null FragmentActivity or this cast throws; that activity scopes
        // the view model, so presenters in one activity share it, and it owns every observer
        // below.
        viewModel = ViewModelProviders.of(context as FragmentActivity).get(CartoonFeedViewModel::class.java)
        // Feed type 5 observes the story feed and every other type the course feed; the load call
        // in onPageOffsetAcquired still passes feedType on to the view model.
        if (feedType == 5) {
            viewModel?.getStoryFeed()?.observe(context,
                Observer { courseList ->
                    renderFeed(
                        courseList
                    )
                })
        } else {
            viewModel?.getCourseFeed()?.observe(context,
                Observer { courseList ->
                    renderFeed(
                        courseList
                    )
                })
        }
        viewModel?.getFeedError()?.observe(context,
            Observer { t ->
                recycler?.onLoadFailed()
            })
        // Updates follow flags in place on video card binders already in the recycler's list,
        // leaving other binder types alone; the flag becomes true only when the map's follow entry
        // is exactly "true".
        CartoonUserFollowLiveData.getInstance().observe(context, Observer { map: Map<String, String> ->
            val list: MutableList<RecyclerItemBinder<*>>? = recycler?.dataList
            if (list != null) {
                for (itemBinder in list) {
                    if (itemBinder is CartoonVideoCardBinder) {
                        val uid: Long? = map["uid"]?.toLong()
                        if (uid == itemBinder.cardInfo?.user?.uid) {
                            itemBinder.cardInfo?.is_follow = map["follow"] == "true"
                        }
                    }
                }
            }
        })
    }

    private fun fillCards(
        cards: List<CartoonCard>?,
        binders: ArrayList<RecyclerItemBinder<*>>
    ) {
        if (cards != null) {
            for (card in cards) {
                card.info?.type = card.type
                var binder: RecyclerItemBinder<*>? = null
                when (card.type) {
                    // tag card
                    0 -> {
                        val tagCardInfo = card.info as? CartoonTagCardInfo
                        // A tag card with a null item list is kept but one with an empty list is
                        // skipped, so cards [tag with empty items, video, type 7] give only the
                        // video binder and the binder count can be below the card count.
                        if (tagCardInfo != null && (tagCardInfo.items == null || tagCardInfo.items?.isEmpty() == false)) {
                            binder = CartoonTagCardBinder(tagCardInfo)
                        }
                    }
                    // video card
                    1 -> {
                        val videoCardInfo = card.info as? CartoonVideoCardInfo
                        if (videoCardInfo != null) {
                            binder = CartoonVideoCardBinder(
                                videoCardInfo
                            ,  PlayerHelperManager.getPlayerHelper(context!!)
                            )
                        }
                    }
                    else -> {
                    }
                }
                if (binder != null) {
                    binders.add(binder)
                }
            }
        }
    }

    private fun renderFeed(feedList: CartoonFeedList) {
        Logger2.log("fffffff:pageOffset:" + feedList.offset)
        // A stored offset of 0 marks the first page, the only case that tells cardListener it is
        // visible.
        if (pageOffset == 0.toLong()) {
            cardListener?.onVisible()
        }
        // The recycler gets the response's offset and more flag before the new binders are
        // appended.
        recycler?.updatePageOffset(feedList.offset, feedList.more)
        val itemBinderList = ArrayList<RecyclerItemBinder<*>>()
        fillCards(feedList.items, itemBinderList)
        recycler?.onDataReceived(itemBinderList)
    }

    fun refresh() {
        recycler?.reloadData()
    }

    override fun onPageOffsetAcquired(view: PageOffsetRefreshRecyclerView?, offset: Long) {
        Logger2.log("fffffff:pageOffset:" + offset)
        pageOffset = offset
        viewModel?.loadCourseOrStories(pageOffset, feedType, itemId)
    }
}
