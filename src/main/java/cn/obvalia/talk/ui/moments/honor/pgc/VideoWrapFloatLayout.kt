/*
 * A player control overlay that inflates a layout holding a CommonControlView, a navigation bar,
 * subtitle text, a content panel and an end-of-video panel, then routes player callbacks to them.
 * The inner control view gets this layout as its wrapper, and getBaseView hands that control view
 * back to AbstractControlView. Each PlayStatus passed to updateStatus records the playing flag and
 * shows the subtitle that SubtitleLiveData matches to the current position. The host screen
 * switches panels through the public show and hide methods, and several of these use !!, so those
 * views must exist in the layout.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import cn.obvalia.talk.ui.moments.honor.pgc.v.CancelListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.PauseListener
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.core.R
import analytics.report.JsonMap
import androidx.appcompat.widget.AppCompatTextView
import cn.obvalia.talk.ui.moments.livedata.PgcVideoLiveData
import cn.obvalia.talk.ui.moments.livedata.SubtitleLiveData
import com.alvevel.media.video.ui.AbstractControlView
import com.alvevel.media.video.ui.CommonControlView
import com.obvalia.utils.Logger

class VideoWrapFloatLayout @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0)
    : AbstractControlView(context, attrs, defStyleAttr) {

    init {
        ViewGroup.inflate(context, R.layout.growup_pgc_video_float_layout, this)

        this.findViewById<CommonControlView>(R.id.controlView)?.setWrapperView(this)
        // The end panel must be in the inflated layout, or construction throws. Replay hides the
        // panel and then toggles playback.
        this.findViewById<VideoEndContentFloatLayout>(R.id.endContentLayout)!!.setListener(object: VideoEndContentFloatLayout.Listener{
            override fun onReplay() {
                this@VideoWrapFloatLayout.findViewById<VideoEndContentFloatLayout>(R.id.endContentLayout)?.visibility = View.GONE
                onClickPauseOrPlay()
            }

            override fun onReadSentence() {
                // Does nothing when PgcVideoLiveData holds no current video; otherwise it opens
                // the record screen with that video's URL and id. The context must be an Activity
                // for the cast.
                PgcVideoLiveData.getInstance().value?.let {
                    val json = JsonMap()
                    json.put("key_video_url", it.videoUrl)
                    json.put("video_id", it.videoId)
                    PGCRecordActivity.start(context as Activity, json)
                }
            }


        })

        // Navigation actions start hidden; showNavigation reveals them and refreshNavigation hides
        // them again.
        this.findViewById<VideoNavigationFloatLayout>(R.id.vflNavigation)?.hideActions()
    }

    /**
     * Set by the host and written into the content panel only when onClickPauseOrPlay2 runs while
     * playing; if it is null, the panel keeps its old content.
     */
    var videoTitle: String? = null
    private var playing: Boolean? = true

    fun setPlaying(playing: Boolean?) {
        this.playing = playing
    }

    /**
     * A negative index clears the text. Otherwise, for example, index 3 shows entry 3 as its
     * English line, a newline, then the other subtitle. A null entry leaves the previous text in
     * place.
     */
    private fun showSubtitle(time: Long) {
        val index = SubtitleLiveData.getInstance().findSubtitleIndex(time)
        if (index >= 0) {
            val infos = SubtitleLiveData.getInstance().value
            infos?.let {
                val info = it[index]
                info?.let {
                    val subtitle = "${it.subtitleEn}\n${it.subtitle}"
                    this@VideoWrapFloatLayout.findViewById<AppCompatTextView>(R.id.tvLandSubTitle)!!.text = subtitle
                }
            }
        } else {
            this@VideoWrapFloatLayout.findViewById<AppCompatTextView>(R.id.tvLandSubTitle)!!.text = ""
        }
    }

    /**
     * Every status with a position refreshes the subtitle, so the text follows playback tick by
     * tick. A null status changes nothing but the stored flag.
     */
    override fun updateStatus(info: AbstractControlView.PlayStatus?) {
        if (playing != info?.playing) {
            playing = info?.playing
            // a status without a playing flag is not expected here
            playing!!
        }

        info?.let {
            showSubtitle(it.position.toLong())
        }
    }

    /**
     * Only the navigation bar follows the base class's visibility changes; the subtitle and the
     * panels keep their own state.
     */
    override fun applyVisibility(visibility: Int) {
        this.findViewById<VideoNavigationFloatLayout>(R.id.vflNavigation)!!.visibility = visibility
    }

    override fun getBaseView(): AbstractControlView? {
        return this.findViewById<CommonControlView>(R.id.controlView)
    }

    fun refreshNavigation() {
        this@VideoWrapFloatLayout.findViewById<VideoNavigationFloatLayout>(R.id.vflNavigation)?.hideActions()
    }

    fun showNavigation() {
        this@VideoWrapFloatLayout.findViewById<VideoNavigationFloatLayout>(R.id.vflNavigation)?.showActions()
    }

    fun showSubTitle() {
        this@VideoWrapFloatLayout.findViewById<AppCompatTextView>(R.id.tvLandSubTitle)?.visibility = View.VISIBLE
    }

    fun hideSubTitle() {
        this@VideoWrapFloatLayout.findViewById<AppCompatTextView>(R.id.tvLandSubTitle)?.visibility = View.GONE
    }

    fun showEndContent() {
        this@VideoWrapFloatLayout.findViewById<VideoEndContentFloatLayout>(R.id.endContentLayout)!!.visibility = View.VISIBLE
    }

    fun setCollectStatus(isCollected: Boolean) {
        this@VideoWrapFloatLayout.findViewById<VideoNavigationFloatLayout>(R.id.vflNavigation)?.setCollectStatus(isCollected)
    }

    fun showEndContentNavigation() {
        // The end panel switches between its large and small forms through these two methods.
        this@VideoWrapFloatLayout.findViewById<VideoEndContentFloatLayout>(R.id.endContentLayout)?.setLargeLayout()
    }

    fun hideEndContentNavigation() {
        this@VideoWrapFloatLayout.findViewById<VideoEndContentFloatLayout>(R.id.endContentLayout)?.setSmallLayout()
    }

    fun hideSeekBar() {
        this.findViewById<CommonControlView>(R.id.controlView)?.seekBar?.visibility = View.GONE
    }

    fun hideVideoContent() {
        this.findViewById<VideoContentFloatLayout>(R.id.vflContent)?.visibility = View.GONE
    }

     /**
      * Branches on the base class's playStatus. While playing, it notifies a CancelListener
      * context and shows the content panel with videoTitle. Otherwise it calls onPause2 on a
      * PauseListener context and hides both the content and end panels. A context that implements
      * neither only gets the visibility changes.
      */
     fun onClickPauseOrPlay2() {
        Logger.d("cccc:onClickPauseOrPlay2")
        if (playStatus.playing) {
            (context as? CancelListener)?.onCancel()
            this.findViewById<VideoContentFloatLayout>(R.id.vflContent)?.visibility = View.VISIBLE
            videoTitle?.let {
                findViewById<VideoContentFloatLayout>(R.id.vflContent)?.setContent(it)
            }
        } else {
            (context as? PauseListener)?.onPause2()
            this.findViewById<VideoContentFloatLayout>(R.id.vflContent)?.visibility = View.GONE
            this.findViewById<VideoEndContentFloatLayout>(R.id.endContentLayout)!!.visibility = View.GONE
        }
    }
}
