/*
 * Measures how much of each visible ListView row lies inside the list's visible bounds and reports
 * rows that are mostly shown. onPostExposed schedules a pass on the list after a delay. Each pass
 * swaps exposedPosts into loggedPosts, starts a fresh set and records every Podcast row more than
 * 70% visible through trackExposure.
 */
package cn.obvalia.talk.ui.moments.honor.feed.exposure

import android.view.View
import android.widget.ListView
import cn.obvalia.talk.ui.moments.livedata.PostExposureViewModel
import cn.obvalia.talk.ui.moments.model.Podcast
import com.obvalia.utils.Logger2
import me.jessyan.autosize.utils.ScreenUtils

class ListVisibilityDetector(private val listView: ListView, pageId: String) : PostExposureViewModel(pageId) {
    /**
     * This is read once at construction. It caps the list's bottom edge, so a list taller than the
     * screen is measured only up to the screen height.
     */
    private var screenHeight = ScreenUtils.getScreenSize(listView.context)[1]



    private fun detectVisibleCards() {
        val listLoc = IntArray(2)
        val cardLoc = IntArray(2)
        listView.getLocationInWindow(listLoc)
        val parentTop = listLoc[1]
        val parentBottom = (parentTop + listView.height).coerceAtMost(screenHeight)
        // When the list's bottom is at or above the window top, nothing is visible, so the pass
        // returns before the exposed and logged sets change.
        if (parentBottom <= 0) {
            return
        }
        val firstPos = listView.firstVisiblePosition
        val lastPos = listView.lastVisiblePosition
        // The last round's exposures become the logged ones, a new round starts empty
        loggedPosts = exposedPosts.also {
            exposedPosts = loggedPosts
        }
        exposedPosts.clear()

        for (pos in firstPos..lastPos) {
            var percent = 0.0f
            var lid = 0L
            // An in-range row that is not attached comes back as a new view from the adapter, and
            // a position outside the adapter gives null.
            val view = getViewAtPosition(pos, listView)
            if (view == null) {
                continue
            }
            view.getLocationOnScreen(cardLoc)
            val cardTop = cardLoc[1]
            val cardBottom = cardTop + view.height
            val cardObj = listView.getItemAtPosition(pos)
            if (cardObj is Podcast) {
                lid = cardObj.podcastId()
            }
            // Share of the card's height inside the visible part of the list
            if (cardTop <= parentTop && cardBottom >= parentBottom) {
                // The card spans the whole list. For example, list 0..800 and card -100..1000
                // gives 800/1100, about 0.73, capped at 1.
                percent = (parentBottom - parentTop).toFloat() / view.height
                percent = percent.coerceAtMost(1.0f)
            } else  if (cardTop + 1 <= parentTop && cardBottom > parentTop) {
                percent = (cardBottom - parentTop).toFloat() / view.height
            } else if (cardTop >= parentTop && cardBottom <= parentBottom) {
                percent = 1.0f
            } else if (cardTop + 1 <= parentBottom && cardBottom > parentBottom) {
                percent = (parentBottom - cardTop).toFloat() / view.height

            }
            Logger2.log("yyyy:cardLoc1:${cardLoc[0]},${cardLoc[1]},view.height:${view.height},parent.bottom:${parentBottom},percent:${percent},lid:${lid}")
            // Non-Podcast items keep lid 0, so only Podcast rows with a positive id above 70% are
            // reported.
            if (percent > 0.7 && lid > 0) {
                trackExposure(lid, pos, "")
                exposedPosts[lid] = true
            }
        }
    }

    /**
     * Attached rows are found by their offset from firstVisiblePosition. Other valid positions get
     * a newly created adapter view with no recycled view passed in.
     */
    private fun getViewAtPosition(position: Int, listView: ListView): View? {
        val firstPosition = listView.firstVisiblePosition

        val lastPosition = firstPosition + listView.childCount - 1

        if (position < 0) return null
        if (position >= listView.adapter.count) return null

        if (position < firstPosition || position > lastPosition) {
            return listView.adapter.getView(position, null, listView)
        } else {
            val childIndex = position - firstPosition

            return listView.getChildAt(childIndex)
        }
    }
    override fun onPostExposed(delayMs: Long) {
        // Each call queues its own pass, so several calls within the delay give several passes.
        listView.postDelayed({
            Logger2.log("yyyy:postDelayDetectCardVisiblePercent")
            detectVisibleCards()
        }, delayMs)
    }
}
