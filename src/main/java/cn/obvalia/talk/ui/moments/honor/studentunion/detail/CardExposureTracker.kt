/*
 * Reports feed cards in a RecyclerView that are mostly visible, sending one show event per card
 * for each continuous stretch of visibility. Callers invoke onPostExposed, which posts
 * detectVisibleCards onto the list after a delay. That pass measures each attached child against
 * the list's vertical bounds on screen and hands cards more than 70% visible to trackCard. The
 * state lives in two maps inherited from PostExposureViewModel: loggedPosts holds the previous
 * pass and exposedPosts collects the current one, and they are swapped at the start of every pass.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.detail

import android.util.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import account.AccountManager
import cn.obvalia.talk.ui.moments.honor.studentunion.StuUnionTracker
import cn.obvalia.talk.ui.moments.livedata.PostExposureViewModel
import com.obvalia.utils.Logger2

/**
 * 动态曝光统计
 */
class CardExposureTracker(
        private val recyclerView: RecyclerView, pageId: String) : PostExposureViewModel(pageId) {

    /**
     * Sends the event only when the card was not visible in the previous pass, but always records
     * it in the current pass so that the next pass suppresses it.
     */
    private fun trackCard(lid: Long, type: Long) {
        val loggedPost = loggedPosts[lid]
        if (loggedPost != true) {
            val params: MutableMap<String, String> = ArrayMap()
            val accountManager = AccountManager.getInstance()
            params["user_ID"] = accountManager.uid.toString()
            params["trends_type"] = type.toString()
            StuUnionTracker.trackShow("Student_union_details_page",
                    "Trends_area",
                    "Trends_ele",
                    params)
            Logger2.log("yyyy:type:$type,lid:$lid")
        }
        exposedPosts[lid] = true
    }

    /**
     * Runs detection on the view's thread after delayMillis, so callers can give newly bound items
     * time to lay out first.
     */
    override fun onPostExposed(delayMillis: Long) {
        recyclerView.postDelayed(object : Runnable {
            override fun run() {
                Logger2.log("yyyy:postDelayDetectCardVisiblePercent")
                detectVisibleCards()
            }
        }, delayMillis)
    }

    private fun detectVisibleCards() {
        val rvInWndLoc = IntArray(2)
        val cardLocOnScreen = IntArray(2)
        val cardLocInWnd = IntArray(2)
        val lm = when (val lm = recyclerView.layoutManager
        ) {
            is StaggeredGridLayoutManager -> {
                lm
            }
            is LinearLayoutManager -> {
                lm
            }
            else -> {
                Logger2.log("yyyy:" + "null")
                return
            }
        }

        recyclerView.getLocationOnScreen(rvInWndLoc)
        val rvTopY = rvInWndLoc[1]
        val rvBottomY = rvTopY + recyclerView.height
        // If the list lies entirely above the top of the screen, nothing is measured and both maps
        // are left as they were.
        if (rvBottomY <= 0) {
            return
        }
        val itemCount = lm.childCount
        // The swap turns last pass's exposures into the suppression set and reuses the other map,
        // cleared, for this pass, so a card that scrolls out and back in is reported again.
        val map = loggedPosts
        loggedPosts = exposedPosts
        exposedPosts = map
        exposedPosts.clear()
        for (i in 0 until itemCount) {
            val child = lm.getChildAt(i) ?: continue
            child.getLocationOnScreen(cardLocOnScreen)
            child.getLocationInWindow(cardLocInWnd)
            Logger2.log("yyyy:cardLoc2:$cardLocInWnd")
            val cardTopY = cardLocOnScreen[1]
            val cardBottomY = cardTopY + child.height
            val lid = if (child.tag is Long) {
                child.tag as Long
            } else {
                0L
            }
            val type = if (child is FeedItem2.FeedTyped) {
                child.type.toLong()
            } else {
                0L
            }
            // Example with the list spanning 100 to 1100: a 200-pixel card from 50 to 250 is
            // clipped at the top, giving (250 - 100) / 200 = 0.75, which passes the 0.7 threshold.
            // Cards wholly inside the list, or covering it, count as 1.0.
            val percent: Float = if (cardTopY <= rvTopY && cardBottomY >= rvBottomY) {
                1.0f
            } else {
                if (cardTopY + 1 <= rvTopY && cardBottomY > rvTopY) {
                    (cardBottomY - rvTopY).toFloat() / child.height
                } else {
                    if (cardTopY >= rvTopY && cardBottomY <= rvBottomY) {
                        1.0f
                    } else {
                        if (cardTopY + 1 <= rvBottomY && cardBottomY > rvBottomY) {
                            (rvBottomY - cardTopY).toFloat() / child.height
                        } else {
                            0.0f
                        }
                    }
                }
            }
            Logger2.log("yyyy:" + "percent:" + percent + ",lid:" + lid)
            if (percent > 0.7 && lid > 0) {
                trackCard(lid, type)
                exposedPosts[lid] = true
            }
        }
    }

}
