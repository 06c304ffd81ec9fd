/*
 * Shows a looping video inside a framed dialog, along with a start-game button and a close button,
 * and acts as the video view's control view. `playVideo` sizes the video frame from a ratio string
 * and starts playback. While `first` is true, the first surface size the video view reports
 * replaces that ratio, and then `first` is cleared. The start button stays invisible until a
 * non-null click listener is set, and playback stops when the view leaves the window. Every child
 * lookup goes through a per-view id cache.
 */
package com.alvevel.crazyquiz.view

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.media.player.DurationProvider
import app.media.player.PlayerState
import app.media.player.VideoProxy
import com.alvevel.crazyquiz.LayoutIds
import com.alvevel.crazyquiz.ViewIds
import com.alvevel.media.video.ui.VideoControl
import com.alvevel.media.video.ui.VideoView2
import com.obvalia.utils.DisplayUtils
import com.obvalia.utils.Logger2

class QuizVideoDlgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : FrameLayout(context, attrs), VideoControl {
    private object NoopProgressListener : VideoProxy.ProgressListener {
        override fun onProgress(position: Int, duration: Int) {}
    }

    private val progressListener: VideoProxy.ProgressListener = NoopProgressListener

    /**
     * Gates the surface-size listener so only one reported size reshapes the frame; the public
     * `setFirst(true)` re-arms it for a later size report.
     */
    private var first = true

    init {
        inflate(context, LayoutIds.view_quiz_video_dlg, this)
        // Only the first reported surface size sets the frame's aspect ratio
        (findCachedView(ViewIds.vVideo) as VideoView2).setSurfaceChangeListener(object : VideoView2.VideoSizeListener {
            override fun onVideoSizeChanged(width: Int, height: Int) {
                Logger2.log("videoview width=xxxx:" + width + " " + height)
                if (isFirst()) {
                    updateVideoRatio("$width:$height")
                    setFirst(false)
                }
            }
        })

        (findCachedView(ViewIds.vVideo) as VideoView2).setControlView(this)
        (findCachedView(ViewIds.vVideo) as VideoView2).setLooping(true)
        (findCachedView(ViewIds.ivStartGame) as ImageView).visibility = View.INVISIBLE
    }

    fun isFirst(): Boolean = first

    /**
     * Expects the ConstraintSet "W:H" form, such as "9:16" or "1080:1920". Cloning the live
     * constraints of clRoot first keeps every other constraint when `applyTo` writes the set back.
     */
    private fun updateVideoRatio(ratio: String) {
        val matrix: DisplayMetrics = getContext().resources.displayMetrics
        // Pixel equivalent of the 143dp around the frame. For example, if this gives 429px on a
        // 2000px-tall screen, the frame height becomes (2000 - 429) * 0.9 = 1413px.
        val offset = DisplayUtils.dpToPx(50f + 93f, getContext())
        val constraintSet = ConstraintSet()
        constraintSet.clone(findCachedView(ViewIds.clRoot) as ConstraintLayout)
        constraintSet.setDimensionRatio(ViewIds.vVideoBg, ratio)
        // Height is 90% of the screen height left after the surrounding 143dp
        constraintSet.constrainHeight(
            ViewIds.vVideoBg,
            (((matrix.heightPixels - offset) * 0.9f).toInt())
        )
        constraintSet.applyTo(
            findCachedView(ViewIds.clRoot) as ConstraintLayout
        )
    }

    override fun setMediaPlayer(player: DurationProvider?) {

    }

    /**
     * The default ratio sizes the frame before any frame arrives. If `first` is still true, the
     * first surface size reported afterwards replaces it.
     */
    fun playVideo(lsPath: String?, ratio: String = "9:16") {
        updateVideoRatio(ratio)
        (findCachedView(ViewIds.vVideo) as VideoView2).setDataAndPlay(lsPath)
    }


    internal class PlayStateListener : VideoProxy.PlayStateListener {

        override fun onStateChanged(state: PlayerState) {

            if (state == PlayerState.STRARED) {

            } else if (state == PlayerState.PAUSED) {

            } else if (state == PlayerState.STOPPED) {

            } else if (state == PlayerState.PLAYBACKCOMPLETED) {

            }
        }

    }

    /**
     * Returns the same no-op listener that `getPlayProgressListener` hands to the video view, so
     * progress updates are ignored.
     */
    fun getProgressListener(): VideoProxy.ProgressListener = progressListener

    override fun getPlayProgressListener(): VideoProxy.ProgressListener {
        return NoopProgressListener
    }

    /**
     * Each call builds a new `PlayStateListener`.
     */
    override fun getPlayStateChangedListener(): VideoProxy.PlayStateListener {
        return PlayStateListener()
    }

    /**
     * A non-null listener makes the button visible. A null listener clears the click handler but
     * leaves visibility as it is, which is invisible from `init` unless a listener was set
     * earlier.
     */
    fun setStartGameListener(onClickListener: OnClickListener?) {
        onClickListener?.apply {
            (findCachedView(ViewIds.ivStartGame) as ImageView).visibility = View.VISIBLE
        }
        (findCachedView(ViewIds.ivStartGame) as ImageView).setOnClickListener(onClickListener)
    }

    fun setCloseListener(onClickListener: OnClickListener) {
        (findCachedView(ViewIds.ivClose) as ImageView).setOnClickListener(onClickListener)
    }

    /**
     * Stops playback when the view is detached, so the looping video does not keep playing after
     * the dialog is gone.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        (findCachedView(ViewIds.vVideo) as VideoView2).stopPlayback()
    }

    fun setFirst(first: Boolean) {
        this.first = first
    }

    /**
     * Created on the first lookup. Because a stored null fails the null check, ids not found in
     * the layout are searched again on every call.
     */
    private var viewCache: HashMap<Int, View?>? = null
    fun findCachedView(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (null == view) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
