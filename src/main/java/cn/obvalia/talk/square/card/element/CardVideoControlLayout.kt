/*
 * A ConstraintLayout that inflates a video control bar (play, mute and fullscreen buttons, a
 * progress bar, and elapsed and total time labels) and serves as a VideoControl. Button clicks go
 * out through the listener. The player side drives the display through the progress and state
 * listeners returned by the two getters. Progress callbacks move the bar, refresh both time labels
 * and store currentPos, while state callbacks swap the play icon. Callers set the mute icon
 * directly through setMute.
 */
package cn.obvalia.talk.square.card.element

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.drawable.DrawableIds
import app.drawable.LayoutRes2
import app.drawable.ViewIds
import app.media.player.DurationProvider
import app.media.player.PlayerState
import app.media.player.VideoProxy
import com.alvevel.media.video.ui.VideoControl

class CardVideoControlLayout @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null, defStyle: Int = 0)
    : ConstraintLayout(context, attributes, defStyle), VideoControl {

    /**
     * Read only when a click happens, so it can be set after construction; clicks do nothing while
     * it is null.
     */
    var listener: CardVideoControlListener? = null

    interface CardVideoControlListener {
        fun onPlayClick()
        fun onFullClick()
        fun onMuteClick()
    }

    private var muteView: ImageView? = null
    private var playView: ImageView? = null
    private var leftTimeView: TextView? = null
    var progressCardVideo: ProgressBar? = null
    private var rightTimeView: TextView? = null
    private var fullView: ImageView? = null
    /**
     * Last position passed to onProgress, in the same unit as the time labels, which divide by
     * 1000 to get seconds.
     */
    var currentPos: Int = 0


    init {
        // If inflation or a lookup throws, the trace is printed and the view fields stay null, so
        // the null-safe calls below make every later update do nothing.
        try {
            ViewGroup.inflate(context, LayoutRes2.growup_card_media_video_control, this)
            muteView = findViewById(ViewIds.ivVideoMute)
            playView = findViewById(ViewIds.ivPlay)
            leftTimeView = findViewById(ViewIds.tvLeftTime)
            progressCardVideo = findViewById(ViewIds.progressCardVideo)
            rightTimeView = findViewById(ViewIds.tvRightTime)
            fullView = findViewById(ViewIds.ivVideoFull)

            playView?.let { it.setOnClickListener { listener?.onPlayClick() } }
            fullView?.let { it.setOnClickListener { listener?.onFullClick() } }
            muteView?.let { it.setOnClickListener { listener?.onMuteClick() } }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * true shows the play drawable and false shows the pause drawable.
     */
    fun updatePlayIcon(isPause: Boolean) {
        if (isPause) {
            playView?.setImageResource(DrawableIds.growup_video_play)
        } else {
            playView?.setImageResource(DrawableIds.growup_video_pause)
        }
    }

    /**
     * Lazy, so both getter calls hand out one shared instance.
     */
    private val progressListener: VideoProxy.ProgressListener by lazy {
        object : VideoProxy.ProgressListener {
            override fun onProgress(position: Int, duration: Int) {
                // A zero duration skips the whole update, including currentPos, which avoids
                // dividing by zero.
                if (duration != 0) {
                    currentPos = position
                    // Multiplies before dividing so integer math keeps precision, e.g. max 100,
                    // position 30000, duration 120000 gives 3000000 / 120000 = 25.
                    progressCardVideo?.let { it.progress = it.max * position / duration }
                    setLeftTime(position.toInt())
                    setRightTime(duration.toInt())
                }
            }
        }
    }

    private val stateListener: VideoProxy.PlayStateListener by lazy {
        object : VideoProxy.PlayStateListener {
            override fun onStateChanged(state: PlayerState?) {
                when (state) {
                    PlayerState.PLAYBACKCOMPLETED -> {
                        // On completion the bar is filled, but the icon is left unchanged.
                        progressCardVideo?.let { it.progress = it.max }
                    }
                    PlayerState.STRARED -> {
                        updatePlayIcon(false)
                    }
                    PlayerState.PAUSED -> {
                        updatePlayIcon(true)
                    }
                    else -> {
                        // Every other state, including null, shows the play icon.
                        updatePlayIcon(true)
                    }
                }
            }
        }

    }
    /**
     * Empty, because duration arrives through onProgress instead.
     */
    override fun setMediaPlayer(player: DurationProvider?) {}

    override fun getPlayProgressListener(): VideoProxy.ProgressListener {
        return progressListener
    }

    override fun getPlayStateChangedListener(): VideoProxy.PlayStateListener {
        return stateListener
    }

    fun setLeftTime(time:Int){
        // formatElapsedTime takes seconds, so 65000 / 1000 = 65 shows as 01:05.
        leftTimeView?.text = DateUtils.formatElapsedTime(time.toLong() / 1000)
    }

    fun setMute(isMute: Boolean) {
        if (isMute) {
            muteView?.setImageResource(DrawableIds.growup_video_mute)
        } else {
            muteView?.setImageResource(DrawableIds.growup_video_unmute)
        }
    }

    fun setRightTime(time:Int){
        rightTimeView?.text = DateUtils.formatElapsedTime(time.toLong() / 1000)
    }
}
