package com.alvevel.reading.init.startup

import android.app.Application
import com.alvevel.reading.app.router.RouteInitializer
import com.alvevel.reading.module.StartUpTask

/**
 * Initialises the module services and adds the app's components to the service lists (login
 * callback and config, vip and book difficulty routes, message actions): the landing page reaches
 * the main screen through the "/login/callback" component added here.
 */
class ComponentModule : StartUpTask {

    override fun getPriority(): Int = 4

    override fun getType(): Int = 2

    override fun isExclusive(): Boolean = false

    override fun isMainThreadOnly(): Boolean = false

    override fun prepare(application: Application) {
    }

    override fun execute(application: Application) {
        RouteInitializer.registerRoutes()
    }
}
