/*
 * Wraps a VideoProxy for one context. It registers itself as the proxy's listener for every event
 * and forwards those events to optional listeners and an attached VideoControl. If the context is
 * an Activity, construction hooks into that application's lifecycle callbacks. When that activity
 * is destroyed, the helper unregisters, releases the proxy and removes itself from
 * PlayerHelperManager. On a player error, the proxy is replaced and reattached to the render view
 * and control, and the stored URL is cleared so the next setUrl loads from scratch.
 */
package app.media.player2

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import app.util.MediaPlayer2
import app.media.player.PlayerState
import app.media.player.VideoProxy
import com.alvevel.media.renderview.RenderView
import com.alvevel.media.renderview.TextureRenderView
import com.alvevel.media.video.ui.VideoControl
import com.obvalia.utils.AppContext
import com.obvalia.utils.Logger2
import java.lang.ref.WeakReference

class PlayerViewHelper(context: Context) : BasePlayerController() {

    private var url: String? = null
    /**
     * These hold the layout size last applied by adjustVideoSize, and onVideoSizeChanged compares
     * against them.
     */
    private var videoWidth = 0
    private var videoHeight =0
    private var renderView: RenderView? = null
    private var preparedListener: MediaPlayer2.PlayerStateListener? = null
    private var completionListener: MediaPlayer2.CompletionCallback? = null
    private var progressListener: VideoProxy.ProgressListener? = null
    private var controlView: VideoControl? = null

    init {
        contextRef = WeakReference(context)
        (contextRef?.get() as? Activity)?.run {
            this.application?.registerActivityLifecycleCallbacks(this@PlayerViewHelper)
        }
        // This runs during construction, so videoProxy is set before any lifecycle callback or
        // setter can use it.
        initVideoProxy()
    }


    fun getUrl(): String? {
        return url
    }

