/*
 * Sets up the shared service provider: execute stores a fresh AppServiceProvider in AppHolder, and
 * prepare does nothing.
 */
package com.alvevel.reading.startup.base

import android.app.Application
import app.core.AppServiceProvider
import com.alvevel.business.app.AppHolder
import com.alvevel.reading.module.StartUpTask

class BusinessInit : StartUpTask {
    override fun getPriority(): Int = 1
    override fun getStage(): Int = 1
    override fun isEagerlyLoaded(): Boolean = false
    override fun isMainThreadOnly(): Boolean = false

    override fun execute(application: Application) {
        // Each call puts a new provider in AppHolder, so running this again replaces the earlier
        // instance.
        AppHolder.setInstance(AppServiceProvider())
    }

    override fun prepare(application: Application) {
    }
}
