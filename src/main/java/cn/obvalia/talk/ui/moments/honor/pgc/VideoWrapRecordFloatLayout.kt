/*
 * A lighter control overlay for the recording screen that inflates its own layout and hands itself
 * to the inner CommonControlView as its wrapper. getBaseView returns that control view.
 * updateStatus ignores play status, so the progress bar moves only through setProgress calls from
 * the host.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import app.core.R
import com.alvevel.media.video.ui.AbstractControlView
import com.alvevel.media.video.ui.CommonControlView

class VideoWrapRecordFloatLayout @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0)
    : AbstractControlView(context, attrs, defStyleAttr) {

    init {
        ViewGroup.inflate(context, R.layout.growup_pgc_video_record_float_layout, this)

        this.findViewById<CommonControlView>(R.id.controlRecordView)?.setWrapperView(this)
    }

    private var playing: Boolean? = true

    fun setPlaying(playing: Boolean?) {
        this.playing = playing
    }

    override fun updateStatus(info: AbstractControlView.PlayStatus?) {

    }

    /**
     * The position is scaled by 1000, so 0.25 becomes progress 250 and 1.0 becomes 1000. The bar
     * must exist in the layout, or this throws.
     */
    fun setProgress(position: Float) {
        this@VideoWrapRecordFloatLayout.findViewById<ProgressBar>(R.id.pbVideo)!!.progress = (position * 1000).toInt()
    }

    /**
     * Ignores the requested visibility: navigation and controls are always forced visible and the
     * seek bar hidden, so the overlay never auto-hides.
     */
    override fun applyVisibility(visibility: Int) {
        this.findViewById<VideoNavigationFloatLayout>(R.id.navVideo)?.visibility = View.VISIBLE
        this.findViewById<CommonControlView>(R.id.controlRecordView)?.visibility = View.VISIBLE
        this.findViewById<CommonControlView>(R.id.controlRecordView)?.seekBar?.visibility = View.GONE

    }


    override fun getBaseView(): AbstractControlView? {
        return this.findViewById<CommonControlView>(R.id.controlRecordView)
    }

    fun setCollectStatus(isCollected: Boolean) {
        this@VideoWrapRecordFloatLayout.findViewById<VideoNavigationFloatLayout>(R.id.navVideo)?.setCollectStatus(isCollected)
    }
}
