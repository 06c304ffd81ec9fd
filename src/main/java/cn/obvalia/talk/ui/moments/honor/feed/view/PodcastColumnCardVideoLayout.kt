/*
 * Plays a muted video preview inside a feed card, fading out a cover image once playback starts
 * and showing it again when paused or detached. The PlayerViewHelper comes from outside through
 * setPlayerHelper, and every player call goes through that nullable reference, so nothing plays
 * until it is set before setDataSource. Progress callbacks update two armed flags that decide when
 * the complete-play and effective-play analytics reports are sent, each tagged with podcastId. A
 * shared LiveData lets other code ask the card with a matching podcastId to seek. savedPosition
 * carries the paused position into the next setDataSource.
 */
package cn.obvalia.talk.ui.moments.honor.feed.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import app.analytics.ReportUtils
import app.common.res.R
import app.util.MediaPlayer2
import app.media.player.DurationProvider
import app.media.player.VideoProxy
import cn.obvalia.talk.ui.moments.livedata.VideoActionInfoLiveData
import cn.obvalia.talk.ui.moments.model.podcast.VideoInfo
import cn.obvalia.talk.ui.widget.video.player.PlayerViewHelper
import com.alvevel.business.app.AppInstance
import com.obvalia.utils.AppContext
import com.obvalia.utils.Logger2
import kotlinx.android.synthetic.main.growup_list_column_video_layout.view.*

import me.jessyan.autosize.utils.ScreenUtils

