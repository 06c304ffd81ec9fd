/*
 * Wraps a podcast video row whose playback is driven from outside. bindView only stores the
 * layout, and prepareVideo and stopAndSaveProgress act on the most recently bound layout; before
 * any bind they do nothing. Saved progress goes into videoInfo.needSeekTo and is published through
 * VideoActionInfoLiveData, and the next prepareVideo seeks to it.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.adapter

import cn.cydevex.web.VoicePlayer
import cn.obvalia.talk.ui.moments.api.MomentsApi
import cn.obvalia.talk.ui.moments.honor.podcast.view.PodcastVideoLayout
import cn.obvalia.talk.ui.moments.livedata.VideoActionInfoLiveData
import cn.obvalia.talk.ui.moments.model.podcast.VideoInfo
import com.alvevel.business.recycler.RecyclerItemBinder
import com.obvalia.utils.Logger2

class PodcastVideoItem2(private val videoInfo: VideoInfo) :
        RecyclerItemBinder<PodcastVideoLayout>(PodcastVideoLayout::class.java) {

    private var layout: PodcastVideoLayout? = null
    override fun bindView(layout: PodcastVideoLayout?, position: Int, size: Int) {
        this.layout = layout

    }

    fun prepareVideo() {
        this.layout?.apply {

            // A missing podcastId is sent as 0.
            MomentsApi.playLive(videoInfo.podcastId ?: 0L, null)
            // Any voice playback is stopped before the video starts.
            VoicePlayer.getInstance().stop()
            // With an unknown (zero) width or height the view keeps its current size.
            if (videoInfo.videoHeight != 0 && videoInfo.videoWidth != 0) {
                // height/width ratio, clamped to [1, 1.33]
                val r = videoInfo.videoHeight.toFloat().div(videoInfo.videoWidth)
                // E.g. 1920 wide and 1080 high gives r = 0.5625, raised to 1. 1080 wide and 1920
                // high gives r ≈ 1.78, capped to 1.33, so the view height becomes 1436.
                val ratio = if (r < 1f) {
                    1f
                } else if (r > 1.33f) {
                    1.33f
                } else {
                    r
                }
                Logger2.d("cccc:width ${videoInfo.videoWidth} height:${videoInfo.videoHeight} ratio:$ratio")
                // The view height is derived from the width times the clamped ratio, not taken
                // from the video's real height.
                adjustVideoSize(videoInfo.videoWidth, (videoInfo.videoWidth * ratio).toInt())
            }
            seekTo(videoInfo.needSeekTo)
            playVideo(videoInfo.videoPath)
        }
    }

    fun stopAndSaveProgress() {
        this.layout?.apply {
            // The current position is stored before it is published, so observers receive the
            // updated needSeekTo.
            videoInfo.needSeekTo = currentPosition
            VideoActionInfoLiveData.getInstance().setValue(videoInfo)
            startPlayback()
        }
    }

}
