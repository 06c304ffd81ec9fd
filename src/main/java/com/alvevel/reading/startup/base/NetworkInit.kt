/*
 * Configures and opens the network client: prepare applies the environment switch and passes a
 * UrlConfig with four hosts to ApiClient.init, while execute enables HTTP requests and then
 * preconnects.
 */
package com.alvevel.reading.startup.base

import android.app.Application
import com.alvevel.business.util.EnvSwitchHelper
import com.alvevel.reading.module.StartUpTask
import com.obvalia.network.HttpClient
import app.net.ApiClient
import app.net.UrlConfig

class NetworkInit : StartUpTask {
    override fun getPriority(): Int = 3
    override fun getStage(): Int = 1
    override fun isEagerlyLoaded(): Boolean = false
    override fun isMainThreadOnly(): Boolean = true

    override fun execute(application: Application) {
        HttpClient.setRequestEnabled(application, true)
        ApiClient.preconnect()
    }

    override fun prepare(application: Application) {
        EnvSwitchHelper.applyEnv(application)

        val urlConfig = UrlConfig()
        urlConfig.setAppUrl("api.reader.example")
        urlConfig.setWebUrl("api-backup.reader.example")
        urlConfig.setCdnUrl("log.reader.example")
        urlConfig.setLogUrl("staging.reader.example")
        // ApiClient receives the config only after all four setters have run, so it sees every
        // host that was set.
        ApiClient.init(application, urlConfig)
    }
}
