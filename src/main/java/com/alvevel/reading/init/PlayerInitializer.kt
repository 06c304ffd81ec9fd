/*
 * Cancels leftover notifications from two playback notification managers, then sets up the video
 * cache and the TV cast engine with the application context. The task has priority 2 and type 4
 * and is not limited to the main thread.
 */
package com.alvevel.reading.init

import android.app.Application
import cn.cydevex.player.VideoCache
import com.alvevel.cartoon.audio.controller.PlayNotificationManager
import com.alvevel.reading.module.StartUpTask
import com.obvalia.daltenix.playlist.controller.PlaybackNotifier
import com.rendavel.tvcast.TvCastEngine

class PlayerInitializer : StartUpTask {
    override fun getPriority(): Int = 2

    override fun getType(): Int = 4

    override fun prepare(application: Application) {
    }

    override fun isExclusive(): Boolean = false

    override fun isMainThreadOnly(): Boolean = false

    /**
     * Both cancelNotification calls come before the cache and cast-engine setup.
     */
    override fun execute(application: Application) {
        PlaybackNotifier.getInstance().cancelNotification()
        PlayNotificationManager.getInstance().cancelNotification()
        VideoCache.init(application)
        // The cast engine takes the application together with an app id string and a secret
        // string.
        TvCastEngine.getInstance().initTvCastEngine(application, "YOUR_CAST_APP_ID", "YOUR_CAST_APP_SECRET")
    }
}
