/*
 * Plays one card's video inside a constraint layout by driving a PlayerViewHelper supplied through
 * setPlayerHelper and wiring it to this card's control bar, texture view and cover images. The
 * usual path is setPlayerHelper, then playVideo, which sets the source, binds views and listeners,
 * restores the saved position and starts; the prepared callback then fades the cover out and
 * applies the volume. Mute state lives in the companion and is shared by all cards, as is a weak
 * reference to the last card that started. Three activity-scoped live data streams push forced
 * mute, seek targets and cover resets into each card.
 */
package cn.obvalia.talk.square.card.element

import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import app.base.res.R
import analytics.report.JsonMap
import app.media.player.DurationProvider
import app.util.MediaPlayer2

import cn.cydevex.web.VoicePlayer
import cn.obvalia.talk.square.report.SquareReporter
import cn.obvalia.talk.ui.moments.honor.podcast.FullVideoActivity
import cn.obvalia.talk.ui.moments.livedata.VideoActionInfoLiveData
import cn.obvalia.talk.ui.moments.livedata.VideoMuteActionLiveData
import cn.obvalia.talk.ui.moments.livedata.VideoShowCoverLiveData
import cn.obvalia.talk.ui.moments.model.podcast.VideoInfo
import cn.obvalia.talk.ui.widget.video.player.PlayerViewHelper

import com.alvevel.business.app.AppHolder
import com.alvevel.media.renderview.TextureRenderView
import com.obvalia.utils.Logger2
import java.lang.ref.WeakReference

/**
 * 卡片视频播放布局
 */
class CardVideoLayout : ConstraintLayout, DurationProvider {
    companion object {
        /**
         * Process-wide flag read by every card's mute handling; it starts unmuted and lives only
         * in memory, so a new process starts unmuted again.
         */
        private var muted: Boolean = false

        /**
         * 静音是全局的
         */
        fun setMuted(muted: Boolean) {
            this.muted = muted
        }

        fun isMuted(): Boolean {
            return muted
        }

        /**
         * The card that last started playback. Cards belong to pages that come and go, so it is
         * held weakly.
         */
        private var playingCard: WeakReference<CardVideoLayout>? = null

        /**
         * Whether the card that last started playback is playing now.
         */
        fun isPlaying(): Boolean {
            // False when no card has started or that card has been collected; otherwise asks that
            // card's player.
            return playingCard?.get()?.isPlaying() ?: false
        }

        /**
         * Starts the card that last played again, only when it was playing before it was paused.
         */
        fun resumeIfWasPlaying(wasPlaying: Boolean) {
            if (wasPlaying) {
                // Goes through startPlayback, so the card is registered again as the playing one.
                playingCard?.get()?.startPlayback()
            }
        }
    }

    private lateinit var controlLayout: CardVideoControlLayout
    private lateinit var renderView: TextureRenderView
    private lateinit var coverImage: ImageView
    private lateinit var coverFadeAnimation: AlphaAnimation
    /**
     * Null until setPlayerHelper is called; every player call here is null-safe, so until then
     * commands do nothing and queries return false or 0.
     */
    private var playerHelper: PlayerViewHelper? = null

