/*
 * Plays one downloaded video inside a time window from rangeStart up to rangeEnd. A
 * VideoWrapRecordFloatLayout control view shows progress through that window, and playback pauses
 * at its end. The URL comes from arguments set by newInstance, and the local file path comes from
 * VideoDownloadViewModel. If the download is already COMPLETED, onCreateView plays the file at
 * once; otherwise the observer started in onViewCreated plays it when that state arrives. The host
 * is held only between onAttach and onDetach, and playback events go to it when it implements the
 * listener interfaces.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.obvalia.talk.ui.moments.livedata.DownloadState
import cn.obvalia.talk.ui.moments.livedata.VideoDownloadViewModel
import cn.obvalia.talk.ui.moments.honor.pgc.v.CancelListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.CloseListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.PauseListener
import com.alvevel.media.video.ui.AbstractControlView
import com.alvevel.media.video.ui.VideoPlayFragment
import com.obvalia.utils.Logger2
import app.util.MediaPlayer2

class PgcVideoRecordFragment : VideoPlayFragment() {
    /**
     * Holds the host between onAttach and onDetach; pause, resume and playMuted do nothing while
     * it is null.
     */
    private var activity: Context? = null
    private var recordLayout: VideoWrapRecordFloatLayout? = null
    private var videoUrl: String? = null

    var videoPath: String? = null
    /**
     * The window defaults to 0 to 3000 in the player's position units, and setRange overrides it.
     */
    private var rangeStart = 0L
    private var rangeEnd = 3000L
    /**
     * When true, onPrepared pauses straight away instead of notifying PauseListener.
     */
    var pendingFinish = false
    /**
     * Created lazily and scoped to this fragment.
     */
    private val viewModel: VideoDownloadViewModel by lazy {
        ViewModelProviders.of(this).get(VideoDownloadViewModel::class.java)
    }

    private fun observeState() {
        // Tied to viewLifecycleOwner, so updates stop once the fragment's view is destroyed.
        viewModel.stateLiveData.observe(viewLifecycleOwner, Observer { state ->
            Logger2.d("dddd:state2$state")
            when (state) {
                DownloadState.COMPLETED -> {
                    val path = VideoDownloadViewModel.PathHelper.buildOutputPath(videoUrl!!)
                    // onCreateView has already played this path when it was set before the observer ran.
                    val alreadyPlayed = path == videoPath
                    videoPath = path
                    Logger2.d("dddd:videoPath2$videoPath")
                    videoPath?.let {
                        if (!alreadyPlayed) {
                            play(it)
                        }
                        // Runs whether or not this call started playback.
                        bindSurfaceHolder()
                    }
                }
                else -> {
                }
            }
        })
    }

    private fun updateProgress(position: Int) {
        // For example, a window of 1000 to 3000 and position 2000 give progress 0.5. Positions
        // outside the window, or an empty window, leave the bar unchanged.
        if (rangeEnd > rangeStart) {
            if (rangeStart <= position && rangeEnd > position) {
                val progress =
                    (position - rangeStart) / (rangeEnd - rangeStart).toFloat()
                recordLayout?.setProgress(progress)
            }
        }
    }

    private fun resetProgress() {
        // A value of 1f fills the bar.
        recordLayout?.setProgress(1f)
    }

    override fun onCompletion(player: MediaPlayer2?) {
        super.onCompletion(player)
        resetProgress()
        (activity as? CancelListener)?.onCancel()
    }

    override fun pause() {
        if (this.activity == null) {
            return
        }
        // Also tells a CancelListener host, including when the pause comes from reaching the
        // window end.
        super.pause()
        (activity as? CancelListener)?.onCancel()
    }

    override fun resume() {
        if (this.activity == null) {
            return
        }
        // Restores full volume after playMuted, and each resume restarts from the window start.
        setVolume(1f)
        Logger2.d("cccc:PGCVideoRecordFragment start:$rangeStart,$rangeEnd")
        seekTo(rangeStart)
        super.resume()
    }

    override fun onPrepared(player: MediaPlayer2?) {
        super.onPrepared(player)
        // Starts at the window start, then either pauses or notifies the host; PlayerCallback is
        // told in both cases.
        seekTo(rangeStart)
        if (pendingFinish) {
            pause()
        } else {
            (activity as? PauseListener)?.onPause2()
        }
        (getActivity() as? PgcVideoFragment.PlayerCallback)?.onPlayStart()
    }

    override fun onError(player: MediaPlayer2?, what: Int, extra: Int): Boolean {
        super.onError(player, what, extra)
        Logger2.e("media player onError $what,$extra")
        // Returns true to the caller after logging.
        return true
    }

    fun getVideoUrl(): String? {
        return videoUrl
    }

    // Starts playback from the range start with the sound off
    fun playMuted() {
        if (this.activity == null) {
            return
        }
        setVolume(0f)
        seekTo(rangeStart)
        // Calls the parent's resume directly, because this class's resume would set the volume
        // back to 1.
        super.resume()
    }

    /**
     * Does not seek. The new window takes effect at the next resume, playMuted or onPrepared, and
     * only position checks use rangeEnd before then.
     */
    fun setRange(startTime: Long, endTime: Long) {
        Logger2.d("cccc:PGCVideoRecordFragment rangeTime:$startTime,$endTime")
        rangeStart = startTime
        rangeEnd = endTime
    }

    fun setCollected(collected: Boolean) {
        recordLayout?.setCollectStatus(collected)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = getActivity()
    }

    override fun onClose() {
        super.onClose()
        (activity as? CloseListener)?.onClose()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // A missing key gives an empty string, so videoUrl is never null after this line.
        videoUrl = arguments?.getString("key_video_url", "") ?: ""
        // The path set here is played below, and the observer later sees the same path and skips a
        // second play.
        if (viewModel.stateLiveData.value == DownloadState.COMPLETED) {
            videoPath = VideoDownloadViewModel.PathHelper.buildOutputPath(videoUrl!!)
        }
        videoPath?.let {
            play(it)
        }
        return view
    }

    override fun onDetach() {
        super.onDetach()
        activity = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Relies on onAttach having run first, so activity is set.
        recordLayout = VideoWrapRecordFloatLayout(activity!!)
        setControlView(recordLayout!!)
        setUpdateInterval(50)
        observeState()
    }

    override fun onControlState(playStatus: AbstractControlView.PlayStatus?) {
        super.onControlState(playStatus)
        val position = playStatus!!.position
        updateProgress(position)
        // Pauses only while playing, at or past the window end. For example, rangeEnd 3000 and
        // position 3050 pause playback and fill the bar.
        if (position >= rangeEnd && playStatus?.playing == true) {
            pause()
            resetProgress()
        }
    }

    companion object Factory {
        /**
         * Stores the URL under the key that onCreateView reads.
         */
        fun newInstance(videoUrl: String?): PgcVideoRecordFragment {
            return PgcVideoRecordFragment().apply {
                val args = Bundle()
                args.putString("key_video_url", videoUrl)
                arguments = args
            }
        }
    }
}
