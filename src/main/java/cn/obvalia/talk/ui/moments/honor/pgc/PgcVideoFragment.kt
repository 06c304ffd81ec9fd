/*
 * Plays a single video URL, taken from the arguments, inside a VideoPlayFragment. A
 * VideoWrapFloatLayout overlay is created in onViewCreated and installed as the control view.
 * Player callbacks for prepared, completion, finish, close and control state update that overlay.
 * They also forward events to the host when it implements PlayerCallback, FinishListener,
 * CloseListener or RangeListener. The host is held in a private context field that is set in
 * onAttach and cleared in onDetach, so forwards through it are dropped while the fragment is
 * detached. Completion also reports a play-finish statistic for the current video id.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import cn.obvalia.talk.ui.moments.honor.pgc.v.CloseListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.FinishListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.RangeListener
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util.MediaPlayer2 as VideoPlayer
import cn.obvalia.talk.ui.moments.api.MomentsApi
import cn.obvalia.talk.ui.moments.livedata.PgcVideoLiveData
import cn.obvalia.talk.ui.moments.model.PgcStatisticAction
import com.alvevel.media.video.ui.AbstractControlView
import com.alvevel.media.video.ui.VideoPlayFragment
import com.obvalia.utils.LogUtil

class PgcVideoFragment : VideoPlayFragment() {
    private var videoUrl: String? = null
    /**
     * This field shadows Fragment's context and holds the activity only between onAttach and
     * onDetach.
     */
    private var context: Context? = null
    /**
     * The overlay is null until onViewCreated, so before then every overlay call in this class is
     * a no-op.
     */
    private var floatLayout: VideoWrapFloatLayout? = null
    private var videoTitle: String? = null
    /**
     * When true, onPrepared pauses the player right after preparation.
     */
    private var autoPlay: Boolean = false

    interface PlayerCallback {
        fun onPlayStart()
    }

    companion object {
        fun newInstance(videoUrl: String): PgcVideoFragment {
            return PgcVideoFragment().apply {
                // The URL is stored under key_video_url, and onCreateView reads it back to start
                // playback.
                arguments = Bundle().apply { putString("key_video_url", videoUrl) }
            }
        }
    }

    private fun resetFloatLayout() {
        floatLayout?.hideSubTitle()
    }

    private fun showControls() {
        floatLayout?.setFullScreenVisible(true)
    }

    override fun onCompletion(player: VideoPlayer?) {
        super.onCompletion(player)
        LogUtil.d("cccc:onCompletion")
        floatLayout?.showEndContent()
        floatLayout?.hideVideoContent()
        floatLayout?.hideSeekBar()
        // The video id falls back to 0 when PgcVideoLiveData holds no value.
        MomentsApi.reportVideoStatistics(PgcStatisticAction.PGC_DUB_PLAY_FINISH.value(),
            PgcVideoLiveData.getInstance().value?.videoId ?: 0)
    }

    fun pauseFloatLayout() {
        floatLayout?.hideVideoContent()
    }

    override fun onPrepared(player: VideoPlayer?) {
        super.onPrepared(player)
        if (autoPlay) {
            pause()
        }
        (activity as? PlayerCallback?)?.let { it.onPlayStart() }
    }

    fun updateCollectStatus(isCollect: Boolean) {
        floatLayout?.setCollectStatus(isCollect)
    }

    fun setAutoPlay(enabled: Boolean) {
        this.autoPlay = enabled
    }

    fun setVideoTitle(title: String?) {
        // The title is kept in a field so that onViewCreated can apply it if the overlay did not
        // exist yet.
        this.videoTitle = title
        floatLayout?.videoTitle = title
    }

    override fun onError(player: VideoPlayer?, what: Int, extra: Int): Boolean {
        super.onError(player, what, extra)
        return true
    }

    /**
     * This only resets the overlay: it shows the full-screen control, hides the subtitle and the
     * end-content navigation, then refreshes the navigation. Playback itself is not touched here.
     */
    fun restartPlayer() {
        showControls()
        resetFloatLayout()
        floatLayout?.let {
            it.hideEndContentNavigation()
            it.refreshNavigation()
        }
    }

    override fun onFinish() {
        super.onFinish()
        (context as? FinishListener?)?.onFinish()
        floatLayout?.setFullScreenVisible(false)
        floatLayout?.showSubTitle()
        floatLayout?.showEndContentNavigation()
        floatLayout?.showNavigation()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This stores the activity rather than the context parameter, so the listener casts below
        // target the activity.
        this.context = activity
    }

    override fun onClickPauseOrPlay() {
        LogUtil.d("cccc:onClickPauseOrPlay1")
        floatLayout?.onClickPauseOrPlay2()
        super.onClickPauseOrPlay()
    }

    override fun onClose() {
        super.onClose()
        (context as? CloseListener?)?.onClose()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // A missing argument yields an empty string, which is still non-null and so is still
        // passed to play.
        videoUrl = arguments?.getString("key_video_url", "")
        // Playback starts here, before onViewCreated creates the overlay.
        videoUrl?.let { play(it) }
        return view
    }

    override fun onDetach() {
        super.onDetach()
        this.context = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! requires the fragment to be attached, since context is set in onAttach.
        floatLayout = VideoWrapFloatLayout(context!!)
        setControlView(floatLayout)
        setUpdateInterval(50)
        floatLayout?.videoTitle = videoTitle
    }

    override fun onControlState(status: AbstractControlView.PlayStatus?) {
        super.onControlState(status)
        // A null status is ignored. Otherwise position and duration are widened to Long and sent
        // to the host.
        status?.run {
            (context as? RangeListener?)?.onRangeChanged(
                this.position.toLong(),
                this.duration.toLong()
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
