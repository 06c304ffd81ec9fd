package com.alvevel.reading.init.startup

import android.app.Application
import com.alvevel.reading.app.AppInitializer
import com.alvevel.reading.module.StartUpTask

/**
 * Sets up the business HTTP client: the common headers, the longer timeouts of the upload paths,
 * the upload content-type switch and the request rate limiter. Runs after the basic tasks, which
 * install the business holder it reads the client from.
 */
class BusinessUtilModule : StartUpTask {

    override fun getPriority(): Int = 3

    override fun getType(): Int = 2

    override fun isExclusive(): Boolean = false

    override fun isMainThreadOnly(): Boolean = false

    override fun prepare(application: Application) {
    }

    override fun execute(application: Application) {
        AppInitializer.init()
    }
}
