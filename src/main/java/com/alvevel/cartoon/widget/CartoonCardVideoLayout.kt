/*
 * A video card that plays through a PlayerViewHelper assigned from outside, and shows a cover
 * image over a blurred backdrop until the player reports prepared. A caller sets playerHelper and
 * podcastId, then calls setVideoCover and applyAspectRatio, then calls playUrl. playUrl sets the
 * URL, wires the listeners, publishes this card's id and page to a shared LiveData, seeks to the
 * saved position and starts. Every card watching that LiveData shows its cover again when a
 * different id starts on the same page. Mute state lives in the companion object, so one toggle
 * affects every card.
 */
package com.alvevel.cartoon.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.cartoon.viewmodel.CartoonVideoShowCoverLiveData
import app.subtitle.VideoPlayTracker
import app.util.MediaPlayer2
import app.media.player.DurationProvider
import app.media.player.VideoProxy
import app.media.player2.PlayerViewHelper
import app.res3.LayoutId
import app.res3.ViewIds
import cn.cydevex.web.VoicePlayer
import com.alvevel.business.app.AppHolder
import com.alvevel.media.renderview.TextureRenderView
import com.obvalia.utils.Logger2

/**
 * DurationProvider is met by delegating to playerHelper, and each query returns 0 or false while
 * no helper is assigned.
 */
class CartoonCardVideoLayout : ConstraintLayout, DurationProvider {
    private lateinit var mediaCoverView: ImageView
    private lateinit var coverBlurView: ImageView
    private lateinit var backgroundView: ImageView
    private lateinit var controlView: CardVideoControlLayout
    private lateinit var renderView: TextureRenderView
    private lateinit var cornerView: View

    private var fadeAnimation: AlphaAnimation? = null
    private var aspectRatio: Float = 0F
    var playerHelper: PlayerViewHelper? = null
    private var statsReporter: VideoPlayTracker? = null
    /**
     * This is the position playUrl resumes from. pause writes it from currentPosition and seekTo
     * writes it from its argument.
     */
    var needSeeekTo = 0
    /**
     * This id is compared against LiveData events and passed with each stats report.
     */
    var podcastId = 0L

