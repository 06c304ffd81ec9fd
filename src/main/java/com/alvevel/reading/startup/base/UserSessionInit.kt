/*
 * Starts the analytics reporter: prepare initialises it with a URL taken from ApiClient and turns
 * crash reporting off, and execute binds its session to network changes on the main thread.
 */
package com.alvevel.reading.startup.base

import android.app.Application
import com.alvevel.reading.module.StartUpTask
import analytics.report.AnalyticsReporter
import app.net.ApiClient

class UserSessionInit : StartUpTask {
    override fun getPriority(): Int = 1
    override fun getStage(): Int = 1
    override fun isEagerlyLoaded(): Boolean = false
    override fun isMainThreadOnly(): Boolean = true

    override fun execute(application: Application) {
        AnalyticsReporter.bindSessionOnNetworkChange()
    }

    override fun prepare(application: Application) {
        AnalyticsReporter.initialize(application, ApiClient.getUrl(""))
        AnalyticsReporter.setCrashReportEnabled(false)
    }
}
