/*
 * Wraps one VideoProxy for an activity and registers itself as every proxy listener. It passes
 * events on to an optional control view and to separate progress, prepared and end listeners. The
 * constructor registers lifecycle callbacks when the context is an Activity, so the inherited
 * pause and resume handling applies. When that activity is destroyed, the helper unregisters,
 * releases the proxy and drops its entry from PlayerHelperCache. setRenderView must be called
 * before a video size change can resize the render view, which is fitted inside its parent with
 * the video's aspect ratio kept. setDataSource loads the first url and prepares any later ones.
 */
package cn.obvalia.talk.ui.widget.video.player

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import app.EventTracker
import app.media.player.PlayerState
import app.media.player.VideoProxy
import app.util.MediaPlayer2
import cn.obvalia.talk.square.report.PlayerHelperCache
import com.alvevel.media.renderview.TextureRenderView
import com.alvevel.media.renderview.RenderView
import com.alvevel.media.video.ui.VideoControl
import com.obvalia.utils.AppContext
import com.obvalia.utils.Logger2
import org.json.JSONObject
import java.lang.ref.WeakReference

class PlayerViewHelper(context: Context) : PlayerDelegate() {

    /**
     * Receives state and progress callbacks through its listener properties and is handed the
     * proxy in setControlView.
     */
    private var controlView: VideoControl? = null
    private var renderView: RenderView? = null
    private var preparedListener: MediaPlayer2.PlayerStateListener? = null
    private var frameListener: MediaPlayer2.CompletionCallback? = null
    private var progressListener: VideoProxy.ProgressListener? = null
    /**
     * Last non-empty url passed to setDataSource; while it is empty, the next url goes through
     * load instead of prepareUrl.
     */
    private var videoUrl: String? = null
    /**
     * Laid-out render size from the last updateVideoLayout, which onVideoSizeChanged compares
     * against.
     */
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0

    init {
        contextRef = WeakReference(context)
        // A context that is not an Activity gets no lifecycle callbacks, so automatic pause,
        // resume and release do not happen for it.
        contextRef?.get()?.apply {
            (this as? Activity)?.application?.registerActivityLifecycleCallbacks(this@PlayerViewHelper)
        }
        // This helper is set as each of the proxy's listeners, so every override below receives
        // the raw player events.
        mVideoProxy = VideoProxy()
        mVideoProxy.setPreparedListener(this)
        mVideoProxy.setEndListener(this)
        mVideoProxy.setCompletionListener(this)
        mVideoProxy.setPlayStateListener(this)
        mVideoProxy.setVideoSizeListener(this)
        mVideoProxy.setProgressListener(this)
        mVideoProxy.setErrorListener(this)
    }