    /**
     * Fits the render view inside its parent while keeping the video aspect ratio. For example, a
     * 1920x1080 video (aspect 1.78) in a 1080x1920 parent (aspect 0.56) is not narrower than the
     * parent, so it becomes 1080 wide and 1080/1.78 = 607 tall. A 720x1280 video in a 1920x1080
     * parent becomes 0.5625*1080 = 607 wide and 1080 tall.
     */
    private fun adjustVideoSize() {
        if (videoProxy == null ||  renderView == null) { return }

        // The render view's parent must be a ViewGroup, otherwise this cast throws.
        val videoView = (renderView as View).parent as ViewGroup

        val videoWidth = videoProxy.videoWidth
        val videoHeight = videoProxy.videoHeight
        val rootWidth = videoView.width
        val rootHeight = videoView.height

        // Zero heights would divide by zero in the aspect ratios, so sizing waits for a later size
        // change.
        if (videoHeight == 0 || rootHeight == 0) {
            return
        }

        val videoAspect = videoWidth.toFloat() / videoHeight
        val rootViewAspect = rootWidth.toFloat() / rootHeight

        val videoLayoutParam = (renderView as View).layoutParams

        if (videoAspect < rootViewAspect) {
            videoLayoutParam.width = (videoAspect * rootHeight).toInt()
            videoLayoutParam.height = rootHeight
        } else {
            videoLayoutParam.width = rootWidth
            videoLayoutParam.height = (rootWidth / videoAspect).toInt()
        }
        this.videoWidth = videoLayoutParam.width
        this.videoHeight = videoLayoutParam.height
        Logger2.d("PlayerViewHelper videoWidth=${videoLayoutParam.width} videoHeight=${videoLayoutParam.height} rootWidth=${rootWidth} rootHeight=${rootHeight}")
        (renderView as View).layoutParams = videoLayoutParam
    }

    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
        // Only the helper's own activity triggers teardown, because other activities share the
        // same application callback list.
        if (contextRef?.get() == activity) {
            (contextRef?.get() as? Activity)?.run {
                this.application?.unregisterActivityLifecycleCallbacks(this@PlayerViewHelper)
            }
            videoProxy.release()
            PlayerHelperManager.removePlayerHelper(contextRef?.get())
        }
    }


    /**
     * Runs again from onError to wire a fresh proxy, so every proxy reports all its events to this
     * helper.
     */
    private fun initVideoProxy() {
        videoProxy = VideoProxy()
        videoProxy.setPreparedListener(this)
        videoProxy.setEndListener(this)
        videoProxy.setCompletionListener(this)
        videoProxy.setPlayStateListener(this)
        videoProxy.setVideoSizeListener(this)
        videoProxy.setProgressListener(this)
        videoProxy.setErrorListener(this)
    }

    fun setControlView(abstractControlView: VideoControl) {
        controlView = abstractControlView
        abstractControlView.setMediaPlayer(videoProxy)
    }

    fun setUrl(newUrl: String?) {
        // Null or empty URLs are ignored and leave the current url unchanged.
        if (newUrl.isNullOrEmpty() == true) {
            return
        }

        // The first non-empty URL, or the first one after an error cleared url, goes through load
        // with the application context. Later URLs are prepared on the existing player.
        if (!TextUtils.isEmpty(url)) {
            videoProxy.prepareUrl(newUrl)
            Logger2.d("ggg:1")
        } else if (TextUtils.isEmpty(url)) {
            videoProxy.load(AppContext.getContext(), newUrl)
            Logger2.d("ggg:2")
        }

        url = newUrl
    }

    fun setLooping(looping: Boolean) {
        videoProxy.setMuted(looping)
    }

    fun setProgressListener(listener: VideoProxy.ProgressListener?) {
        progressListener = listener
    }

    fun setPreparedListener(listener: MediaPlayer2.PlayerStateListener?) {
        preparedListener  = listener
    }

    fun setCompletionListener(listener: MediaPlayer2.CompletionCallback?) {
        completionListener  = listener
    }

    fun setRenderView(textureView: TextureRenderView) {
        renderView = textureView
        videoProxy.setTextureView(textureView)
    }

    fun setBufferSize(bufferSize: Int) {
        videoProxy.setUpdateInterval(bufferSize)
    }

    fun setVolume(volume: Float) {
        videoProxy.setVolume(volume);
    }

    override fun onError(player: MediaPlayer2?, what: Int, extra: Int): Boolean {
        Logger2.log("Arlo onError:what:$what,extra:$extra")
        videoProxy.release()
        // Clearing url sends the next setUrl down the load path for the new proxy.
        url = ""
        initVideoProxy()
        (renderView as? TextureRenderView)?.let { videoProxy.setTextureView(it) }
        controlView?.setMediaPlayer(videoProxy)
        return true
    }

    override fun onSeekComplete(player: MediaPlayer2?) {
        super.onSeekComplete(player)
        // Seek completion is reported to the completion listener as a completion, with a null
        // player.
        completionListener?.onCompletion(null)
    }

    override fun onVideoSizeChanged(
        player: MediaPlayer2?,
        width: Int,
        height: Int,
        sarNum: Int,
        sarDen: Int
    ) {
        super.onVideoSizeChanged(player, width, height, sarNum, sarDen)
        if (videoHeight != height || videoWidth != width) {
            adjustVideoSize()
        }
    }

    override fun onStateChanged(state: PlayerState?) {
        super.onStateChanged(state)

        controlView?.getPlayStateChangedListener()?.onStateChanged(state)

        // The prepared listener fires only on the PREPARED state and receives a null player. The
        // control's listener sees every state.
        if (state == PlayerState.PREPARED) {
            preparedListener?.onPrepared(null)
        }

    }

    /**
     * Progress goes to both the external listener and the control, each only if present.
     */
    override fun onProgress(progress: Int, duration: Int) {
        super.onProgress(progress, duration)
        progressListener?.onProgress(progress, duration)
        controlView?.getPlayProgressListener()?.onProgress(progress, duration)
    }
}
