/*
 * Shows video playback progress as a bar driven by player callbacks. The player obtains the two
 * listeners through the VideoControl getters; progress events scale position into the bar's range,
 * and a completion event fills the bar. The media player setter is ignored, so the bar depends
 * only on these callbacks.
 */
package cn.obvalia.talk.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import app.media.player.DurationProvider
import app.media.player.PlayerState
import app.media.player.VideoProxy
import com.alvevel.media.video.ui.VideoControl

class VideoProgressBar : ProgressBar, VideoControl {

    /**
     * Last reported position in the player's units, kept public for callers to read.
     */
    var currentPos = 0

    /**
     * Created once on first request so the player always receives the same listener instance.
     */
    private val progressListener: VideoProxy.ProgressListener by lazy {
        object : VideoProxy.ProgressListener {
            override fun onProgress(position: Int, duration: Int) {
                // A zero duration is skipped to avoid dividing by zero; the bar keeps its last
                // value.
                if (0 == duration) {
                    return
                }
                currentPos = position
                // Int arithmetic truncates: position 3000 and duration 7000 with max 100 give
                // 300000 / 7000 = 42.
                progress = position * max / duration
            }
        }
    }

    private val stateListener: VideoProxy.PlayStateListener by lazy {
        object : VideoProxy.PlayStateListener {
            override fun onStateChanged(state: PlayerState?) {
                when (state) {
                    // Completion forces the bar to max, covering a last progress event that fell
                    // short of the end.
                    PlayerState.PLAYBACKCOMPLETED -> {
                        progress = max
                    }
                    else -> {
                    }
                }
            }
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs,
            defStyle)

    /**
     * The provider is ignored; progress comes only from the listeners.
     */
    override fun setMediaPlayer(mMediaPlayer: DurationProvider?) {

    }

    override fun getPlayProgressListener(): VideoProxy.ProgressListener = progressListener

    override fun getPlayStateChangedListener(): VideoProxy.PlayStateListener = stateListener
}
