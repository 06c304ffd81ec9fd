/*
 * Shows one feed video card that combines a header, labels, a description, bottom actions and a
 * video area, with the whole card stretched to the screen width. The constructor inflates the
 * layout and caches the video layout. setMediaInfo then copies the LiveInfo fields and the current
 * mPlayerHelper into that video layout, so mPlayerHelper must be set before it is called. play,
 * pause, getLocation and getVideoHeight let an outside caller drive playback and measure the video
 * area. On detach, the video layout's seek position is written back into the same LiveInfo object
 * so that a later bind can resume from it.
 */
package cn.obvalia.talk.square.card

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import h.c.a.video.helper.VideoPlayable
import app.drawable.LayoutRes2
import app.drawable.ViewIds
import cn.obvalia.talk.square.card.element.CardBottomActionLayout
import cn.obvalia.talk.square.card.element.CardHeadUserLayout
import cn.obvalia.talk.square.card.element.CardLabelLayout
import cn.obvalia.talk.square.card.element.CardVideoLayout
import cn.obvalia.talk.square.report.SquareFeedPresenter
import cn.obvalia.talk.ui.moments.model.square.KeywordData
import cn.obvalia.talk.ui.moments.model.square.LabelData
import cn.obvalia.talk.ui.moments.model.square.LiveInfo
import cn.obvalia.talk.ui.moments.model.square.UserData
import cn.obvalia.talk.ui.widget.video.player.PlayerViewHelper
import com.alvevel.business.util.span.SpanUtils
import com.obvalia.utils.Logger2
import me.jessyan.autosize.utils.ScreenUtils

