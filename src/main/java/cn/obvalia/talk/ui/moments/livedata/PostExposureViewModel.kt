/*
 * Reports post exposures for one page. trackExposure sends a page-level report through
 * ReportUtils. When a non-empty stag is given, it also sends a JSON payload through
 * FeedbackTracker, then marks the post in exposedPosts. Both post-id maps are open to subclasses,
 * which also implement onPostExposed. clearTracking empties both maps together.
 */
package cn.obvalia.talk.ui.moments.livedata

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import app.notice.tracking.FeedbackTracker
import com.obvalia.utils.AppContext
import account.AccountManager
import app.analytics.ReportUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * pageId is used twice: as the page argument of the ReportUtils call and as the "event" field of
 * the JSON payload.
 */
abstract class PostExposureViewModel(private val pageId: String) : ViewModel() {

    // ========== 帖子曝光数据 ==========
    protected var exposedPosts = HashMap<Long, Boolean>()
    /**
     * trackExposure reads this map but does not write it; a post whose entry is true skips both
     * reports.
     */
    protected var loggedPosts = HashMap<Long, Boolean>()

    /**
     * 清除帖子曝光数据
     */
    fun clearTracking() {
        exposedPosts.clear()
        // Once both maps are cleared, any post id passes the loggedPosts check again on its next
        // trackExposure call.
        loggedPosts.clear()
    }


    abstract fun onPostExposed(postId: Long)

    /**
     * 追踪帖子曝光
     */
    open fun trackExposure(
        postId: Long,
        position: Int,
        stag: String
    ) {

        // A missing key reads as null, which is not true, so a post id that has never been seen
        // goes on to report.
        if (loggedPosts[postId] != true) {
            val params =
                HashMap<String, String>(2).apply {
                    put("postId", "" + postId.toString())
                    put("userId", "" + AccountManager.getInstance().uid.toString())
                    put("position", "" + position)
                    put("aid", "1001")
                }
            ReportUtils.reportWithParams(
                AppContext.getContext(),
                pageId,
                "帖子曝光",
                params
            )
            val event =
                pageId
            val tag = "帖子曝光"

            try {
                // The FeedbackTracker report needs a non-empty stag; null or "" skips it, while
                // the ReportUtils report above has already been sent.
                if (!TextUtils.isEmpty(stag)) {
                    val ext = JSONObject()
                        .let {
                            it.put("event", event)
                            it.put("tag", tag)
                            it.put("stag", stag)
                            it.put("aid", "1001")
                            it.put("postId", "" + postId.toString())
                            it.put("userId", "" + AccountManager.getInstance().uid.toString())
                            it.put("position", "" + position)
                            it
                        }
                    val extraData = ext.toString()
                    FeedbackTracker.reportShow(extraData)
                }
            } catch (e: JSONException) {
                // A JSONException while building the payload is printed and swallowed, so the post
                // is still marked as exposed below.
                e.printStackTrace()
            }

        }
        // Set on every call, whether or not either report ran.
        exposedPosts[postId] = true
    }
}
