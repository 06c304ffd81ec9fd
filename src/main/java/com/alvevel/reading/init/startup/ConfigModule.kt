package com.alvevel.reading.init.startup

import android.app.Application
import com.alvevel.business.util.config.AppConfig
import com.alvevel.reading.module.StartUpTask

/**
 * Online config. prepare builds the AppConfig singleton, which reads the config cached on disk, so
 * every later task and screen can read it; execute asks the server for a newer version. It runs as
 * a background task, after the basic tasks have set up the business holder and the context that
 * AppConfig reads its paths from.
 */
class ConfigModule : StartUpTask {

    override fun getPriority(): Int = 4

    override fun getType(): Int = 2

    override fun isExclusive(): Boolean = false

    override fun isMainThreadOnly(): Boolean = true

    override fun prepare(application: Application) {
        AppConfig.getInstance()
    }

    override fun execute(application: Application) {
        // A failed request leaves the cached config in place.
        AppConfig.getInstance().requestConfig()
    }
}