class PodcastColumnCardVideoLayout @JvmOverloads constructor(
    context: Context, attributes: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attributes, defStyle), DurationProvider {
    /**
     * Matches seek requests from VideoActionInfoLiveData and becomes postId in reports; stays 0
     * until setPodcastId is called.
     */
    private var podcastId = 0L
    private var playerHelper: PlayerViewHelper? = null
    /**
     * Armed whenever progress is under 500 ms and cleared after a complete-play report, so another
     * report needs the position to come back near the start first.
     */
    private var startArmed = false
    private var effectiveArmed = false
    /**
     * Position in ms saved by pausePlayback and passed to seekTo by setDataSource;
     * onDetachedFromWindow resets it to 0.
     */
    private var savedPosition = 0
    private var coverFadeAnimation: AlphaAnimation? = null
    /**
     * On prepare, the card reports a play, mutes the player and starts the cover fade.
     */
    private var completionListener = object : MediaPlayer2.PlayerStateListener {
        override fun onPrepared(mediaPlayer: MediaPlayer2?) {
            reportPlay()
            playerHelper?.setVolume(0f)
            fadeOutCover()
        }
    }

    /**
     * A rendered frame also starts the fade; fadeOutCover does nothing once the cover is GONE.
     */
    private var playStartListener = object : MediaPlayer2.CompletionCallback {
        override fun onFrame(mediaPlayer: MediaPlayer2?) {
            fadeOutCover()
        }
    }

    private var sizeChangeListener = object : VideoProxy.ProgressListener {
        override fun onProgress(pos: Int, duration: Int) {
            checkCompletion(pos, duration)
            checkEffectivePlay(pos)
        }
    }

    // A complete play is reported once per pass from near the start to near the end
    private fun checkCompletion(pos: Int, duration: Int) {
        // Example with duration 10000: a tick at 200 arms the flag, a tick at 9600 (above 9500)
        // reports and disarms, and later ticks near the end report nothing more.
        if (pos < 500) {
            startArmed = true
        }
        if (pos > duration - 500 && startArmed) {
            reportPlayComplete()
            startArmed = false
        }
    }

    // An effective play is reported once the position passes 3 seconds
    private fun checkEffectivePlay(pos: Int) {
        // Ticks at 2900 then 3100 give one report; later ticks past 3000 are skipped until a tick
        // at or below 3000 re-arms the flag.
        if (pos <= 3000) {
            effectiveArmed = true
        } else if (pos > 3000 && effectiveArmed) {
            reportEffectivePlay()
            effectiveArmed = false
        }
    }

    private fun fadeOutCover() {
        // The fade only starts while the cover is visible; the animation's end listener then sets
        // it to GONE.
        if (ivVideoCover2 != null && ivVideoCover2.visibility == View.VISIBLE) {
            ivVideoCover2.startAnimation(coverFadeAnimation)
        }
    }

    init {
        try {
            // Inflating into this view makes ivVideoCover2 and textureRenderView2 reachable
            // through the synthetic accessors used in the rest of the class.
            inflate(
                context,
                R.layout.growup_list_column_video_layout,
                this
            )
            setBackgroundColor(Color.BLACK)
            keepScreenOn = true

            val screenSize = ScreenUtils.getScreenSize(context)
            textureRenderView2.apply {
                // Gives the render view the full screen width.
                layoutParams.width = screenSize[0]
            }
            // Fades from opaque to transparent over 500 ms. The alpha returns to opaque when the
            // animation ends, so the end listener sets the cover to GONE to keep it hidden.
            coverFadeAnimation = AlphaAnimation(1f, 0f).apply {
                duration = 500
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        ivVideoCover2?.visibility = View.GONE
                    }

                    override fun onAnimationStart(animation: Animation?) {
                    }

                })
            }
            // The view must be built with a FragmentActivity context; any other context throws
            // here, the catch below handles it, and no seek requests are observed.
            VideoActionInfoLiveData.getInstance().observe(context as FragmentActivity, Observer<VideoInfo> {
                if (it?.podcastId != null && it.podcastId == podcastId) {
                    Logger2.d("cccc:needSeekTo ${it.needSeekTo}")
                    playerHelper?.seekTo(it.needSeekTo)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This line is outside the try, so the effective-play flag is armed even when setup fails.
        effectiveArmed = true
    }

    private fun showCover() {
        ivVideoCover2?.visibility = View.VISIBLE
    }

    /**
     * A null path returns at once and leaves the player untouched.
     */
    fun setDataSource(path: String?) {
        if (path == null) {
            return
        }
        Logger2.d("ttttt:path=${path}")
        // Sets the source, render view and the three listeners, then seeks to the saved position.
        // After that it calls releasePlayer, which stops the player.
        playerHelper?.apply {
            setDataSource(path)
            setRenderView(textureRenderView2)
            setPreparedListener(completionListener)
            setFrameListener(playStartListener)
            setProgressListener(sizeChangeListener)
            seekTo(savedPosition)
        }

        releasePlayer()
    }

    fun releasePlayer() {
        playerHelper?.stop()
    }

    private fun reportPlayComplete() {
        ReportUtils.reportWithParams(AppContext.getContext(), "Post_report", "视频播放完整", statisticsMap)
    }

    private fun reportPlay() {
        ReportUtils.reportWithParams(AppContext.getContext(), "Post_report", "视频播放", statisticsMap)
    }

    private fun reportEffectivePlay() {
        ReportUtils.reportWithParams(AppContext.getContext(), "Post_report", "视频有效播放", statisticsMap)
    }

    /**
     * A new map is built on each read, holding the current podcastId and a fixed locate of "1".
     */
    private val statisticsMap: Map<String, String>
        get() {
            var data: MutableMap<String, String> = HashMap(2)
            data["postId"] = podcastId.toString()
            data["locate"] = "1"
            return data
        }

    override fun isPlaying(): Boolean {
        return playerHelper?.isPlaying() ?: false
    }

    /**
     * Saves the position so the next setDataSource resumes from it, and shows the cover over the
     * paused frame.
     */
    override fun pausePlayback() {
        playerHelper?.pause()
        savedPosition = getCurrentPosition()
        showCover()

    }

    /**
     * Returns 0 when no helper is set; getDuration below works the same way.
     */
    override fun getCurrentPosition(): Int {
        return playerHelper?.getCurrentPosition() ?: 0
    }

    override fun getDuration(): Int {
        return playerHelper?.getDuration() ?: 0
    }

    fun getPodcastId(): Long {
        return podcastId
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        showCover()
        savedPosition = 0
    }

    fun setDimensionRatio(dimensionRatio: String) {
        Logger2.d("cccc:width2:$dimensionRatio")
        // Changes the existing ConstraintLayout params in place; the string uses the
        // dimensionRatio format, such as 16:9.
        val layoutParams = textureRenderView2.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.dimensionRatio = dimensionRatio
    }

    fun setPlayerHelper(playerHelper: PlayerViewHelper) {
        this.playerHelper = playerHelper
    }

    fun setPodcastId(podcastId: Long) {
        this.podcastId = podcastId
    }

    fun setVideoCover(coverUrl: String?) {
        // A null or empty URL keeps the current cover image; otherwise the image loads with the
        // default drawable as placeholder.
        if (!TextUtils.isEmpty(coverUrl)) {
            AppInstance.getAppComponent().socialService.loadImage(
                coverUrl,
                ivVideoCover2,
                R.drawable.growup_pic_default
            )
        }
    }
}
