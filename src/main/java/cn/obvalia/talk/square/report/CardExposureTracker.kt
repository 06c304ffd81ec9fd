/*
 * Decides which feed cards are on screen after a post-exposure callback and sends one exposure
 * event per card for each stay in view. onPostExposed waits the given delay, then
 * detectVisibleCards measures each laid-out child against the RecyclerView's window bounds. Cards
 * more than 70% visible that carry an id are passed to reportExposure. loggedPosts and
 * exposedPosts are swapped on every pass, so a card still visible from the previous pass is not
 * sent again.
 */
package cn.obvalia.talk.square.report

import android.util.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.core.account.AccountImpl
import app.analytics.ReportUtils
import cn.obvalia.talk.ui.moments.discover.FlagLiveDataB
import cn.obvalia.talk.ui.moments.livedata.PostExposureViewModel
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastTracker
import cn.obvalia.talk.ui.moments.model.podcast.PodcastReportData
import cn.obvalia.talk.ui.moments.model.square.Topic
import com.obvalia.utils.AppContext
import com.obvalia.utils.Logger2
import java.util.HashMap

class CardExposureTracker(
    private val recyclerView: RecyclerView?,
    private val pageId: String
) : PostExposureViewModel(pageId) {

    /**
     * Topic list used only for type 2 exposure events; set through setTopics and may be null.
     */
    private var topics: List<Topic>? = null

    private fun detectVisibleCards () {
        var location = IntArray(2)
        var cardLoc1 = IntArray(2)
        var cardLoc2 = IntArray(2)
        // Only staggered-grid and linear layout managers are measured; any other one, or a null
        // RecyclerView, ends the pass before the exposure maps are touched.
        val layoutManager = when {
            recyclerView?.layoutManager is StaggeredGridLayoutManager -> {
                recyclerView.layoutManager as StaggeredGridLayoutManager
            }
            recyclerView?.layoutManager is LinearLayoutManager -> {
                recyclerView.layoutManager as LinearLayoutManager
            }
            else -> {
                Logger2.log("yyyy:null")
                return
            }
        }
        recyclerView.getLocationInWindow(location)
        val rTop = location[1]
        val rBottom = rTop + recyclerView.height

        // In window coordinates, a bottom at or above 0 means the list lies above the window, so
        // nothing is measured.
        if (rBottom <= 0) {
            return
        }

        val childCount = layoutManager.childCount

        // 上一轮的曝光记录作为已上报记录，本轮重新统计
        val old = loggedPosts
        // Swapping reuses both maps: the last pass's exposedPosts becomes loggedPosts, and the old
        // logged map is emptied for this pass. A card that leaves view for one pass and then
        // returns is reported again.
        loggedPosts = exposedPosts
        exposedPosts = old
        exposedPosts.clear()

        for (i in 0 until childCount) {
            val childAt = layoutManager.getChildAt(i) ?: continue

            childAt.getLocationOnScreen(cardLoc1)
            childAt.getLocationInWindow(cardLoc2)
            Logger2.log("yyyy:cardLoc2:${cardLoc2}")
            // Card bounds use window coordinates, the same frame as rTop and rBottom.
            val cTop = cardLoc2[1]
            val cBottom = cTop + childAt.height

            var lid = 0L

            var stag = ""
            // Children without a PodcastReportData tag keep lid 0 and are never reported.
            if (childAt.tag is PodcastReportData) {
                val tag = childAt.tag as PodcastReportData
                lid = tag.lid ?: 0
                stag = tag.stag ?: ""
            }
            var cardType = 0L
            // Cards that are not Typed keep type 0, which matches no branch in reportExposure, so
            // they send nothing but are still marked exposed.
            if (childAt is SquareFeedPresenter.Typed) {
                cardType = childAt.type
            }

            // Example with rTop 100 and rBottom 900: a card at top 50 with height 200 ends at 250
            // and hits the second case, (250 - 100) / 200 = 0.75. A card at top 700 with height
            // 400 ends at 1100 and hits the fourth case, (900 - 700) / 400 = 0.5.
            val visiblePercent = when {
                // 卡片覆盖整个 RecyclerView 视口
                cTop <= rTop && cBottom >= rBottom -> 1.0f

                // 卡片底部在视口内，顶部超出
                cTop + 1 <= rTop && cBottom > rTop -> {
                    val visibleHeight = cBottom - rTop
                    visibleHeight.toFloat() / childAt.height
                }

                // 卡片完全在 RecyclerView 视口内
                cTop >= rTop && cBottom <= rBottom -> 1.0f

                // 卡片顶部在视口内，底部超出
                cTop + 1 <= rBottom && cBottom > rBottom -> {
                    val visibleHeight = rBottom - cTop
                    visibleHeight.toFloat() / childAt.height
                }

                // 卡片完全在视口外
                else -> 0f
            }

            Logger2.log("yyyy:percent:$visiblePercent,lid:$lid")
            // The threshold is strict, so a card that is exactly 70% visible is not reported.
            if (visiblePercent > 0.7 && lid != 0L) {
                val position = recyclerView.layoutManager?.getPosition(childAt) ?: 0
                reportExposure(lid, position, cardType, stag)
                exposedPosts[lid] = true
            }
        }
    }

    private fun reportExposure(postId: Long, position: Int, cardType: Long, stag: String) {
        // Only posts not marked in the previous pass send events, but every call still marks the
        // post for the next pass. Types outside 1 to 4 send nothing.
        if (loggedPosts[postId] != true) {
            val params = ArrayMap<String, String>()
            when (cardType.toInt()) {
                1 -> {
                    params["page"] = pageId
                    params["card_type"] = cardType.toString()
                    params["order"] = position.toString()
                    params["m_id"] = postId.toString()
                    params["stag"] = stag
                    params["aid"] = "1001"
                    PodcastTracker.logShow("2_Square_v1_page", "2_Card_area", "2_Card_ele", params)

                    val reportParams= HashMap<String, String>(2)
                    reportParams["postId"] = "" + postId.toString()
                    reportParams["userId"] = "" + AccountImpl.instance().uid
                    reportParams["position"] = "" + position
                    reportParams["aid"] = "1001"
                    reportParams["stag"] = stag
                    ReportUtils.reportWithParams(AppContext.get(),
                        pageId,
                        "帖子曝光",
                        reportParams
                    )

                }
                2 -> {
                    val topicNames = StringBuffer()
                    val topicIds = StringBuffer()
                    // Names and ids are joined with commas, and the trailing comma is then
                    // removed. With null or empty topics, both fields are empty strings.
                    topics?.forEach {
                        topicNames.append(it.name).append(",")
                        topicIds.append(it.topicId).append(",")
                    }
                    if (topicNames.isNotEmpty()) {
                        topicNames.deleteCharAt(topicNames.lastIndexOf(","))
                    }
                    if (topicIds.isNotEmpty()) {
                        topicIds.deleteCharAt(topicIds.lastIndexOf(","))
                    }
                    val reportTopParams = HashMap<String, String>()
                    reportTopParams["topics"] = "$topicNames"
                    reportTopParams["topic_id"] = "$topicIds"
                    PodcastTracker.logShow(
                        "2_Square_v1_page",
                        "2_Default_area",
                        "2_A512696_ele",
                        reportTopParams
                    )
                }
                3 -> {
                    // Type 3 sends no event and only raises a shared flag.
                    FlagLiveDataB.INSTANCE.setFlag(true)
                }

                4 -> {
                    val adParams = HashMap<String, Any>(2)
                    adParams["adplanid"] = postId
                    // postId here is the ad plan id taken from the view tag, and order is 1-based
                    // to match the click event in VideoAdCard.
                    adParams["order"] = position + 1
                    ReportUtils.reportWithParams(
                        AppContext.get(),
                        "绘本-广场-信息流广告",
                        "广告位曝光",
                        adParams)
                }
            }
        }
        exposedPosts[postId] = true
    }

    override fun onPostExposed(duration: Long) {
        // With a null RecyclerView nothing is scheduled. Otherwise the pass runs on the view's
        // message queue after duration milliseconds.
        recyclerView?.postDelayed({
            Logger2.log("yyyy:postDelayDetectCardVisiblePercent")
            detectVisibleCards()
        }, duration)
    }

    fun setTopics(topics: List<Topic>?) {
        this.topics = topics
    }
}
