/*
 * Plays a podcast video in a card through a PlayerViewHelper supplied from outside, shows a cover
 * image over it until playback is prepared, and keeps a mute choice shared by every card.
 * setPlayerHelper has to be called before setVideoPath, because each playback call goes through
 * the helper and does nothing while it is null. setVideoPath connects the progress bar, texture
 * view and listeners to the helper, seeks to the saved position and starts playback. onPrepared
 * then fades the cover out and applies the shared volume; pausing or detaching shows the cover
 * again. Two global LiveData streams can force this card to mute or ask it to seek, the seek only
 * when the podcastId matches.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.LifecycleOwner
import app.drawable.DrawableIds
import app.drawable.LayoutRes2
import app.drawable.ViewIds
import app.util.MediaPlayer2
import app.media.player.DurationProvider
import cn.cydevex.web.VoicePlayer
import cn.obvalia.talk.ui.moments.livedata.VideoActionInfoLiveData
import cn.obvalia.talk.ui.moments.livedata.VideoMuteActionLiveData
import cn.obvalia.talk.ui.moments.model.MuteAction
import cn.obvalia.talk.ui.moments.model.podcast.VideoInfo
import cn.obvalia.talk.ui.widget.VideoProgressBar
import cn.obvalia.talk.ui.widget.video.player.PlayerViewHelper
import com.alvevel.business.app.AppInstance
import com.alvevel.media.renderview.TextureRenderView
import com.obvalia.utils.Logger2
import me.jessyan.autosize.utils.ScreenUtils

class PodcastCardVideoLayout @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttrs: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttrs), DurationProvider {
    /**
     * Compared with VideoInfo.podcastId so that only seek requests for this podcast reach this
     * card's player.
     */
    var podcastId = 0L
    /**
     * Video width divided by height, set by setVideoSize; onMeasure divides the measured width by
     * it to get the height, and it stays 1 when the height is 0.
     */
    private var aspectRatio = 1f
    private var playerHelper: PlayerViewHelper? = null
    /**
     * Position saved by pausePlayback and used as the seek target in the next setVideoPath;
     * onDetachedFromWindow resets it to 0.
     */
    private var savedPosition = 0
    private val preparedListener: MediaPlayer2.PlayerStateListener =
        object : MediaPlayer2.PlayerStateListener {
            // Once the player is prepared, the cover fades out and the volume is set from the
            // shared flag, so a card reached after a toggle on another card uses the current
            // choice.
            override fun onPrepared(player: MediaPlayer2?) {
                this@PodcastCardVideoLayout.animateCoverFadeOut()
                if (muted) {
                    this@PodcastCardVideoLayout.playerHelper?.setVolume(0f)
                } else {
                    this@PodcastCardVideoLayout.playerHelper?.setVolume(1f)
                }
            }
        }

    private val infoListener: MediaPlayer2.CompletionCallback =
        object : MediaPlayer2.CompletionCallback {
            // Also fades the cover on completion; animateCoverFadeOut does nothing if the cover is
            // already hidden.
            override fun onCompletion(player: MediaPlayer2?) {
                this@PodcastCardVideoLayout.animateCoverFadeOut()
            }

        }

    /**
     * Created once in init and reused for every fade; its end listener sets the cover to GONE.
     */
    private var coverFadeAnimation: AlphaAnimation? = null


    init {
        // If any step throws, the stack trace is printed and the steps after it are skipped, so
        // the view may be only partly set up.
        try {
            View.inflate(context, LayoutRes2.growup_list_video_layout, this)
            setBackgroundColor(Color.BLACK)
            keepScreenOn = true

            val sz = ScreenUtils.getScreenSize(context)

            val textureView = findViewById<TextureRenderView>(ViewIds.textureRenderView)
            // The texture view's width is set to the screen width, taken from index 0 of the array
            // ScreenUtils returns.
            textureView.layoutParams.width = sz[0]

            // A tap flips the shared flag, the player volume and the icon together, and every tap
            // also pauses the shared VoicePlayer.
            findViewById<ImageView>(ViewIds.ivMute)!!.setOnClickListener {
                if (muted) {
                    playerHelper?.setVolume(1f)
                    findViewById<ImageView>(ViewIds.ivMute)!!
                        .setImageResource(DrawableIds.growup_icon_unmute)
                    muted = false
                } else {
                    playerHelper?.setVolume(0f)
                    findViewById<ImageView>(ViewIds.ivMute)!!
                        .setImageResource(DrawableIds.growup_icon_mute)
                    muted = true
                }
                VoicePlayer.getInstance().pause()
            }

            // A forced mute silences only this player and leaves the shared flag unchanged, so a
            // later event without forceMute restores the volume from that flag through
            // applyMuteState.
            VideoMuteActionLiveData.getInstance()
                .observe(context as FragmentActivity, object : Observer<MuteAction?> {
                    override fun onChanged(t: MuteAction?) {
                        t?.let {
                            if (t.forceMute) {
                                muteVolume()
                            } else {
                                applyMuteState()
                            }
                        }
                    }
                })
            // Fades from fully opaque to transparent over 500 ms.
            coverFadeAnimation = AlphaAnimation(1f, 0f)
            coverFadeAnimation?.run {
                duration = 500
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) = Unit
                    override fun onAnimationEnd(animation: Animation?) {
                        findViewById<ImageView>(ViewIds.ivVideoCover)?.visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animation?) = Unit
                })
            }

            VideoActionInfoLiveData.getInstance()
                .observe(context as LifecycleOwner, object : Observer<VideoInfo?> {
                    override fun onChanged(t: VideoInfo?) {
                        t?.let {
                            // A VideoInfo with a null or different podcastId is ignored.
                            if (it.podcastId != null && it.podcastId == podcastId) {
                                Logger2.d("cccc:needSeekTo ${it.needSeekTo}")
                                playerHelper?.seekTo(it.needSeekTo)
                            }
                        }

                    }
                })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setPlayerHelper(helper: PlayerViewHelper) {
        playerHelper = helper
    }

    override fun isPlaying(): Boolean {
        return playerHelper?.isPlaying() ?: false
    }

    /**
     * The position is read after pausing, so the next setVideoPath resumes from it.
     */
    override fun pausePlayback() {
        playerHelper?.pause()
        savedPosition = getCurrentPosition()
        showCover()
    }

    private fun showCover() {
        findViewById<ImageView>(ViewIds.ivVideoCover)?.visibility = View.VISIBLE
    }

    /**
     * A null path does nothing at all. With no helper set, the apply block is skipped but the mute
     * icon is still refreshed, and startPlayback is then a no-op.
     */
    fun setVideoPath(path: String?) {
        if (path == null) return
        Logger2.d("ttttt:path=$path")
        playerHelper?.apply {
            setDataSource(path)
            findViewById<VideoProgressBar>(ViewIds.progressVideo).progress = 0
            setProgressListener(findViewById<VideoProgressBar>(ViewIds.progressVideo).playProgressListener)
            setRenderView(findViewById<TextureRenderView>(ViewIds.textureRenderView))
            setPreparedListener(preparedListener)
            setFrameListener(infoListener)
            seekTo(savedPosition)
        }
        updateMuteIcon()
        startPlayback()
    }

    /**
     * Constrains the texture view to the height:width ratio and stores width/height for onMeasure.
     * Example: 1920x1080 gives aspectRatio 1.778.
     */
    fun setVideoSize(width: Int, height: Int) {
        Logger2.d("cccc:width2:$width height:$height")
        val textureView = findViewById<TextureRenderView>(ViewIds.textureRenderView)
        textureView.layoutParams.apply {
            (this as LayoutParams).dimensionRatio = "W, $height:$width"

        }
        aspectRatio = if (height == 0) 1f else width.toFloat() / height
        requestLayout()

    }

    override fun startPlayback() {
        playerHelper?.start()
    }

    override fun getCurrentPosition(): Int {
        return playerHelper?.currentPosition ?: 0
    }

    override fun getDuration(): Int {
        return playerHelper?.duration ?: 0
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateMuteIcon()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        showCover()
        savedPosition = 0
        findViewById<VideoProgressBar?>(ViewIds.progressVideo)?.progress = 0
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Unless the height is fixed exactly, derive it from the measured width and the video's aspect ratio
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Example: with aspectRatio 1.778 and a measured width of 1080, the height is round(1080 /
        // 1.778) = 608, and the layout is measured a second time with that exact height.
        val height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY)
            heightMeasureSpec
        else
            MeasureSpec.makeMeasureSpec(Math.round(width / aspectRatio), MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, height)
    }

    /**
     * Sets only the texture view's ratio and leaves aspectRatio alone, so the height computed in
     * onMeasure does not change.
     */
    fun setDimensionRatio(dimensionRatio: String) {
        Logger2.d("cccc:width2:$dimensionRatio")
        val textureView = findViewById<TextureRenderView>(ViewIds.textureRenderView)
        textureView.layoutParams.apply {
            (this as LayoutParams).dimensionRatio = dimensionRatio

        }
    }

    /**
     * A null or empty URL leaves the cover image and its visibility unchanged.
     */
    fun setVideoCover(coverUrl: String?) {
        if (!TextUtils.isEmpty(coverUrl)) {
            AppInstance.getAppComponent().socialService.loadImage(coverUrl, findViewById<ImageView>(ViewIds.ivVideoCover))
            showCover()
        }
    }

    /**
     * The fade starts only when the cover exists and is visible, so a completion after onPrepared
     * does not animate a cover that is already hidden.
     */
    private fun animateCoverFadeOut() {
        if (findViewById<ImageView>(ViewIds.ivVideoCover) == null || findViewById<ImageView>(
                ViewIds.ivVideoCover
            )!!.visibility != View.VISIBLE
        ) {
            return
        }
        findViewById<ImageView>(ViewIds.ivVideoCover)!!.startAnimation(coverFadeAnimation)
    }

    private fun applyMuteState() {
        if (muted) {
            playerHelper?.setVolume(0f)
        } else {
            playerHelper?.setVolume(1f)
        }
    }

    private fun muteVolume() {
        playerHelper?.setVolume(0f)
    }
    /**
     * Changes only the icon, not the player volume.
     */
    private fun updateMuteIcon() {
        if (muted) {
            findViewById<ImageView>(ViewIds.ivMute)!!
                .setImageResource(DrawableIds.growup_icon_mute)
        } else {
            findViewById<ImageView>(ViewIds.ivMute)!!
                .setImageResource(DrawableIds.growup_icon_unmute)
        }
    }

    /**
     * muted starts as true, so cards play silently until the user toggles the mute button.
     */
    companion object {
        // Mute choice shared by all video cards
        var muted = true

    }

}
