/*
 * Shows a comic feed video card with a header, labels, a description and a video area, driven from
 * a CartoonMultimedia item. The root child's width follows the current orientation: the short
 * screen side in portrait and the long side in landscape. This width is set in the constructor and
 * set again on every configuration change. setMediaInfo copies the item and the current
 * mPlayerHelper into the video layout and also fills the description, so the helper has to be
 * assigned first. play, pause, getLocation and getVideoHeight serve outside playback control, and
 * on detach the seek position is written back into the item.
 */
package cn.obvalia.talk.square.card

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import h.c.a.video.helper.VideoPlayable
import app.media.player2.PlayerViewHelper
import app.res3.LayoutId
import app.res3.ViewIds
import com.alvevel.cartoon.base.model.CartoonMultimedia
import com.alvevel.cartoon.base.model.CartoonTag
import com.alvevel.cartoon.model.course.CartoonUser
import com.alvevel.cartoon.ui.course.card.element.CartoonCardHeadUserLayout
import com.alvevel.cartoon.ui.course.card.element.CartoonCardLabelLayout
import com.alvevel.cartoon.widget.CartoonCardVideoLayout
import com.obvalia.utils.Logger2
import app.util.DeviceUtils

//漫画朋友圈视频条目 同CardVideoItem
class CartoonCardVideoItem : ConstraintLayout,VideoPlayable {


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Width rule example: in portrait the card takes the shorter screen side, so a 1080×2400
     * screen gives 1080. In landscape the same screen gives 2400.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        ViewGroup.inflate(context, LayoutId.cartoon_card_video_item, this)
        if (DeviceUtils.isPortrait(context)) {
            getChildAt(0).layoutParams.width = DeviceUtils.getShortSide(context)
        } else {
            getChildAt(0).layoutParams.width = DeviceUtils.getLongSide(context)
        }
       videoLayout  = findViewById(ViewIds.cardVideoLayout)
    }

    /**
     * Assigned only in the constructor, from the inflated layout.
     */
    private var videoLayout : CartoonCardVideoLayout
    private var videoUrl: String? = null

    fun getCurrentPosition(): Int {
        // Returns 0 when there is no video layout.
        return videoLayout?.currentPosition ?: 0
    }

    private var mediaInfo: CartoonMultimedia? = null

    /**
     * Keeps the item reference so that onDetachedFromWindow can store the position in it. Tablets
     * get a 20dp white corner background and phones a 12dp one.
     */
    fun setMediaInfo(liveInfo: CartoonMultimedia?) {
        mediaInfo = liveInfo
        liveInfo?.run {
            videoUrl = this.url
           videoLayout?.apply {
                playerHelper = this@CartoonCardVideoItem.mPlayerHelper
                setVideoCover(this@run.cover)
                needSeeekTo = this@run.playPosition
                Logger2.log("yyyy:playPosition:"+ this@run.playPosition)
                podcastId = this@run.multimedia_id
                pos = this@run.pos
               applyAspectRatio(this@run.cover_width,this@run.cover_height)
               if (DeviceUtils.isTablet(this@CartoonCardVideoItem.context)){
                   setCornerBackground(Color.WHITE,DeviceUtils.dpToPx(20f,this@CartoonCardVideoItem.context))
               }else{
                   setCornerBackground(Color.WHITE,DeviceUtils.dpToPx(12f,this@CartoonCardVideoItem.context))
               }
            }
            updateAspectRatio(this@run.cover_width,this@run.cover_height)
            // The title of the media item controls the description: an empty or null title hides
            // the view, and any other value is shown as plain text.
            if (!TextUtils.isEmpty(title)){
                findViewById<TextView>(ViewIds.tvContentDesc)?.run {
                    this.text = title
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
    }

   fun setContentDesc(title: String?) {

    }

    override fun pause() {
        videoLayout?.pause()
    }

    /**
     * A zero width or a zero height returns before any change, on tablets and on phones alike.
     * Otherwise tablets always use "16:9" whatever the cover size.
     */
    private fun updateAspectRatio(w: Int, h: Int) {
        val isTablet = DeviceUtils.isTablet(context)
        if (isTablet){
          //平板上固定16:9
            if (w==0||h==0){
              return
            }
            (videoLayout?.layoutParams as? LayoutParams)?.apply {
                dimensionRatio = "16:9"
            }
        }else{
            if (w==0||h==0){
              return
            }
            // Phone example: 720×1280 gives about 1.78, which becomes "1:1". 1000×400 gives 0.4,
            // which becomes "16:9". 1280×960 gives 0.75, which keeps "1280:960".
            val aspectRatio =  h.toFloat() / w.toFloat()
            if (aspectRatio > 1f) {
                //1:1
                (videoLayout?.layoutParams as? LayoutParams)?.apply {
                    dimensionRatio = "1:1"
                }
            } else if (aspectRatio < 0.5625f) {
                //16:9
                (videoLayout?.layoutParams as? LayoutParams)?.apply {
                    dimensionRatio = "16:9"
                }
            }else{
                (videoLayout?.layoutParams as? LayoutParams)?.apply {
                    dimensionRatio = "$w:$h"
                }
            }
        }

    }



    fun setHeadInfo(userData: CartoonUser?) {
        findViewById<CartoonCardHeadUserLayout>(ViewIds.headUserLayout)?.apply {
            mUserData = userData
            bind(userData)
        }
    }

    fun setLabelInfo(labels: List<CartoonTag>?) {
        findViewById<CartoonCardLabelLayout>(ViewIds.contentLabelLayout).setData(labels)
    }

    /**
     * The listener is stored on the header layout and is not held by this card.
     */
    fun setOnShareListener(onActionListener: CartoonCardHeadUserLayout.ShareActionListener) {
        findViewById<CartoonCardHeadUserLayout>(ViewIds.headUserLayout)?.apply {
            mActionListener = onActionListener
        }

    }

    override fun play() {
        Logger2.log("uuuu:playVideo $videoUrl")
        videoLayout?.apply {
            // Skips the restart only when the video is playing and the helper's URL matches this
            // card's. Otherwise playUrl starts this card's URL.
            if (isPlaying() && this@CartoonCardVideoItem.mPlayerHelper?.getUrl() == this@CartoonCardVideoItem.videoUrl ) {
                return
            }
            playUrl(this@CartoonCardVideoItem.videoUrl)
        }
    }

    /**
     * Reports the window position of the video area only.
     */
    override fun getLocation(location: IntArray?) {
       videoLayout?.getLocationInWindow(location)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mediaInfo?.let {
            // Saves the pending seek position into the bound item so a later setMediaInfo can
            // resume from it.
            it.playPosition = videoLayout.needSeeekTo
        }
    }

    /**
     * Applies the same short-side or long-side width rule as the constructor, so that a rotation
     * resizes the card.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (DeviceUtils.isPortrait(context)) {
            getChildAt(0).layoutParams.width = DeviceUtils.getShortSide(context)
        } else {
            getChildAt(0).layoutParams.width = DeviceUtils.getLongSide(context)
        }
    }

    var mPlayerHelper: PlayerViewHelper? = null

    /**
     * Returns feedType, which defaults to 0 until the caller assigns it.
     */
    fun getType(): Long {
        return feedType
    }

    var feedType : Long =0

    fun getVideoWidth(): Int {
        return videoLayout?.width ?: 0
    }

    override fun getVideoHeight(): Int {
        return videoLayout?.height ?: 0
    }


}
