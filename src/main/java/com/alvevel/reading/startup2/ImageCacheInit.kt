/*
 * Reports device information through the DeviceInfo2 instance for the application; unlike most
 * tasks here it returns true from isEagerlyLoaded, and it is restricted to the main thread.
 */
package com.alvevel.reading.startup2

import android.app.Application
import app.display.DeviceInfo2
import com.alvevel.reading.module.StartUpTask

class ImageCacheInit : StartUpTask {
    override fun getPriority(): Int = 2
    override fun getStage(): Int = 3
    override fun isEagerlyLoaded(): Boolean = true
    override fun isMainThreadOnly(): Boolean = true

    override fun execute(application: Application) {
        DeviceInfo2.getInstance(application).reportDevice()
    }

    override fun prepare(application: Application) {
    }
}
