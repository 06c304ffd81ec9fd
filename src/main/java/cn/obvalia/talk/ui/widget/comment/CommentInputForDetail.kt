/*
 * Adds a like button and a reward button to the comment input bar and keeps the like icon and
 * count in step with state supplied from outside. setPodcast stores the id used by the reward
 * button, and setLikeInfo (or updateLikeState) stores the like state and redraws. Tapping like
 * sends analytics and posts the requested state on EventBus, but changes no local state. The view
 * changes only when a later setLikeInfo call arrives. Tapping reward opens the reward flow for the
 * stored podcast.
 */
package cn.obvalia.talk.ui.widget.comment

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.service.ServiceLocator
import h.c.a.exchange.model.FlowerInfo
import app.analytics.ReportUtils
import app.drawable.DrawableIds
import app.drawable.LayoutRes2
import app.drawable.ViewIds
import cn.obvalia.talk.ui.moments.honor.PodcastEvent
import cn.obvalia.talk.ui.moments.honor.podcast.detail.CountFormatter
import cn.obvalia.talk.ui.moments.honor.podcast.detail.StatisticDataHelper
import cn.obvalia.talk.ui.moments.honor.podcast.reward.RewardLauncher
import com.obvalia.utils.EventMessage
import org.json.JSONException
import org.json.JSONObject
import app.notice.tracking.FeedbackTracker

class CommentInputForDetail @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null, defStyle: Int = 0) : CommentInputContainer(context, attributes, defStyle) {
    /**
     * Stays 0 until setPodcast runs, so a reward tap before that passes 0 to RewardLauncher.
     */
    private var podcastId: Long = 0
    /**
     * The click listener reads this at tap time to choose which report to send and which state to
     * request.
     */
    private var liked = false
    private var likeNum: Long = 0

    var onLikeStatusChangedListener: OnLikeStatusChangedListener? = null

    /**
     * Redraws the like icon and count from the fields alone. The count is made visible every time,
     * even when likeNum is 0.
     */
    private fun updateLikeViews() {
        if (liked) {
            (findViewById(ViewIds.ivLikeAction) as ImageView).setImageResource(DrawableIds.growup_icon_liked)
        } else {
            (findViewById(ViewIds.ivLikeAction) as ImageView).setImageResource(DrawableIds.growup_icon_like)
        }

        // Nothing hides this view again in the code shown, so the count stays visible once
        // setLikeInfo has run.
        val likeCount = findViewById(ViewIds.tvLikeCount) as TextView
        likeCount.visibility = View.VISIBLE
        likeCount.text = CountFormatter.formatCount(likeNum)
    }

    /**
     * The base class handles the comment side first; the id is kept here only for the reward
     * launch.
     */
    override fun setPodcast(podcastId: Long, callback: CommentInputLayout.OnNewCommentListener?) {
        super.setPodcast(podcastId, callback)
        this.podcastId = podcastId
    }

    /**
     * This is the only place liked and likeNum change, so each call fully replaces the shown
     * state.
     */
    fun setLikeInfo(liked: Boolean, likeCount: Long) {
        this.liked = liked
        likeNum = likeCount
        updateLikeViews()
    }

    /**
     * After the user's own like or unlike: the same as setLikeInfo.
     */
    fun updateLikeState(liked: Boolean, likeCount: Long) {
        setLikeInfo(liked, likeCount)
    }

    /**
     * This runs after the base constructor, so llRightContainer from the parent layout already
     * exists. Like is inflated before award, so it sits first in the container.
     */
    init {
        // Inflating with a parent attaches the views, so clLike and clAward can be found right
        // after.
        ViewGroup.inflate(context, LayoutRes2.growup_action_like, findViewById(ViewIds.llRightContainer) as LinearLayout)

        ViewGroup.inflate(context, LayoutRes2.growup_action_award, findViewById(ViewIds.llRightContainer) as LinearLayout)

        (findViewById(ViewIds.clLike) as ConstraintLayout).setOnClickListener {
            // Tapping does not change liked or likeNum here; the icon and count only change when
            // setLikeInfo is called with the new state.
            if (liked) {
                // The unlike report carries post, owner and login ids, while the like report below
                // sends only aid.
                val map = HashMap<String, String>()
                map["postId"] = StatisticDataHelper.getInstance().postId.toString()
                map["postOwnerId"] = StatisticDataHelper.getInstance().postOwnerId.toString()
                map["likeUserId"] = StatisticDataHelper.getInstance().loginId.toString()
                map["aid"] = "2052"
                ReportUtils.reportWithParams(context, "Post_report", "点击取消赞帖子", map)
                // A JSONException is caught and printed here, so a failed report never stops the
                // event post after this branch.
                try {
                    // The JSON click report goes out only when pstag is non-empty, while the
                    // ReportUtils call above always runs.
                    if (!TextUtils.isEmpty(StatisticDataHelper.getInstance().pstag)) {
                        var jsonObject = JSONObject()
                        jsonObject.put("event", "Post_report")
                        jsonObject.put("tag", "点击取消赞帖子")
                        jsonObject.put("pstag", StatisticDataHelper.getInstance().pstag)
                        jsonObject.put("aid", "2052")
                        jsonObject.put("postId", StatisticDataHelper.getInstance().postId.toString())
                        jsonObject.put("postOwnerId", StatisticDataHelper.getInstance().postOwnerId.toString())
                        jsonObject.put("likeUserId", StatisticDataHelper.getInstance().loginId.toString())
                        FeedbackTracker.reportClick(jsonObject.toString())
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                // The like path has the same double report as unlike, but its map carries only the
                // aid.
                val map = HashMap<String, String>()
                map["aid"] = "2005"
                ReportUtils.reportWithParams(context, "Post_report", "点击赞帖子", map)
                try {
                    if (!TextUtils.isEmpty(StatisticDataHelper.getInstance().pstag)) {
                        var jsonObject = JSONObject()
                        jsonObject.put("event", "Post_report")
                        jsonObject.put("tag", "点击赞帖子")
                        jsonObject.put("pstag", StatisticDataHelper.getInstance().pstag)
                        jsonObject.put("aid", "2005")
                        jsonObject.put("postId", StatisticDataHelper.getInstance().postId.toString())
                        jsonObject.put("postOwnerId", StatisticDataHelper.getInstance().postOwnerId.toString())
                        jsonObject.put("likeUserId", StatisticDataHelper.getInstance().loginId.toString())
                        FeedbackTracker.reportClick(jsonObject.toString())
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            // The event carries the requested new like state
            val message = EventMessage(PodcastEvent.kLikedPodcast)
            // The requested state is the inverse of the current one: if liked is true the data is
            // false, which asks for an unlike.
            message.setData(!liked)
            // The request is only broadcast to subscribers of kLikedPodcast; the icon keeps its
            // old look until setLikeInfo is called.
            de.greenrobot.event.EventBus.getDefault().post(message)
        }

        (findViewById(ViewIds.clAward) as ConstraintLayout).setOnClickListener {
            // The safe cast gives null when the service is missing or is not a FlowerInfo. Then
            // campId is null and an empty string is passed.
            var userinfo = ServiceLocator.getService("/profile/user") as? FlowerInfo
            val campId = userinfo?.getDuration()
            RewardLauncher.launch(context, podcastId, campId?.toString() ?: "")
            // The tap is reported after the launch call, using a fixed page tag and label.
            ReportUtils.reportTagged(context, "Work_detailspage", "点击打赏按钮")
        }
    }

    interface OnLikeStatusChangedListener
}
