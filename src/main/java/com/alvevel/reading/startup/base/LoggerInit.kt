/*
 * Sets the channel scene type and hands the application to AppContext when executed; prepare is
 * empty, and the task may run off the main thread.
 */
package com.alvevel.reading.startup.base

import android.app.Application
import com.alvevel.reading.module.StartUpTask
import com.obvalia.utils.AppContext
import com.obvalia.utils.device.ChannelInfo

class LoggerInit : StartUpTask {
    override fun getPriority(): Int = 1
    override fun getStage(): Int = 1
    override fun isEagerlyLoaded(): Boolean = false
    override fun isMainThreadOnly(): Boolean = false

    override fun execute(application: Application) {
        ChannelInfo.sSceneType = 4
        AppContext.init(application)
    }

    override fun prepare(application: Application) {
    }
}
