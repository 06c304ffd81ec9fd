/*
 * Loads the student union detail feed page by page and turns each card into a recycler binder. The
 * paging recycler view asks for data through onPageOffsetAcquired, which shows a progress HUD on
 * the first page and calls loadDetailList. The API callback runs addItems, feeds the binders to
 * the view and hides the HUD. On the first page it also resets exposure tracking and schedules a
 * detection 300 ms later, and a first-page failure closes the activity.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.detail

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import cn.obvalia.talk.ui.moments.api.MomentsApi
import cn.obvalia.talk.ui.moments.honor.studentunion.binder.DetailHeaderItem
import cn.obvalia.talk.ui.moments.honor.studentunion.binder.DetailMediaItem
import cn.obvalia.talk.ui.moments.honor.studentunion.binder.DetailMsgItem
import cn.obvalia.talk.ui.moments.honor.studentunion.binder.EmptyItem
import cn.obvalia.talk.ui.moments.honor.studentunion.binder.StuEmptyItem
import cn.obvalia.talk.ui.moments.livedata.PostExposureViewModel
import cn.obvalia.talk.ui.moments.model.studentunion.DetailHeaderInfo
import cn.obvalia.talk.ui.moments.model.studentunion.DetailListInfo
import cn.obvalia.talk.ui.moments.model.studentunion.DetailMediaInfo
import cn.obvalia.talk.ui.moments.model.studentunion.DetailMsgInfo
import com.alvevel.business.recycler.PageOffsetRefreshRecyclerView
import com.alvevel.business.recycler.RecyclerItemBinder
import com.obvalia.utils.AppContext

class FeedItem2(private val activity: FragmentActivity,
                private val recyclerView: PageOffsetRefreshRecyclerView,
                private val unionId: Long,
                private val detailId: Long,
                private val statisticsHelper: PostExposureViewModel) : PageOffsetRefreshRecyclerView.PageOffsetListener {

    /**
     * 标记动态的类型
     */
    interface FeedTyped {
        /**
         * CardExposureTracker reads this from item views to fill in the reported card type.
         */
        val type: Long
    }

    private fun addItems(info: DetailListInfo, items: ArrayList<RecyclerItemBinder<*>>) {
        // The offset and more flag are stored before the null check, so paging state advances even
        // when a page has no items.
        recyclerView.updatePageOffset(info.offset, info.more)
        val cardInfos = info.items ?: return
        for (cardInfo in cardInfos) {
            // Copies the outer card's type, title and route onto its inner info object so binders
            // can see them.
            cardInfo.info?.let {
                it.type = cardInfo.type
                it.title = cardInfo.title
                it.route = cardInfo.route
            }
            // Each card yields exactly one binder. An info object of the wrong class becomes null
            // through as?, and unknown types fall back to EmptyItem.
            items.add(when(cardInfo.type) {
                1 -> {
                    DetailHeaderItem(cardInfo.info as? DetailHeaderInfo)
                }
                3 -> {
                    DetailMsgItem(cardInfo.info as? DetailMsgInfo)
                }
                2 -> {
                    DetailMediaItem(cardInfo.info as? DetailMediaInfo)
                }
                10001 -> {
                    StuEmptyItem(cardInfo.title)
                }
                else -> {
                    EmptyItem()
                }
            })
        }
    }

    private fun loadDetailList(offset: Long) {
        MomentsApi.fetchStuUnionDetailList(unionId, detailId, offset, object : MomentsApi.StuUnionDetailCallback {
            override fun onDetailListLoaded(info: DetailListInfo?) {
                if (info != null) {
                    val cardItems = ArrayList<RecyclerItemBinder<*>>()
                    this@FeedItem2.addItems(info, cardItems)
                    recyclerView.onDataReceived(cardItems)
                    // Only the first page resets tracking; cards appended by later pages are
                    // picked up by the next scroll-idle check.
                    if (offset == 0L) {
                        statisticsHelper.clearTracking()
                        statisticsHelper.onPostExposed(300)
                    }
                }
                toggleLoading(false)
            }

            override fun onError(message: String?) {
                com.alvevel.business.util.ToastMaker.makeToast()
                // The toast appears only when both a message and an application context are
                // available.
                message?.let {
                    AppContext.getContext()?.let { ctx ->
                        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
                    }
                }
                recyclerView.onLoadFailed()
                toggleLoading(false)
                // Without a first page there is nothing to show, so the screen closes; a failure
                // on a later page keeps the cards already loaded.
                if (offset == 0L) {
                    activity.finish()
                }
            }
        })
    }

    private fun toggleLoading(loading: Boolean) {
        if (loading) {
            cn.cydevex.ui.widget.XCProgressHUD.show(activity)
        } else {
            cn.cydevex.ui.widget.XCProgressHUD.dismiss(activity)
        }
    }

    fun reload() {
        recyclerView.reloadData()
    }

    override fun onPageOffsetAcquired(pageOffsetRefreshRecyclerView: PageOffsetRefreshRecyclerView?, offset: Long) {
        if (offset == 0L) {
            toggleLoading(true)
        }
        loadDetailList(offset)
    }
}