    fun setPlayerHelper(helper: PlayerViewHelper?) {
        playerHelper = helper
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        try {
            // Inflates into this layout itself, so each findViewById below searches the inflated
            // children.
            inflate(context, R.layout.growup_card_media_video, this)
            setKeepScreenOn(true)

            controlLayout =
                findViewById(R.id.controlVideoView)

            renderView = findViewById(R.id.renderView)
            coverImage = findViewById(R.id.ivMediaCover)
            controlLayout.listener = object :
                CardVideoControlLayout.CardVideoControlListener {
                // Flips the global flag and the player volume together, reporting 0 for unmuting
                // and 1 for muting.
                override fun onMuteClick() {
                    if (isMuted()) {
                        playerHelper?.setVolume(1f)
                        setMuted(false)
                        SquareReporter.reportVolumeClick(
                            podcastId,
                            pos, 0
                        )
                    } else {
                        playerHelper?.setVolume(0f)
                        setMuted(true)
                        SquareReporter.reportVolumeClick(
                            podcastId,
                            pos, 1
                        )
                    }
                    // Refreshes only this card's icon; other cards pick up the change on their
                    // next attach or playVideo.
                    syncMuteToControl()
                    // Stops the separate voice player whichever way the toggle went.
                    VoicePlayer.getInstance().stop()
                }

                override fun onPlayClick() {
                    // Resolves to this card's own isPlaying, because the instance member takes
                    // precedence over the companion one; reports 0 for pause and 1 for play, with
                    // the position read after the state change.
                    if (isPlaying()) {
                        pausePlayback()
                        SquareReporter.reportPlayClick(
                            podcastId,
                            pos,
                            0,
                            getCurrentPosition(),
                            duration
                        )
                    } else {
                        startPlayback()
                        SquareReporter.reportPlayClick(
                            podcastId,
                            pos,
                            1,
                            getCurrentPosition(),
                            duration
                        )
                    }
                }

                override fun onFullClick() {
                    val params = JsonMap()
                    params.put("path", playerHelper?.getVideoUrl())
                    params.put("seekto_position", getCurrentPosition())
                    params.put("lid", podcastId)
                    // The context must be or wrap an Activity.
                    FullVideoActivity.start(hostActivity(context), params)
                    SquareReporter.reportFullscreenClick(
                        podcastId,
                        pos,
                        getCurrentPosition(),
                        duration
                    )
                }
            }

            // These observers follow the hosting activity's lifecycle, not this view's. If the
            // context does not wrap a FragmentActivity, the cast throws, the catch below swallows
            // it, and the rest of this setup is skipped.
            VideoMuteActionLiveData.getInstance()
                .observe(hostActivity(context),
                    androidx.lifecycle.Observer {
                        // Null values are ignored; forceMute silences only the player and leaves
                        // the global flag untouched, while any other value reapplies that flag.
                        if (it != null) {
                            if (it.forceMute) {
                                setVolumeZero()
                            } else {
                                applyMuteState()
                            }
                        }
                    })

            // One animation object serves both the cover and the blur layer, and its end listener
            // hides both, so they vanish together after 500 ms.
            coverFadeAnimation = AlphaAnimation(1f, 0.0f).apply {
                duration = 500
            }
            coverFadeAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    coverImage.visibility = View.GONE
                    findViewById<ImageView>(R.id.ivCoverBlur)?.visibility =
                        View.GONE
                }
            })

            VideoActionInfoLiveData.getInstance()
                .observe(
                    hostActivity(context),
                    androidx.lifecycle.Observer {
                        if (it != null) {
                            // Only the card with a matching podcastId applies the seek; seekTo
                            // also stores it in needSeeekTo, so a later playVideo resumes from
                            // there.
                            if (it.podcastId != null && it.podcastId == podcastId) {
                                Logger2.debug("cccc:needSeekTo ${it.needSeekTo}")
                                seekTo(it.needSeekTo)
                            }
                        }
                    })

            VideoShowCoverLiveData.getInstance()
                .observe(
                    hostActivity(context),
                    androidx.lifecycle.Observer {
                        if (it != null) {
                            // Every other card shows its cover again, so posting an id, as
                            // bindPlayer does, resets covers on all cards except the one being
                            // bound; a null id resets them all.
                            if (it.podcastId == null || it.podcastId != podcastId) {
                                showCoverImage()
                            }

                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun hostActivity(context: Context): FragmentActivity {
        var c = context
        // Unwraps ContextWrapper layers until a FragmentActivity is found; if the chain ends on a
        // plain Context, the cast below throws ClassCastException.
        while (c is ContextWrapper && c !is FragmentActivity) {
            c = c.baseContext
        }
        return c as FragmentActivity
    }

    private fun fadeOutCover() {
        // Only a visible cover is animated, so later prepared or completion callbacks do not
        // replay the fade.
        if (coverImage.visibility == View.VISIBLE) {
            coverImage.startAnimation(coverFadeAnimation)
            findViewById<ImageView>(R.id.ivCoverBlur)
                .startAnimation(coverFadeAnimation)
        }
    }

    private val playerStateListener: MediaPlayer2.PlayerStateListener =
        object : MediaPlayer2.PlayerStateListener {
            override fun onPrepared(player: MediaPlayer2) {
                // The volume follows the global flag here, so a forced mute set earlier is
                // overridden with full volume when the flag is unmuted.
                fadeOutCover()
                if (isMuted()) {
                    playerHelper?.setVolume(0f)
                } else {
                    playerHelper?.setVolume(1f)
                }
            }
        }

    private fun bindPlayer() {
        playerHelper?.let {
            val info = VideoInfo()
            info.podcastId = podcastId
            VideoShowCoverLiveData.getInstance()
                .setValue(info)
            // Clears the bar so it starts from zero for the new source before the helper takes it
            // over.
            controlLayout.progressCardVideo?.setProgress(0)
            it.setControlView(controlLayout)
            it.setRenderView(renderView)
            it.setPreparedListener(playerStateListener)
            it.setFrameListener(playerProgressListener)
        }
    }

    private fun setVolumeZero() {
        playerHelper?.setVolume(0f)
    }

    private fun applyMuteState() {
        if (isMuted()) {
            playerHelper?.setVolume(0f)
        } else {
            playerHelper?.setVolume(1f)
        }
    }

    private fun syncMuteToControl() {
        controlLayout.setMute(Companion.isMuted())
    }

    private fun showCoverImage() {
        coverImage.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivCoverBlur)
            .visibility = View.VISIBLE
    }

    var needSeeekTo = 0
    var podcastId = 0L
    var pos = 0

    override fun isPlaying(): Boolean {
        Logger2.info("yyyy:isPlaying")
        return playerHelper?.isPlaying() ?: false
    }

    override fun pausePlayback() {
        Logger2.info("yyyy:pause")
        playerHelper?.pause()
        // Saves the paused position so the next playVideo seeks back to it.
        needSeeekTo = getCurrentPosition()
    }

    /**
     * A null url does nothing; the source is set before binding, and the stored needSeeekTo is
     * applied before start, so playback resumes where it was paused.
     */
    fun playVideo(url: String?) {
        url?.let {
            Logger2.debug("yyyy:playUrl=${it}")
            playerHelper?.setDataSource(it)
            bindPlayer()
            syncMuteToControl()
            seekTo(needSeeekTo)
            startPlayback()
        }
    }

    override fun seekTo(pos: Int) {
        needSeeekTo = pos
        playerHelper?.seekTo(pos)
    }

    override fun getCurrentPosition(): Int {
        return playerHelper?.currentPosition ?: 0
    }

    override fun getDuration(): Int {
        return playerHelper?.duration ?: 0
    }

    private val playerProgressListener: MediaPlayer2.CompletionCallback =
        object : MediaPlayer2.CompletionCallback {
            override fun onCompletion(player: MediaPlayer2) {
                fadeOutCover()
            }
        }

    private var aspectRatio: Float = 1f
    fun updateAspectRatio(width: Int, height: Int) {
        Logger2.debug("xxxx:cccc:width2:${width}" + " height:" + height)
        val params = renderView.layoutParams as ConstraintLayout.LayoutParams
        // For 1920x1080 the ratio string becomes "W, 1080:1920" and aspectRatio becomes 1920/1080
        // ≈ 1.78; a zero side falls back to 1.
        params.dimensionRatio = "W, $height:$width"
        aspectRatio = if (width == 0 || height == 0) {
            1f
        } else {
            width.toFloat() / height
        }
    }

    /**
     * 开始播放
     */
    override fun startPlayback() {
        Logger2.info("yyyy:start")
        // Records this card as the one that the companion's isPlaying and resumeIfWasPlaying act
        // on, even when no helper is attached.
        playingCard = WeakReference(this)
        playerHelper?.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resyncs the icon because the global mute may have changed while this card was detached.
        syncMuteToControl()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Shows the cover again, so a reattached card stays covered until the next prepare fades
        // the cover out.
        showCoverImage()
    }

    fun setVideoCover(cover: String?) {
        // A null or empty cover leaves the current images unchanged.
        if (TextUtils.isEmpty(cover)) {
            return
        }
        // Posted so the cover has been measured; for example, a height of 1200 is capped to 800,
        // and with aspectRatio 1.78 the requested width is 1422.
        post {
            var targetImageHeight =
                coverImage.findViewById<ImageView>(R.id.ivMediaCover).measuredHeight
            if (targetImageHeight > 800) {
                targetImageHeight = 800
            }

            val targetImageWidth = (targetImageHeight * aspectRatio).toInt()
            val imageUrlForRatio =
                "$cover?x-oss-process=image/resize,m_fill,w_$targetImageWidth,h_$targetImageHeight/format,webp"
            AppHolder.getInstance().getSocialService()
                .loadImage(imageUrlForRatio, coverImage)
        }
        // The cover is shown at once, before the posted load runs; the background and blur layer
        // both load one small blurred 50x50 image requested by query parameters.
        showCoverImage()
        val smallImageUrlForBlur =
            "$cover?x-oss-process=image/blur,r_30,s_20/resize,m_fill,h_50,w_50/format,webp"

        AppHolder.getInstance().getSocialService()
            .loadImage(
                smallImageUrlForBlur,
                findViewById<ImageView>(R.id.ivBackground)
            )
        AppHolder.getInstance().getSocialService()
            .loadImage(
                smallImageUrlForBlur,
                findViewById<ImageView>(R.id.ivCoverBlur)
            )
    }
}
