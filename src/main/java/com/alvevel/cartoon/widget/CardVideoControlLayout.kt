/*
 * Video controls overlay for a card player: it inflates a control layout, forwards play and mute
 * taps to a ControlListener, and hands the player two lazily built listeners. The progress
 * listener maps each position report onto the progress bar and the elapsed and total time labels.
 * The state listener switches the play icon and fills the bar on completion. Views are looked up
 * once in init and used through safe calls afterwards.
 */
package com.alvevel.cartoon.widget

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.media.player.DurationProvider
import app.media.player.PlayerState
import app.media.player.VideoProxy
import app.res3.DrawableIds
import app.res3.LayoutId
import app.res3.ViewIds

import com.alvevel.media.video.ui.VideoControl

class CardVideoControlLayout @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null,
                                                       defStyle: Int = 0)
    : ConstraintLayout(context, attrs, defStyle), VideoControl {

    interface ControlListener {
        fun onMuteClick()

        fun onPlayClick()
    }

    /**
     * Read at tap time, so it can be set or replaced after construction; while it is null, taps do
     * nothing.
     */
    var listener: ControlListener? = null

    private var muteView: ImageView? = null
    private var leftTimeView: TextView? = null
    var progressCardVideo: ProgressBar? = null
    /**
     * Last position in milliseconds from a progress report with a nonzero duration; it is not
     * reset on completion or on a state change.
     */
    var currentPos: Int = 0
    private var playView: ImageView? = null
    private var rightTimeView: TextView? = null

    init {
        // Any exception while inflating or looking up views is printed and swallowed, leaving the
        // remaining views null so later calls on them are no-ops.
        try {
            ViewGroup.inflate(context, LayoutId.media_card_media_video_control, this)
            muteView = findViewById(ViewIds.ivVideoMute)
            playView = findViewById(ViewIds.ivPlay)
            leftTimeView = findViewById(ViewIds.tvLeftTime)
            progressCardVideo = findViewById(ViewIds.progressCardVideo)
            rightTimeView = findViewById(ViewIds.tvRightTime)
            val fullView = findViewById<ImageView>(ViewIds.ivVideoFull)

            playView?.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onPlayClick()
                }
            })

            muteView?.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onMuteClick()
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * paused=true shows the play icon, offering to resume; false shows the pause icon.
     */
    fun updatePlayIcon(paused: Boolean) {
        if (paused) {
            playView?.setImageResource(DrawableIds.growup_video_play)
        } else {
            playView?.setImageResource(DrawableIds.growup_video_pause)
        }
    }

    override fun getPlayProgressListener(): VideoProxy.ProgressListener {
        return mProgressListener
    }

    override fun getPlayStateChangedListener(): VideoProxy.PlayStateListener {
        return mStateListener
    }

    /**
     * Takes milliseconds; integer division truncates to whole seconds, so 15999 becomes 15 and
     * formats as 00:15.
     */
    fun setLeftTime(time:Int) {
        leftTimeView?.let {
            it.text = DateUtils.formatElapsedTime(time.toLong()/1000)
        }
    }

    override fun setMediaPlayer(player: DurationProvider?) {
    }

    fun setMute(mute: Boolean) {
        if(mute) {
            muteView?.setImageResource(DrawableIds.growup_video_mute)
        } else {
            muteView?.setImageResource(DrawableIds.growup_video_unmute)
        }
    }

    fun setRightTime(time: Int) {
        rightTimeView?.let {
            it.text = DateUtils.formatElapsedTime(time.toLong()/1000)
        }
    }

    private val mProgressListener by lazy {
        object : VideoProxy.ProgressListener {
            override fun onProgress(current: Int, duration: Int) {
                // A zero duration is skipped, which keeps the division below from dividing by
                // zero; the labels keep their last values.
                if (duration!=0) {
                    currentPos = current
                    // Scales the position to the bar's range, e.g. current 15000 of duration 60000
                    // with max 100 gives 25.
                    progressCardVideo?.setProgress(current * (progressCardVideo?.max ?: 0) / duration)
                    setLeftTime(current)
                    setRightTime(duration)
                }
            }
        }
    }

    private val mStateListener by lazy {
        object : VideoProxy.PlayStateListener {
            override fun onStateChanged(playerState: PlayerState?) {
                when (playerState) {
                    PlayerState.STRARED -> {
                        updatePlayIcon(false)
                    }
                    PlayerState.PAUSED -> {
                        updatePlayIcon(true)
                    }
                    PlayerState.PLAYBACKCOMPLETED -> {
                        // Completion fills the bar but leaves the play icon unchanged.
                        progressCardVideo?.setProgress(progressCardVideo?.max ?: 0)
                    }
                    else -> {
                        updatePlayIcon(true)
                    }
                }
            }
        }

    }
}