    var pos = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        try {
            inflate(context, LayoutId.media_card_media_video, this)
            keepScreenOn = true
            backgroundView = findViewById(ViewIds.ivBackground)
            controlView = findViewById(ViewIds.controlVideoView)
            renderView = findViewById(ViewIds.renderView)
            coverBlurView = findViewById(ViewIds.ivCoverBlur)
            mediaCoverView = findViewById(ViewIds.ivMediaCover)
            cornerView = findViewById(ViewIds.view_corner2)
            // The play button toggles start and pause. The mute button flips the shared isMuted
            // flag, sets the helper volume, updates the icon and stops the VoicePlayer singleton
            // whichever way it toggled.
            controlView.listener = object : CardVideoControlLayout.ControlListener {
                override fun onPlayClick() {
                    if (isPlaying()) {
                        pause()
                    } else {
                        start()
                    }
                }

                override fun onMuteClick() {
                    if (isMuted) {
                        playerHelper?.setVolume(1.0f)
                        isMuted = false
                    } else {
                        playerHelper?.setVolume(0.0f)
                        isMuted = true
                    }
                    applyMute()
                    VoicePlayer.getInstance().stop()
                }
            }


            // A single animation instance serves both cover views. It fades from opaque to
            // transparent over 500 ms, and when it ends both views are set to GONE.
            fadeAnimation = AlphaAnimation(1.0f, 0.0f).apply {
                duration = 500
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) = Unit
                    override fun onAnimationStart(animation: Animation?) = Unit

                    override fun onAnimationEnd(animation: Animation?) {
                        mediaCoverView?.visibility = GONE
                        coverBlurView?.visibility = GONE
                    }
                })
            }

            // Another card on the same page started playing: show this card's cover again
            CartoonVideoShowCoverLiveData.getInstance().observe(context as FragmentActivity,
                object : Observer<Map<String, String>> {
                    // Take a card with podcastId 5. The event {id "7", page equal to this
                    // context's string} shows its cover. The event {id "5"} is ignored, and so is
                    // any event from another page.
                    override fun onChanged(map: Map<String, String>) {
                        Logger2.info("xxxxx:${VideoPlayTracker.page}")
                        if (map["id"] != podcastId.toString()) {
                            if (context.toString() == map["page"]) {
                                showCover()
                            }
                        }
                    }

                })
            statsReporter = VideoPlayTracker()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This runs even if the try block failed. The cover width then equals its height until
        // applyAspectRatio changes the ratio.
        aspectRatio = 1.0f
    }


    /**
     * On prepare the cover fades, the volume is reapplied from the shared isMuted flag (another
     * card may have toggled it), and one play is reported for podcastId.
     */
    private val completionListener = object : MediaPlayer2.PlayerStateListener {
        override fun onPrepared(p: MediaPlayer2) {
            fadeOutCover()
            if (isMuted) {
                playerHelper?.setVolume(0.0f)
            } else {
                playerHelper?.setVolume(1.0f)
            }
            statsReporter?.reportPlay(podcastId)
        }
    }

    private fun fadeOutCover() {
        // Checking visibility stops a second prepare or completion from restarting the fade on a
        // cover already hidden.
        if (mediaCoverView.visibility == VISIBLE) {
            mediaCoverView.startAnimation(fadeAnimation)
            coverBlurView.startAnimation(fadeAnimation)
        }
    }


    private val stopListener = object :
        MediaPlayer2.CompletionCallback {
        override fun onCompletion(p: MediaPlayer2) {
            // Completion also tries to fade the cover, and this does nothing when the cover is
            // already gone.
            fadeOutCover()
        }
    }

    private val progressListener = object : VideoProxy.ProgressListener {
        override fun onProgress(progress: Int, max: Int) {
            // Only progress is forwarded with the id; max is not used.
            statsReporter?.onProgress(podcastId, progress)
        }
    }


    private fun bindPlayerListeners() {
        // Without a helper nothing is published or wired. Otherwise the event goes out first, so
        // other cards on this page restore their covers, and then the progress bar resets before
        // the helper is bound.
        val helper: PlayerViewHelper = playerHelper ?: return
        CartoonVideoShowCoverLiveData.getInstance().setValue(
            mapOf(
                "id" to podcastId.toString(),
                "page" to context.toString()
            )
        )
        controlView.progressCardVideo?.progress = 0
        helper.setControlView(controlView)
        helper.setRenderView(renderView)
        helper.setPreparedListener(completionListener)
        helper.setCompletionListener(stopListener)
        helper.setProgressListener(progressListener)
    }

    private fun showCover() {
        mediaCoverView.visibility = VISIBLE
        coverBlurView.visibility = VISIBLE
    }

    private fun applyMute() {
        controlView.setMute(isMuted)
    }

    override fun isPlaying(): Boolean {
        Logger2.info("yyyy:isPlaying")
        return playerHelper?.isPlaying ?: false
    }


    fun pause() {
        Logger2.info("yyyy:pause")
        playerHelper?.pausePlayback()
        // The position is read after pausing, so a later playUrl resumes from it.
        needSeeekTo = currentPosition
    }

    /**
     * The order matters: the URL must be set before the listeners bind, and the mute icon syncs
     * before the seek to the saved position and the start.
     */
    fun playUrl(url: String?) {
        if (url == null) return
        Logger2.debug("yyyy:playUrl=$url")
        playerHelper?.setUrl(url)
        bindPlayerListeners()

        applyMute()

        seekTo(needSeeekTo)
        start()
    }

    override fun seekTo(pts: Int) {
        // The position is stored even when playerHelper is null, so the next playUrl still seeks
        // to it.
        needSeeekTo = pts
        playerHelper?.seekTo(pts)
    }

    fun setCornerBackground(color: Int, cornerRadius: Int) {
        cornerView.background = CutoutRoundRectDrawable(color, cornerRadius)
    }

    /**
     * For width 1920 and height 1080 the ratio becomes "W, 1080:1920" and aspectRatio becomes
     * about 1.78. A zero side still writes the ratio string but leaves aspectRatio at 1.
     */
    fun applyAspectRatio(width: Int, height: Int) {
        Logger2.debug("xxxx:cccc:width2:$width height:$height")
        val params: ConstraintLayout.LayoutParams =
            renderView.layoutParams as ConstraintLayout.LayoutParams
        params.dimensionRatio = "W, $height:$width"
        aspectRatio = if (width == 0 || height == 0) {
            1f
        } else {
            width / height.toFloat()
        }
    }

    override fun getCurrentPosition(): Int =
            playerHelper?.getCurrentPosition() ?: 0



    override fun getDuration(): Int {
        return playerHelper?.getDuration() ?: 0
    }

    fun start() {
        Logger2.info("yyyy:start")
        playerHelper?.startPlayback()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This reapplies the shared mute state, so a card reattached after another card toggled
        // mute shows the right icon.
        applyMute()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // On detach the cover is shown again, so the card reappears covered until its next
        // prepare.
        showCover()
    }

    // Mute state shared by all card videos
    companion object {
        /**
         * This starts as true, so cards play muted until a user toggles mute.
         */
        var isMuted: Boolean = true
    }

    fun setVideoCover(url: String?) {
        // A null or empty url does nothing. The sized cover load is posted so it runs after layout
        // has measured mediaCoverView. A measured height of 1000 with ratio 0.5625 requests height
        // 800 and width 450.
        if (!TextUtils.isEmpty(url)) {
            post(object : Runnable {
                override fun run() {
                    var height: Int = mediaCoverView.getMeasuredHeight()
                    if (height > 800) {
                        height = 800
                    }
                    val width = (height * aspectRatio).toInt()
                    val imgUrl: String? =
                        url + "?x-oss-process=image/resize,m_fill,w_" + width + ",h_" + height +
                                "/format,webp"
                    AppHolder.getInstance().getSocialService()
                        .displayScaled(imgUrl, mediaCoverView)
                }
            });
            // The covers are made visible at once, before the posted load runs, so they hide the
            // render view from the start.
            showCover()
            //加载模糊图片
            val blurImgUrl: String =
                url + "?x-oss-process=image/blur,r_30,s_20/resize,m_fill,h_50,w_50/format,webp"
            AppHolder.getInstance().getSocialService()
                .displayScaled(blurImgUrl, backgroundView)

            AppHolder.getInstance().getSocialService()
                .displayScaled(blurImgUrl, coverBlurView)
        }
    }
}
