/*
 * Wraps a video view with a progress control, a mute toggle and a replay overlay, and exposes
 * position and duration through DurationProvider. The constructor inflates the layout, configures
 * the player through the overridable initVideoView and subscribes to a shared mute LiveData. When
 * playback completes the replay group appears, and tapping it restarts the video and calls
 * onReplayReset. Subclasses react through the onPlaybackCompleted and onReplayReset hooks.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.drawable.DrawableIds
import app.drawable.LayoutRes2
import app.media.player.DurationProvider
import app.media.player.PlayerState
import app.media.player.VideoProxy
import app.util.NavBarUtils
import cn.cydevex.web.VoicePlayer
import cn.obvalia.talk.ui.moments.livedata.VideoMuteActionLiveData
import com.obvalia.utils.Logger2
import kotlinx.android.synthetic.main.growup_video_layout.view.*

@Suppress("LeakingThis")
open class PodcastAbstractVideoLayout @JvmOverloads constructor(context: Context,
                                                                      attributes: AttributeSet? = null,
                                                                      defStyle: Int = 0) :
        RelativeLayout(context, attributes, defStyle), DurationProvider {

    protected var videoPath: String? = ""
    // The user's own mute choice; forced mutes from the LiveData leave it unchanged so it can be
    // restored later.
    private var muted = false

    init {
        // Any failure here, including a context that is not a FragmentActivity, is only printed,
        // leaving the view partly set up.
        try {
            inflate(context, LayoutRes2.growup_video_layout, this)

            // Runs after inflation because it uses the inflated views; an override runs before the
            // subclass's own property initializers.
            initVideoView()

            ivMute.setOnClickListener {
                if (muted) {
                    videoView.setVolume(1f)
                    ivMute.setImageResource(DrawableIds.growup_icon_unmute)
                    muted = false
                } else {
                    videoView.setVolume(0f)
                    ivMute.setImageResource(DrawableIds.growup_icon_mute)
                    muted = true
                }
                // Each toggle also stops any VoicePlayer playback.
                VoicePlayer.getInstance().stop()
            }

            ivReplay.setOnClickListener { hideReplay() }
            tvReplay.setOnClickListener { hideReplay() }

            // The observer is tied to the activity's lifecycle; a null value or a null forceMute
            // does nothing.
            VideoMuteActionLiveData.getInstance().observe(context as FragmentActivity, Observer {
                if (it?.forceMute==true) {
                    mute()
                } else if (it?.forceMute==false) {
                    // Ending a forced mute reapplies the volume from the user's muted flag.
                    updateVolume()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun mute() {
        videoView.setVolume(0f)
    }

    private fun hideReplay() {
        groupReplay.visibility = View.GONE
        resetVideo()
        onReplayReset()
    }

    private fun updateVolume() {
        if (muted) {
            videoView.setVolume(0f)
        } else {
            videoView.setVolume(1f)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    open fun initVideoView() {
        videoView.setControlView(progressVideo)
        // Looping is off so the player reaches PLAYBACKCOMPLETED, which shows the replay group and
        // fires the hook.
        videoView.setLooping(false)
        videoView.setUpdateTimeInterval(100)
        videoView.onPlayStateChangedListener = object : VideoProxy.PlayStateListener {
            override fun onStateChanged(state: PlayerState?) {
                Logger2.log("yyyy:onPlayStateChanged $state")
                if (state == PlayerState.PLAYBACKCOMPLETED) {
                    groupReplay.visibility = View.VISIBLE
                    onPlaybackCompleted()
                }

            }
        }
    }

    override fun getCurrentPosition(): Int {
        // When the player reports 0, the progress control's position is used instead.
        if (videoView.currentPosition != 0) {
            return videoView.currentPosition
        }
        return progressVideo.currentPos
    }

    override fun getDuration(): Int {
        return videoView.duration
    }

    open fun onPlaybackCompleted() {

    }
    
    open fun onReplayReset() {

    }

    fun playVideo(path: String?) {
        // A null path is ignored and leaves the previous path and playback untouched.
        if (path != null) {
            Logger2.d("path=$path")
            this.videoPath = path
            videoView.setDataAndPlay(videoPath)
        }
    }

    // Its only caller, PodcastVideoItem2.stopAndSaveProgress, runs when the detail page is
    // destroyed, so this releases the player rather than starting it.
    override fun startPlayback() {
        videoView.release()
    }

    /**
     * 播放瞬移
     */
    override fun seekTo(position: Int) {
        videoView.seekTo(position)
    }

    /**
     * 适应屏幕
     */
    fun adjustVideoSize(width: Int, height: Int) {
        Logger2.d("cccc:width2:" + width + " height:" + height)
        val layoutParams = videoView.layoutParams as ConstraintLayout.LayoutParams
        // For a 1920x1080 video this sets "W, 1080:1920".
        layoutParams.dimensionRatio = "W, $height:$width"
        // Portrait videos, where height exceeds width, also get a top margin equal to the bar
        // height.
        if (height > width) {
            layoutParams.topMargin = NavBarUtils.getBarHeight(context)
        }
        videoView.layoutParams = layoutParams
    }

    open fun resetVideo() {
        videoView.start()
    }




}
