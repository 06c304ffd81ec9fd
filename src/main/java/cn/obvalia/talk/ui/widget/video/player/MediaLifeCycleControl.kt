/*
 * Base for player helpers that follow the lifecycle of one activity, matching each callback's
 * activity against a weakly held context. On pause it records whether the video was playing and
 * then pauses it. On resume it restarts the video only if that pause stopped it; otherwise, when
 * the player is ready, it runs a silent play and pause. The other callbacks only log for the
 * matching activity. Subclasses must set contextRef and assign mVideoProxy before any callback for
 * their activity arrives.
 */
package cn.obvalia.talk.ui.widget.video.player

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import app.media.player.VideoProxy
import java.lang.ref.WeakReference

abstract class MediaLifeCycleControl : Application.ActivityLifecycleCallbacks {
    /**
     * Held weakly so the helper does not keep the activity alive; once the reference is cleared,
     * no activity matches and every callback does nothing.
     */
    protected var contextRef: WeakReference<Context>? = null
    protected lateinit var mVideoProxy: VideoProxy
    /**
     * True only when onActivityPaused stopped a playing video, so that onActivityResumed does not
     * start a video that was already paused.
     */
    private var pausedByLifecycle: Boolean = false

    protected fun getVideoProxy(): VideoProxy = mVideoProxy

    override fun onActivityPaused(activity: Activity) {
        if (activity == contextRef?.get()) {
            pausedByLifecycle = mVideoProxy.isPlaying()
            mVideoProxy.pause()
            Log.i("Morgan", "MediaLifeCycleControl:onActivityPaused")
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity == contextRef?.get()) {
            Log.i("Morgan", "MediaLifeCycleControl:onActivityDestroyed")
        }
    }


    override fun onActivityResumed(activity: Activity) {
        if (activity == contextRef?.get()) {
            if (pausedByLifecycle) {
                pausedByLifecycle = false
                mVideoProxy.play()
            } else {
                // When the video was not paused by the lifecycle, a ready player is played and
                // paused again at volume 0, then set to volume 1, leaving it paused at full volume
                // whatever the earlier setting was.
                if (mVideoProxy.isReady()) {
                    mVideoProxy.setVolume(0f)
                    mVideoProxy.play()
                    mVideoProxy.pause()
                    mVideoProxy.setVolume(1f)
                }
            }
            Log.i("Morgan", "MediaLifeCycleControl:onActivityResumed")
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (activity == contextRef?.get()) {
            Log.i("Morgan", "MediaLifeCycleControl:onActivityStarted")
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity == contextRef?.get()) {
            Log.i("Morgan", "MediaLifeCycleControl:onActivityStopped")
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        if (activity == contextRef?.get()) {
            Log.i("Morgan", "MediaLifeCycleControl:onActivitySaveInstanceState")
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity == contextRef?.get()) {
            Log.i("Morgan", "MediaLifeCycleControl:onActivityCreated")
        }
    }
}