//朋友圈 feedItem视频部分
class CardVideoItem : ConstraintLayout , VideoPlayable,
    SquareFeedPresenter.Typed {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Any exception during inflation is only printed, which leaves videoLayout null; every later
     * use goes through ?. and so does nothing.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        try {
            ViewGroup.inflate(context, LayoutRes2.growup_card_video_item, this)
            val screenSize: IntArray = ScreenUtils.getScreenSize(context!!)
            // Index 0 of the screen size is used as the width of the inflated root child.
            getChildAt(0).layoutParams.width = screenSize[0]
            videoLayout = findViewById(ViewIds.cardVideoLayout)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var videoLayout: CardVideoLayout? = null
    private var videoUrl: String? = null

    /**
     * Returns 0 when there is no video layout.
     */
    fun getCurrentPosition(): Int {
        return videoLayout?.getCurrentPosition() ?: 0
    }

    private var mediaInfo: LiveInfo? = null

    /**
     * Keeps the LiveInfo reference itself because onDetachedFromWindow writes the playback
     * position back into it. A null argument clears mediaInfo and leaves the views unchanged.
     */
    fun setMediaInfo(liveInfo: LiveInfo?) {
        mediaInfo = liveInfo
        liveInfo?.run {
            videoUrl = this.video
            videoLayout?.apply {
                setPlayerHelper(this@CardVideoItem.mPlayerHelper)
                setVideoCover(this@run.cover)
                // The stored position becomes the layout's pending seek, and it is the value saved
                // again on detach.
                needSeeekTo = this@run.playPosition
                Logger2.log("yyyy:playPosition:"+ this@run.playPosition)
                podcastId = this@run.lid
                pos = this@run.pos
                updateAspectRatio(this@run.cwidth,this@run.cheight)
            }
            updateAspectRatio(this@run.cwidth,this@run.cheight)
        }
    }

    override fun pause() {
        videoLayout?.pausePlayback()
    }

    //视频格式保持和图片同样 占用满宽
    private fun updateAspectRatio(w:Int,h:Int){
      // Height over width picks the ratio string. With w=1080 and h=1920 the ratio is about 1.78,
      // which gives "1:1". With w=2000 and h=800 it is 0.4, which gives "16:9". With w=1920 and
      // h=1080 it is exactly 0.5625, which is not below the limit, so the result is "1920:1080".
      val aspectRatio = if (w==0) {
            0f
        } else {
            h.toFloat() / w.toFloat()
        }
        // A zero width or a zero height returns early and keeps whatever ratio the view already
        // had.
        if (aspectRatio == 0f) {
            return
        }
        if (aspectRatio > 1f) {
            (videoLayout?.layoutParams as? LayoutParams)?.apply {
                dimensionRatio = "1:1"
            }
        } else if (aspectRatio < 0.5625f) {
            (videoLayout?.layoutParams as? LayoutParams)?.apply {
                dimensionRatio = "16:9"
            }
        }else{
            (videoLayout?.layoutParams as? LayoutParams)?.apply {
                dimensionRatio = "$w:$h"
            }
        }
    }


    /**
     * The fields are assigned before setBottomBtnStatus, so the layout holds the current item when
     * it updates.
     */
    fun bindBottomAction(liveInfo: LiveInfo?, user: UserData?) {
        findViewById<CardBottomActionLayout>(ViewIds.contentBottomActionLayout)?.apply {
            mLiveInfo = liveInfo
            mUserData = user
            setBottomBtnStatus(liveInfo)
        }
    }

    /**
     * A null or empty title hides the description view. Otherwise the text is cleared first,
     * because the boutique branch appends and would otherwise keep text from an earlier bind.
     */
    fun setDescription(isBoutique: Boolean, title: String?) {
        if (!TextUtils.isEmpty(title)) {
            findViewById<TextView>(ViewIds.tvContentDesc)?.run {
                text = ""
            }
            if (isBoutique) {
                // The bold prefix covers its whole length; it is then coloured and has the title
                // appended after it.
                val draw = SpannableString("精选 · ").apply {
                    setSpan(StyleSpan(Typeface.BOLD), 0, length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                val span = SpanUtils.setColorSpan(0, draw.length, draw, Color.parseColor("#333333"))
                findViewById<TextView>(ViewIds.tvContentDesc)?.run {
                    append(span)
                }
                findViewById<TextView>(ViewIds.tvContentDesc)?.run {
                    append(title)
                }
            }else{
                findViewById<TextView>(ViewIds.tvContentDesc)?.run {
                    text = title
                }
            }
            findViewById<TextView>(ViewIds.tvContentDesc)?.run {
                visibility = VISIBLE
            }
        }else{
            findViewById<TextView>(ViewIds.tvContentDesc)?.run {
                visibility = GONE
            }
        }
    }

    /**
     * Returns without restarting only when the video is already playing and the helper's URL
     * equals this card's URL. In every other case playVideo is called with this card's URL.
     */
    override fun play() {
        Logger2.log("uuuu:playVideo $videoUrl")
        videoLayout?.apply {
            if (isPlaying() && this@CardVideoItem.mPlayerHelper?.getVideoUrl() == this@CardVideoItem.videoUrl ) {
                return
            }
            playVideo(this@CardVideoItem.videoUrl)
        }

    }

    /**
     * Reports the window position of the video area, not of the whole card.
     */
    override fun getLocation(location: IntArray?) {
        videoLayout?.getLocationInWindow(location)
    }

    /**
     * Saves the pending seek position into the bound LiveInfo, or 0 when there is no video layout.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mediaInfo?.let {
            it.playPosition = videoLayout?.needSeeekTo ?: 0
        }
    }

    fun bindHeadUser(liveInfo: LiveInfo?, user: UserData?) {
        findViewById<CardHeadUserLayout>(ViewIds.headUserLayout)?.apply {
            mUserData = user
            mLiveInfo = liveInfo
            bindUser(user)
        }
    }

    fun bindLabels(labelData: LabelData?, importonlabel: KeywordData?) {
        findViewById<CardLabelLayout>(ViewIds.contentLabelLayout).bindLabels(labelData, importonlabel)
    }

    /**
     * The type comes from feedType, which defaults to 0 until the caller assigns it.
     */
    override val type: Long
        get() = feedType

    var feedType: Long = 0

    fun getVideoWidth(): Int {
        return videoLayout?.width ?: 0
    }

    override fun getVideoHeight(): Int {
        return  videoLayout?.height ?: 0
    }

    var mPlayerHelper: PlayerViewHelper? = null
}
