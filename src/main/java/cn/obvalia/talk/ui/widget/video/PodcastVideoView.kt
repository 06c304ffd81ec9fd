/*
 * Video view for the podcast detail screen that turns player callbacks into analytics events.
 * Progress callbacks drive two armed flags, so the effective-play and complete events fire once
 * per pass through a video and re-arm when the position returns near the start. Buffering start
 * and end callbacks, the prepare time and the surface sizes all build up in one VideoReportData.
 * That record is cleared when PodcastDetailActivity resumes and sent when it pauses.
 * setDataAndPlay must run before onPrepared for the first-play time to be measured from the load.
 */
package cn.obvalia.talk.ui.widget.video

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.TextureView
import app.EventTracker
import app.analytics.ReportUtils
import app.media.player.PlayerState
import app.media.player.VideoProxy
import app.res2.ViewIds
import app.util.MediaPlayer2
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastDetailActivity
import cn.obvalia.talk.ui.moments.honor.podcast.detail.StatisticDataHelper
import com.alvevel.media.video.ui.VideoView
import com.obvalia.utils.AppContext
import org.json.JSONObject

class PodcastVideoView : VideoView {

    /**
     * Set by setDataAndPlay, and onPrepared subtracts it to get firstPlayDuration: a load at 1000
     * and a prepare at 1800 gives 800 ms.
     */
    private var playStartTime: Long = 0L
    /**
     * Set on the buffering-start code and read on the buffering-end code to work out that stall's
     * length.
     */
    private var bufferStartTime: Long = 0L
    /**
     * Starts armed, so the first pass beyond 3000 reports an effective play; it is cleared after
     * reporting and re-armed whenever the position is 3000 or less.
     */
    private var effectivePlayArmed: Boolean = true
    /**
     * Starts disarmed, so a complete report needs the position to have been below 500 at least
     * once since the last report.
     */
    private var completeArmed: Boolean = false
    /**
     * Shared metrics record that the callbacks below fill in and that is sent as a map on pause.
     */
    private var reportData: VideoReportData = VideoReportData()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // May be null when the layout has no view with this id, and the listener then records only
        // the size passed to it.
        val textureView = findViewById<TextureView>(ViewIds.surfaceView)

        // On each surface size change, stores the texture view's layout-params width and height
        // next to the width and height passed in.
        setSurfaceChangeListener(object : VideoView.SurfaceSizeListener {
            override fun onSurfaceSizeChanged(width: Int, height: Int) {
                textureView?.layoutParams?.let {
                    reportData!!.surfaceWidth = it.width
                    reportData!!.surfaceHeight = it.height
                }
                reportData!!.videoWidth = width
                reportData!!.videoHeight = height
            }
        })

