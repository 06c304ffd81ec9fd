/*
 * A feed card for a video ad plan. It inflates its layout at full screen width and keeps the
 * CardVideoLayout that does the actual playback. As a VideoPlayable, it lets an outside caller
 * play and pause it and read the video area's position and height. setMediaInfo stores the plan
 * and its URL and passes mPlayerHelper to the video layout, so the helper must be set before that
 * call to reach it. When the card leaves the window, the playback position is written back into
 * the plan, and the next setMediaInfo restores it.
 */
package cn.obvalia.talk.square.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.drawable.DrawableIds
import app.drawable.LayoutRes2
import app.drawable.ViewIds
import h.c.a.video.helper.VideoPlayable
import cn.obvalia.talk.square.card.element.CardVideoLayout
import cn.obvalia.talk.square.report.SquareFeedPresenter
import cn.obvalia.talk.ui.moments.model.square.Plan
import cn.obvalia.talk.ui.widget.video.player.PlayerViewHelper
import com.alvevel.business.app.AppHolder
import com.obvalia.utils.Logger2
import me.jessyan.autosize.utils.ScreenUtils

class CardVideoAdItem : ConstraintLayout, VideoPlayable, SquareFeedPresenter.Typed {
    var feedType: Long = 0

    override val type: Long
        get() = feedType

    private var videoLayout: CardVideoLayout? = null
    private var plan: Plan? = null
    /**
     * Set by the caller. play compares this helper's URL with the card's own URL to decide whether
     * playback is already this video.
     */
    var mPlayerHelper: PlayerViewHelper? = null
    private var videoUrl: String? = null



    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        View.inflate(context, LayoutRes2.growup_card_video_ad_item, this)
        val sizes = ScreenUtils.getScreenSize(context)
        val card = getChildAt(0)
        card.layoutParams.width = sizes[0]
        videoLayout = findViewById(ViewIds.cardVideoAdLayout)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)

    constructor(context: Context) : this(context, null)

    /**
     * When the layout is already playing and the helper holds this card's URL, the method returns
     * without restarting. Otherwise it plays videoUrl, which is still null if setMediaInfo never
     * received a plan.
     */
    override fun play() {
        Logger2.log("uuuu:playVideo $videoUrl")
        videoLayout?.run {
            if (isPlaying()) {
                if (mPlayerHelper?.getVideoUrl() == videoUrl) {
                    return
                }
            }
            playVideo(videoUrl)
        }
    }

    fun setDescriptions(descriptions: String?,descriptions2: String?) {
        findViewById<TextView>(ViewIds.tvContentDesc2)?.setText(descriptions)
        findViewById<TextView>(ViewIds.tvContentDesc3)?.setText(descriptions2)


    }

    fun setNickname(nickname: String?) {
        findViewById<AppCompatTextView>(ViewIds.tvNickName2)?.run {
            setText(nickname)
        }
    }

    /**
     * A null headCover skips loading and leaves the avatar as it was. The drawable passed to
     * loadImage is the fallback image.
     */
    fun setHeadCover(headCover: String?) {
        headCover?.let {
            AppHolder.getInstance().socialService.loadImage(it, findViewById<ImageView>(ViewIds.ivAuthorAvatar2), DrawableIds.growup_default_avatar)
        }
    }

    /**
     * Reports the window position of the video area, not of the whole card.
     */
    override fun getLocation(location: IntArray?) {
        videoLayout?.run {
            getLocationInWindow(location)
        }
    }

    /**
     * Returns 0 when the layout has no video view.
     */
    override fun getVideoHeight(): Int {
         return videoLayout?.height ?:  0
    }
    fun getVideoWidth(): Int {
        return videoLayout?.width ?: 0
    }

    override fun pause() {
        videoLayout?.pausePlayback()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stores the layout's resume point in the plan. setMediaInfo feeds it back through
        // needSeeekTo, so a rebound card resumes there.
        plan?.playPosition = videoLayout?.needSeeekTo ?: 0
    }

    fun setMediaInfo(liveInfo: Plan?) {
        // Assigned even when null, which leaves nothing for onDetachedFromWindow to save into.
        // videoUrl, however, keeps its earlier value.
        plan = liveInfo
        if (liveInfo != null) {
            videoUrl = liveInfo.video
            videoLayout?.run {
                // Passes the current helper, which is null if the caller has not set mPlayerHelper
                // yet.
                setPlayerHelper(mPlayerHelper)
                videoLayout?.setVideoCover(liveInfo.cover)
                videoLayout?.needSeeekTo = liveInfo.playPosition
                Logger2.log("yyyy:playPosition:"+liveInfo.playPosition)
                videoLayout?.podcastId = liveInfo.plan_id
                videoLayout?.pos = liveInfo.pos
                // The video layout adjusts its own aspect ratio, and the card separately sets the
                // constraint ratio below.
                videoLayout?.updateAspectRatio(liveInfo.cover_width, liveInfo.cover_height)
            }
            adjustVideoRatio(liveInfo.cover_width, liveInfo.cover_height)
        }
    }

    // Tall videos are shown square, very wide ones at 16:9, the rest at their own ratio
    private fun adjustVideoRatio(width: Int, height: Int) {
        if (width != 0 && height !=0) {
            // Worked values: a 720 by 1280 cover gives 1.78, which is shown as 1:1. A 1280 by 540
            // cover gives 0.42, below 9/16, which is shown as 16:9. A 1280 by 960 cover gives
            // 0.75, which keeps "1280:960".
            val ratio = height.toFloat() / width
            if (ratio > 1.0f) {
                val layoutParams = videoLayout?.layoutParams as? LayoutParams
                layoutParams?.dimensionRatio = "1:1"
            } else if (ratio < 0.5625f) {
                val layoutParams = videoLayout?.layoutParams as? LayoutParams
                layoutParams?.dimensionRatio = "16:9"
            } else {
                val layoutParams = videoLayout?.layoutParams as? LayoutParams
                layoutParams?.dimensionRatio = "$width:$height"

            }
        }
    }

}