    override fun onError(mp: MediaPlayer2?, what: Int, extra: Int): Boolean {
        EventTracker.logEvent(
                "ExoPlayer",
                "播放失败",
                JSONObject().apply {
                    put("what", what)
                    put("extra", extra)
                    put("url", videoUrl ?: "")
                }.toString())
        return true
    }

    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
        // Only the tracked activity triggers cleanup: unregistering, releasing the player and
        // removing this helper from the cache under that activity.
        if (this.contextRef?.get() === activity) {
            (contextRef?.get() as? Activity)?.application?.unregisterActivityLifecycleCallbacks(this)
            mVideoProxy.release()
            PlayerHelperCache.removePlayerHelper(contextRef?.get())
        }
    }

    override fun onStateChanged(state: PlayerState?) {
        super.onStateChanged(state)
        if (controlView != null && controlView?.playStateChangedListener != null) {
            controlView?.playStateChangedListener?.onStateChanged(state)
        }
        // The prepared listener is driven from the PREPARED state and is passed a null player.
        if (state == PlayerState.PREPARED)
            preparedListener?.onPrepared(null)
    }

    override fun onEnd(mp: MediaPlayer2?) {
        super.onEnd(mp)
        if (frameListener != null) {
            // The end of playback is passed on to the frame listener with a null player.
            frameListener?.onEnd(null)
        }
    }

    override fun onVideoSizeChanged(mp: MediaPlayer2?, videoWidth: Int, videoHeight: Int, sarNum: Int, sarDen: Int) {
        super.onVideoSizeChanged(mp, videoWidth, videoHeight, sarNum, sarDen)
        // Relays out only when the reported size differs from the stored width and height.
        if (this.videoHeight != videoHeight || this.videoWidth != videoWidth) {
            updateVideoLayout()
        }
    }

    private fun updateVideoLayout() {
        if (mVideoProxy == null)
            return
        if (renderView == null)
            return
        // The render view must be a View whose parent is a ViewGroup, or this cast fails.
        val root =
                (renderView as View).parent as ViewGroup

        val width = mVideoProxy.getVideoWidth()
        val height = mVideoProxy.getVideoHeight()
        val rootWidth = root.width
        val rootHeight = root.height

        // A zero height returns early, so neither ratio below divides by zero.
        if (height == 0 || rootHeight == 0)
            return

        val widthHeightRatio = width.toFloat() / height
        val rootWidthHeightRatio = rootWidth.toFloat() / rootHeight
        val layoutParams =
                (renderView as View).layoutParams
        // Fits the video inside the parent. A 1920x1080 video (ratio 1.78) in a 1080x1920 parent
        // (ratio 0.56) takes the else branch and gets 1080x607. A 720x1280 video (ratio 0.56) in a
        // 1080x1080 parent gets 607x1080.
        if (widthHeightRatio < rootWidthHeightRatio) {
            layoutParams.width = (widthHeightRatio * rootHeight).toInt()
            layoutParams.height = rootHeight
        } else {
            layoutParams.width = rootWidth
            layoutParams.height =
                    (rootWidth / widthHeightRatio).toInt()
        }

        videoWidth = layoutParams.width
        videoHeight = layoutParams.height
        Logger2.d(("PlayerViewHelper videoWidth=" + layoutParams.width).toString() + " videoHeight=" + layoutParams.height + " rootWidth=" + rootWidth + " rootHeight=" + rootHeight)
        (renderView as View).layoutParams = layoutParams
    }

    override fun onProgress(position: Int, duration: Int) {
        super.onProgress(position, duration)
        if (progressListener != null) {
            // Progress goes first to the separate listener and then to the control view's
            // listener.
            progressListener!!.onProgress(position, duration)
        }
        if (controlView != null && controlView?.playProgressListener != null) {
            controlView?.playProgressListener?.onProgress(position, duration)
        }
    }

    fun getVideoUrl(): String? = videoUrl

    fun setControlView(videoControl: VideoControl) {
        controlView = videoControl
        if (controlView != null) {
            controlView?.setMediaPlayer(mVideoProxy)
        }
    }

    fun setDataSource(url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }

        // Once a url has been set, new urls go through prepareUrl on the existing proxy, while the
        // first one is loaded with the application context.
        if (!TextUtils.isEmpty(videoUrl)) {
            mVideoProxy.prepareUrl(url!!)
            Logger2.d("ggg:1")
        } else if (TextUtils.isEmpty(videoUrl)) {
            mVideoProxy.load(AppContext.getContext(), url!!)
            Logger2.d("ggg:2")
        }
        videoUrl = url
    }

    fun setMuted(muted: Boolean) {
        mVideoProxy.setMuted(muted)
    }

    fun setProgressListener(progressListener: VideoProxy.ProgressListener?) {
        this.progressListener = progressListener
    }

    fun setPreparedListener(preparedListener: MediaPlayer2.PlayerStateListener?) {
        this.preparedListener = preparedListener
    }

    fun setFrameListener(frameListener: MediaPlayer2.CompletionCallback?) {
        this.frameListener = frameListener
    }

    fun setRenderView(renderView: TextureRenderView) {
        this.renderView = renderView
        mVideoProxy.setTextureView(renderView)
    }

    fun setScaleMode(mode: Int) {
        // The mode value is passed unchanged to the proxy's setUpdateInterval.
        mVideoProxy.setUpdateInterval(mode)
    }

    fun setVolume(volume: Float) {
        mVideoProxy.setVolume(volume)
    }
}
