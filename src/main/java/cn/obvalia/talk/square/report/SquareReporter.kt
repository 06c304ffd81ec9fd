/*
 * Builds and sends the square page's click analytics events, one method per tapped control. Each
 * method puts the shared pageName, the card order and the post id in a map, adds its own fields
 * and logs the map to PodcastTracker under a fixed page, area and element name. reportCardClick
 * also sends two ReportUtils events. pageName lives in this singleton object, so setPageName must
 * be called first for events to carry the current page.
 */
package cn.obvalia.talk.square.report

import android.util.ArrayMap
import app.core.account.AccountImpl
import app.analytics.ReportUtils
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastTracker
import com.obvalia.utils.AppContext
import java.util.HashMap

object SquareReporter {

    /**
     * Shared by every report method; it starts as an empty string and may be set to null.
     */
    private var pageName: String? = ""

    fun setPageName(name: String?) {
        pageName = name
    }

    /**
     * One card click sends three events: a tracker event, then two "Rec_report" events with the
     * same params map. Clicks send aid "1002", while exposures send "1001".
     */
    fun reportCardClick(postId: Long, order: Int, cardType: Long, stag: String) {
        val params = ArrayMap<String, String?>()
        params["page"] = pageName
        params["card_type"] = cardType.toString()
        params["order"] = order.toString()
        params["m_id"] = postId.toString()
        params["stag"] = stag
        params["aid"] = "1002"
        // The map is built with nullable values so it can hold pageName, then cast to the
        // tracker's map type.
        PodcastTracker.logClick("2_Square_v1_page", "2_Card_area", "2_Card_ele", params as Map<String, String>)

        // One map serves both ReportUtils events, so they carry the same post, user, position and
        // aid.
        val recReportParams = HashMap<String, String>()
        recReportParams["postId"] = postId.toString()
        recReportParams["userId"] = "" + AccountImpl.instance().uid
        recReportParams["position"] = order.toString()
        recReportParams["aid"] = "1002"
        ReportUtils.reportWithParams(
            AppContext.get(),
            "Rec_report",
            "进入帖子详情页",
            recReportParams
        )
        ReportUtils.reportWithParams(AppContext.get(), "Rec_report", "点击帖子卡片", recReportParams)
    }

    fun reportCommentClick(postId: Long, order: Int) {
        val params = ArrayMap<String, String?>()
        params["page"] = pageName
        params["order"] = order.toString()
        params["m_id"] = postId.toString()
        PodcastTracker.logClick("2_Square_v1_page", "2_Card_area", "2_Comment_button_ele", params as Map<String, String>)
    }

    /**
     * followStatus and followUserId are sent exactly as the caller passes them.
     */
    fun reportFollowClick(postId: Long, followUserId: Long, order: Int, followStatus: Int) {
        val params = ArrayMap<String, String?>()
        params["page"] = pageName
        params["order"] = order.toString()
        params["m_id"] = postId.toString()
        params["f_status"] = followStatus.toString()
        params["f_user_id"] = followUserId.toString()
        PodcastTracker.logClick("2_Square_v1_page", "2_Card_area", "2_Follow_button_ele", params as Map<String, String>)
    }

    fun reportFullscreenClick(postId: Long, order: Int, position: Int, duration: Int) {
        // Progress is the played fraction truncated to three decimals. For example, position 45000
        // with duration 180000 gives 45000000 / 180000 = 250 in integer math, then 250 / 1000 =
        // 0.25. A zero or negative duration gives 0.
        val progress = if (duration > 0) {
            position * 1000 / duration / 1000.0f
        } else {
            0f
        }

        val params = ArrayMap<String, String?>()
        params["page"] = pageName
        params["order"] = order.toString()
        params["m_id"] = postId.toString()
        params["progress"] = progress.toString()
        PodcastTracker.logClick("2_Square_v1_page", "2_Player_area", "2_Fullscreen_button_ele", params as Map<String, String>)
    }

    fun reportLikeClick(postId: Long, order: Int, status: Int) {
        val params = ArrayMap<String, String?>()
        params["page"] = pageName
        params["order"] = order.toString()
        params["m_id"] = postId.toString()
        params["status"] = status.toString()
        PodcastTracker.logClick("2_Square_v1_page", "2_Card_area", "2_Like_button_ele", params as Map<String, String>)
    }

    fun reportPlayClick(postId: Long, order: Int, type: Int, position: Int, duration: Int) {
        // Uses the same progress rule as reportFullscreenClick.
        val progress = if (duration > 0) {
            position * 1000 / duration / 1000.0f
        } else {
            0f
        }
        val params = ArrayMap<String, String?>()
        params["page"] = pageName
        params["order"] = order.toString()
        params["m_id"] = postId.toString()
        params["progress"] = progress.toString()
        params["type"] = type.toString()
        // Play clicks log under the default area, not the player area used by fullscreen and
        // volume clicks.
        PodcastTracker.logClick("2_Square_v1_page", "2_Default_area", "2_Play_ele", params as Map<String, String>)
    }

    fun reportShareClick(postId: Long, order: Int) {
        val params = ArrayMap<String, String?>()
        params["page"] = pageName
        params["order"] = order.toString()
        params["m_id"] = postId.toString()
        PodcastTracker.logClick("2_Square_v1_page", "2_Card_area", "2_Share_button_ele", params as Map<String, String>)
    }

    fun reportUserInfoClick(postId: Long, order: Int, producerId: Long) {
        val params = ArrayMap<String, String?>()
        params["page"] = pageName
        params["order"] = order.toString()
        params["m_id"] = postId.toString()
        // The producer id is sent next to the post id, so the event names both the post and its
        // author.
        params["producer_id"] = producerId.toString()
        PodcastTracker.logClick("2_Square_v1_page", "2_Card_area", "2_User_info_ele", params as Map<String, String>)
    }

    fun reportVolumeClick(postId: Long, order: Int, status: Int) {
        val params = ArrayMap<String, String?>()
        params["page"] = pageName
        params["order"] = order.toString()
        params["m_id"] = postId.toString()
        params["status"] = status.toString()
        PodcastTracker.logClick("2_Square_v1_page", "2_Player_area", "2_Volume_button_ele", params as Map<String, String>)
    }
}
