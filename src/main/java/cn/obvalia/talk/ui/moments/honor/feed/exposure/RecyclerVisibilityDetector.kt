/*
 * Does the same visibility measurement as the ListView detector, but for RecyclerView children
 * under a linear or staggered-grid layout manager. A card's identity comes from a
 * PodcastReportData set as the child's tag. Its position comes from the layout manager.
 * onPostExposed schedules a pass after a delay. Each pass rotates exposedPosts into loggedPosts,
 * then records every tagged card above 70% visibility.
 */
package cn.obvalia.talk.ui.moments.honor.feed.exposure

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.obvalia.talk.ui.moments.livedata.PostExposureViewModel
import cn.obvalia.talk.ui.moments.model.podcast.PodcastReportData
import com.obvalia.utils.Logger2

class RecyclerVisibilityDetector(private val recyclerView: RecyclerView, pageId: String) : PostExposureViewModel(pageId) {

    private fun detectVisibleCards() {
        val listLoc = IntArray(2)
        val cardLoc = IntArray(2)
        val cardWindowLoc = IntArray(2)
        val layoutManager = recyclerView.layoutManager
        // StaggeredGridLayoutManager does not extend LinearLayoutManager, so both are checked. Any
        // other layout manager, or none, ends the pass before any state changes.
        val staggerLayoutManager  = if (layoutManager is StaggeredGridLayoutManager) {
            layoutManager
        } else {
            if (layoutManager !is LinearLayoutManager) {
                null
            }  else {
                layoutManager
            }
        }

        val top = staggerLayoutManager ?: kotlin.run {
            Logger2.log("yyyy:${staggerLayoutManager}")
            return
        }

        recyclerView.getLocationOnScreen(listLoc)
        val parentTop = listLoc[1]
        val parentBottom = parentTop + recyclerView.height
        if (parentBottom <= 0) {
            return
        }
        // Only the layout manager's attached children are iterated, so only laid-out items are
        // measured.
        val itemCount = top.childCount

        // The last round's exposures become the logged ones, a new round starts empty
        loggedPosts = exposedPosts.also {
            exposedPosts = loggedPosts
        }
        exposedPosts.clear()
        for (i in 0 until itemCount) {
            var lid : Long
            var stag : String

            val child = top.getChildAt(i)
            child ?: continue

            var percent = 0.0f

            lid = 0L
            stag = ""


            child.getLocationOnScreen(cardLoc)
            child.getLocationInWindow(cardWindowLoc)

            Logger2.log("yyyy:cardLoc2:${cardWindowLoc}")
            val cardTop = cardLoc[1]
            val cardBottom = cardTop + child.height
            // Untagged children keep lid 0 and are never reported.
            if (child.tag is PodcastReportData) {
                val reportData = child.tag as PodcastReportData
                lid = reportData.lid ?: 0L
                stag = reportData.stag ?: ""
            }
            // Share of the card's height inside the visible part of the list
            if (cardTop <= parentTop && cardBottom >= parentBottom) {
                // A card spanning both edges counts as fully visible, without dividing by its
                // height.
                percent = 1.0f
            } else  if (cardTop + 1 <= parentTop && cardBottom > parentTop) {
                // For example, list 100..900 and card 0..300 of height 300 give 200/300 ≈ 0.67,
                // just under the threshold.
                percent = (cardBottom - parentTop).toFloat() / child.height

            } else if (cardTop >= parentTop && cardBottom <= parentBottom) {
                percent = 1.0f
            } else if (cardTop + 1 <= parentBottom && cardBottom > parentBottom) {
                percent = (parentBottom - cardTop).toFloat() / child.height
            }
            Logger2.log("yyyy:percent:${percent},lid:${lid}")
            if (percent > 0.7 && lid > 0) {
                // getPosition gives the adapter position, and 0 is used if the layout manager is
                // gone.
                trackExposure(lid, recyclerView.layoutManager?.getPosition(child) ?: 0, stag)
                exposedPosts[lid] = true
            }
        }
    }


    /**
     * Each call queues its own pass on the RecyclerView after delayMs.
     */
    override fun onPostExposed(delayMs: Long) {
        recyclerView.postDelayed({
            Logger2.log("yyyy:postDelayDetectCardVisiblePercent")
            detectVisibleCards()
        }, delayMs)
    }
}
