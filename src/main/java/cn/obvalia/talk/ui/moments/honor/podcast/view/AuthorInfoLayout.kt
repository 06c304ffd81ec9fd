/*
 * Shows a post author's header row: avatar, nickname, level badge, pendant, time, IP region,
 * review status tag and VIP icon. Each of these is filled in by its own setter. Avatar taps and
 * follow-state changes go to the host through listener. The follow button's action callbacks send
 * analytics events themselves. These events take their ids and pstag from the shared
 * StatisticDataHelper, so the host should call refreshIds on it before the user can tap follow.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import app.analytics.ReportUtils
import app.drawable.DrawableIds
import app.drawable.LayoutRes2
import app.drawable.StringIds
import app.drawable.ViewIds
import app.picture.CardItem
import app.router2.Router
import app.notice.tracking.FeedbackTracker
import app.util.ContextUtils
import app.widget.ViewUtils

import cn.obvalia.talk.ui.moments.honor.podcast.detail.StatisticDataHelper
import cn.obvalia.talk.ui.moments.honor.podcast.detail.TimeFormatter
import cn.obvalia.talk.ui.widget.FollowButton

import com.alvevel.business.app.AppInstance
import com.alvevel.business.util.DialogHelper
import com.alvevel.business.widget.AvatarPendantView

import org.json.JSONException
import org.json.JSONObject

class AuthorInfoLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * These are callbacks for the hosting screen. onFollowChanged receives the FollowButton's new
     * state, and the button's followVersion is not passed on.
     */
    interface OnAuthorActionListener {
        fun onAvatarClick(view: View)

        fun onFollowChanged(isFollowed: Boolean)
    }

    /**
     * When no listener is set, avatar taps still send their analytics report and are otherwise
     * dropped.
     */
    var listener: OnAuthorActionListener? = null

    init {
        // The layout must be inflated before the findViewById calls below. The !! calls throw if
        // the layout lacks the id.
        inflate(context, LayoutRes2.growup_author_layout, this)
        findViewById<ImageView>(ViewIds.ivAuthorAvatar)!!.setOnClickListener { v ->
            listener?.onAvatarClick(v)
            // 点击帖子楼主头像统计
            ReportUtils.reportTagged(context, "Post_report", "点击帖子楼主头像")
        }
        findViewById<FollowButton>(ViewIds.tvFollow).listener = FollowButton.OnFollowStateChangedListener { isFollowed, followVersion ->
            listener?.onFollowChanged(isFollowed)
        }
        findViewById<FollowButton>(ViewIds.tvFollow).onFollowButtonActionListener = object : FollowButton.OnFollowButtonActionListener{

            override fun onFollowStart() {
                // 点击关注帖子楼主
                val pros = HashMap<String, String>(3)
                pros["postId"] = StatisticDataHelper.getInstance().postId.toString()
                pros["postOwnerId"] = StatisticDataHelper.getInstance().postOwnerId.toString()
                pros["felloweUserId"] = StatisticDataHelper.getInstance().felloweUserId.toString()
                // 点击关注帖子楼主统计
                ReportUtils.reportWithParams(context,"Post_report", "点击关注帖子楼主",pros);
                // PS点击关注帖子楼主
                try {
                    // The second report is sent only when pstag is non-empty. It reuses the
                    // strings from pros, so both reports carry identical ids.
                    if (!TextUtils.isEmpty(StatisticDataHelper.getInstance().pstag)){
                        var json = JSONObject().apply {
                            put("event", "Post_report")
                            put("tag", "点击关注帖子楼主")
                            put("pstag",  StatisticDataHelper.getInstance().pstag)
                            put("aid", "2004")
                            put("postId", pros["postId"])
                            put("postOwnerId", pros["postOwnerId"])
                            put("felloweUserId", pros["felloweUserId"])
                        }
                        FeedbackTracker.reportClick(json.toString())
                    }
                }catch (e:JSONException){
                    // A JSON error is only printed, and the notification dialog below is still
                    // shown.
                    e.printStackTrace()
                }
                // 提示打开通知，方便及时收到好友的新动态
                val activity = ContextUtils.getActivity(context)
                // The dialog is shown only when an activity is found for this view's context.
                if (activity != null){
                    DialogHelper.showDialog(activity, "点击广场关注", "打开通知方便您及时收到好友的新动态哦~")
                }
            }

            override fun onFollowSuccess(userId: Long) {
                // 关注帖子楼主成功
                ReportUtils.reportTagged(context, "Post_report", "关注帖子楼主成功")
            }

            override fun onFollowFailed(err: String?) {
            }

            override fun onUnfollowStart() {
                // 点击取消关注楼主
                ReportUtils.reportTagged(context,"Post_report","点击取消关注楼主");
            }

            override fun onUnfollowSuccess(userId: Long) {
                // 取消关注楼主成功
                ReportUtils.reportTagged(context,"Post_report","取消关注楼主成功");
            }

            override fun onUnfollowFailed(err: String?) {
            }
        }
    }

    /**
     * Passes the user id and state to the follow button, which then drives the follow callbacks
     * wired in init.
     */
    fun setFollowState(userId: Long, isFollowed: Boolean) {
        findViewById<FollowButton>(ViewIds.tvFollow)?.bind(userId, isFollowed)
    }


    /**
     * A null URL leaves the current image unchanged. Otherwise loadImage gets the default avatar
     * drawable along with the URL.
     */
    fun setAvatar(avatarUrl: String?) {
        if (avatarUrl != null) {
            AppInstance.getAppComponent().socialService.loadImage(avatarUrl, findViewById<ImageView>(ViewIds.ivAuthorAvatar),
                    DrawableIds.growup_default_avatar)
        }

    }

    fun setNickName(name: String?) {
        if (name != null) {
            findViewById<AppCompatTextView>(ViewIds.tvNickName)!!.text = name
        }
    }

    /**
     * Returns early when cardItem is null. Otherwise the badge image and its click route are set
     * only when level is null or differs from the account uid.
     */
    fun setLevelInfo(level: Long?, cardItem: CardItem?) {
        cardItem ?: return
        // 非当前登录用户时展示作者徽章
        if (level == null || level != AppInstance.getAppComponent().account.uid) {
            // With an empty pictinyUrl no image is loaded, but the click route below is still
            // attached.
            if (!cardItem.pictinyUrl.isNullOrEmpty()) {
                AppInstance.getAppComponent().socialService.loadImage(cardItem.pictinyUrl, findViewById<ImageView>(
                        ViewIds.ivGrowupLevel3))
            }
            findViewById<ImageView>(ViewIds.ivGrowupLevel3)!!.setOnClickListener {
                // The route is opened from the activity that holds this view, and then the badge
                // click is reported.
                Router.getInstance().openRoute(ViewUtils.getActivity(this), cardItem.route)
                ReportUtils.reportTaggedDefault("Level_report", "详情页作者徽章点击")
            }
        }
    }

    /**
     * Forwards both URLs to the pendant view, which decides how to show them.
     */
    fun setPendant(lottieUrl: String, imageUrl: String?) {
        findViewById<AvatarPendantView>(ViewIds.pendantView1)?.showPendant(lottieUrl, imageUrl)
    }


    fun setCreateTime(time: Long) {
        // The raw time value is shown only after TimeFormatter turns it into relative text.
        findViewById<AppCompatTextView>(ViewIds.tvCreateTime)?.text = TimeFormatter.formatRelativeTime(time)
    }

    fun setIpRegion(region: String?) {
        // A null or empty region shows 未知 instead of a blank.
        findViewById<AppCompatTextView>(ViewIds.tvIpLocation)!!.text = if (TextUtils.isEmpty(region)) {
            "未知"
        } else {
            region
        }
    }

    /**
     * GONE removes the button from layout, so the row closes the gap it leaves.
     */
    fun setFollowVisible(visible: Boolean) {
        if (visible) {
            findViewById<FollowButton>(ViewIds.tvFollow)?.visibility = View.VISIBLE
        } else {
            findViewById<FollowButton>(ViewIds.tvFollow)?.visibility = View.GONE
        }
    }

    fun setStatusVisible(visible: Boolean) {
        if (visible) {
            findViewById<TextView>(ViewIds.tvStatus)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(ViewIds.tvStatus)?.visibility = View.GONE
        }
    }

    /**
     * Status 0 selects the reviewing style and 1 the rejected style. Any other value, including
     * negatives, falls back to the passed style. Each branch sets the text, the background tint
     * and the text color together.
     */
    fun setPodcastStatus(status: Int) {
        when (status) {
            0 -> {
                findViewById<TextView>(ViewIds.tvStatus)!!.setText(StringIds.growup_moments_reviewing)
                findViewById<TextView>(ViewIds.tvStatus)!!.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#fff5eb"))
                findViewById<TextView>(ViewIds.tvStatus)!!.setTextColor(Color.parseColor("#ff6600"))
            }
            1 -> {
                findViewById<TextView>(ViewIds.tvStatus)!!.setText(StringIds.growup_moments_reject)
                findViewById<TextView>(ViewIds.tvStatus)!!.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#ffeeea"))
                findViewById<TextView>(ViewIds.tvStatus)!!.setTextColor(Color.parseColor("#ff6600"))
            }
            else -> {
                findViewById<TextView>(ViewIds.tvStatus)!!.setText(StringIds.growup_moments_passed)
                findViewById<TextView>(ViewIds.tvStatus)!!.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#eaf8d0"))
                findViewById<TextView>(ViewIds.tvStatus)!!.setTextColor(Color.parseColor("#73ae01"))
            }

        }

    }

    /**
     * The icon is made visible first and hidden again only in the else branch, so a bizType such
     * as 0 or 4 ends up GONE.
     */
    fun setVipBizType(bizType: Int) {
        findViewById<ImageView>(ViewIds.ivVipIcon)?.visibility = View.VISIBLE
        when (bizType) {
            1 -> {
                // VIP
                findViewById<ImageView>(ViewIds.ivVipIcon)?.setImageResource(DrawableIds.growup_icon_vip)
            }
            2 -> {
                // CVIP
                findViewById<ImageView>(ViewIds.ivVipIcon)?.setImageResource(DrawableIds.growup_icon_cvip)
            }
            3 -> {
                // SVIP
                findViewById<ImageView>(ViewIds.ivVipIcon)?.setImageResource(DrawableIds.growup_icon_svip)
            }
            else -> {
                findViewById<ImageView>(ViewIds.ivVipIcon)?.visibility = View.GONE
            }
        }
    }


}
