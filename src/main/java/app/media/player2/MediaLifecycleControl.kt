/*
 * Lifecycle callbacks that act only on the activity held in contextRef and ignore every other
 * activity's events. Pausing that activity records whether the video was playing and then pauses
 * it. Resuming restarts playback only if it was playing at pause time; otherwise it runs a muted
 * play and pause once the player is ready. A subclass must assign videoProxy before that activity
 * pauses or resumes, because the field is lateinit.
 */
package app.media.player2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import app.media.player.VideoProxy
import java.lang.ref.WeakReference

abstract class MediaLifecycleControl : Application.ActivityLifecycleCallbacks {


    protected lateinit var videoProxy: VideoProxy
    /**
     * The reference is weak, so these callbacks do not keep the activity alive. Once it is
     * cleared, no activity matches and every callback does nothing.
     */
    protected var contextRef: WeakReference<Context>? = null

    /**
     * Set in onActivityPaused and consumed in onActivityResumed. For example, if the video was
     * playing at pause, the next resume plays it and clears the flag.
     */
    private var wasPlaying = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity == contextRef?.get()) {
            Log.i("Arlo", "MediaLifeCycleControl:onActivityCreated")
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity == contextRef?.get()) {
            Log.i("Arlo", "MediaLifeCycleControl:onActivityDestroyed")
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity == contextRef?.get()) {
            wasPlaying = videoProxy.isPlaying()
            videoProxy.pause()
            Log.i("Arlo", "MediaLifeCycleControl:onActivityPaused")
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity == contextRef?.get()) {
            if (wasPlaying) {
                // The flag is cleared first, so a later resume without a fresh pause takes the
                // ready-check branch instead of restarting playback.
                wasPlaying = false;
                videoProxy.play()
            } else {
                if (videoProxy.isReady()) {
                    // Play and pause again muted, then restore the volume
                    videoProxy.setVolume(0F);
                    videoProxy.play();
                    videoProxy.pause();
                    videoProxy.setVolume(1.0F);
                }
            }
            Log.i("Arlo", "MediaLifeCycleControl:onActivityResumed")
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        if (activity == contextRef?.get()) {
            Log.i("Arlo", "MediaLifeCycleControl:onActivitySaveInstanceState")
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (activity == contextRef?.get()) {
            Log.i("Arlo", "MediaLifeCycleControl:onActivityStarted")
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity == contextRef?.get()) {
            Log.i("Arlo", "MediaLifeCycleControl:onActivityStopped")
        }
    }
}