        // The podcast id is read once here from the shared helper and falls back to 0 when it has
        // none.
        reportData!!.podcastId = StatisticDataHelper.getInstance().postId?: 0L
    }

    /**
     * onStateChanged forwards each player state to this external listener after the base class has
     * handled it.
     */
    var onPlayStateChangedListener: VideoProxy.PlayStateListener? = null


    override fun onActivityResumed(activity: Activity?) {
        super.onActivityResumed(activity)
        // Only the detail screen resets the buffer and first-play figures, so each resume starts a
        // fresh measuring window, while sizes, url and id are kept.
        if (activity is PodcastDetailActivity) {
            reportData?.bufferDuration = 0
            reportData?.bufferCount = 0
            reportData?.firstPlayDuration = 0
        }
    }

    override fun onActivityPaused(activity: Activity?) {
        super.onActivityPaused(activity)
        // The report for the detail screen covers what has built up since its last resume, and an
        // absent record sends an empty map.
        if (activity is PodcastDetailActivity)
            ReportUtils.reportWithParams(AppContext.getContext(), "detail_video_player", "data", reportData?.toReportMap()?: mapOf())
    }

    override fun onProgress(currentPosition: Int, duration: Int) {
        super.onProgress(currentPosition, duration)
        // Both checks run on every progress tick, and their flags keep each event to one report
        // per pass.
        checkPlayComplete(currentPosition, duration)
        checkEffectivePlay(currentPosition)
    }

    override fun onError(mp: MediaPlayer2?, what: Int, extra: Int): Boolean {
        EventTracker.logEvent(
                "ExoPlayer",
                "播放失败",
                JSONObject().apply {
                    put("what", what)
                    put("extra", extra)
                    put("url", reportData!!.videoUrl)
                }.toString())
        return true
    }

    override fun onInfo(mp: MediaPlayer2?, what: Int, extra: Int): Boolean {
        when (what) {
            // Buffering start, as the log text names it: remembers when the stall began.
            701 -> {
                Log.i("Morgan", "video opt MEDIA_INFO_BUFFERING_START")
                bufferStartTime = System.currentTimeMillis()
            }
            // Buffering end: counts the stall and adds its length, so a start at 5000 and an end
            // at 5400 adds 400 ms to bufferDuration.
            702 -> {
                Log.i("Morgan", "video opt MEDIA_INFO_BUFFERING_END")
                reportData!!.bufferCount ++
                val duration = System.currentTimeMillis() - bufferStartTime
                reportData!!.bufferDuration = reportData!!.bufferDuration + duration
                android.util.Log.i("Morgan", "video opt:bufferCount:${reportData!!.bufferCount} bufferDuration:$duration")

            }
        }
        return true
    }

    override fun onPrepared(mp: MediaPlayer2?) {
        super.onPrepared(mp)
        // Each prepare sends a play event and then records the time elapsed since setDataAndPlay.
        reportPlay()
        reportData!!.firstPlayDuration = System.currentTimeMillis() - playStartTime
    }

    override fun onStateChanged(state: PlayerState?) {
        super.onStateChanged(state)
        if (onPlayStateChangedListener != null) {
            onPlayStateChangedListener?.onStateChanged(state)
        }
    }

    private fun checkEffectivePlay(currentPosition: Int) {
        // With ticks at 2900, 3100 and 3300, the event is reported once, at 3100; seeking back to
        // 1000 re-arms it, so the next pass beyond 3000 reports again.
        if (currentPosition <= 3000) {
            effectivePlayArmed = true
        } else if (currentPosition > 3000 && effectivePlayArmed){
            reportEffectivePlay()
            effectivePlayArmed = false
        }
    }

    private fun checkPlayComplete(currentPosition: Int, duration: Int) {
        if (currentPosition < 500) {
            completeArmed = true
        }

        // A position within 500 of the end counts as complete: with duration 60000, a position of
        // 59600 reports once.
        if (currentPosition > duration - 500 && completeArmed) {
            reportPlayComplete()
            completeArmed = false
        }
    }

    private fun reportPlayComplete() {
        ReportUtils.reportWithParams(AppContext.getContext(), "Post_report", "视频播放完整", getStatisticsMap())
    }

    private fun reportPlay() {
        ReportUtils.reportWithParams(AppContext.getContext(), "Post_report","视频播放", getStatisticsMap())
    }

    private fun reportEffectivePlay() {
        ReportUtils.reportWithParams(AppContext.getContext(), "Post_report", "视频有效播放", getStatisticsMap())
    }

    /**
     * Builds the parameters shared by the three Post_report events from the helper's current post,
     * owner and login ids, plus a fixed locate value.
     */
    private fun getStatisticsMap() : Map<String, String>{
        return HashMap<String, String>(4).apply {
            put("postId", StatisticDataHelper.getInstance().postId.toString())
            put("postOwnerId", StatisticDataHelper.getInstance().postOwnerId.toString())
            put("likeUserId", StatisticDataHelper.getInstance().loginId.toString())
            put("locate", "2")
        }
    }

    override fun setDataAndPlay(path: String?) {
        super.setDataAndPlay(path)
        // The time is taken after the base call has started loading, and the path is kept for the
        // error log and the report map.
        playStartTime = System.currentTimeMillis()
        reportData!!.videoUrl = path
    }
}
