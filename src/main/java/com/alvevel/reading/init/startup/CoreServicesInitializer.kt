/*
 * Registers comment and group routes by creating each registrar and invoking it once, with no
 * prepare work. It shares type 2 with the other startup-package tasks and reports priority 3.
 */
package com.alvevel.reading.init.startup

import android.app.Application
import app.router.CommentRouteRegistrar
import app.router.GroupRouteRegistrar
import com.alvevel.reading.module.StartUpTask

class CoreServicesInitializer : StartUpTask {

    override fun execute(application: Application) {
        // Comment routes are invoked before group routes.
        CommentRouteRegistrar().invoke()
        GroupRouteRegistrar().invoke()
    }

    override fun getPriority(): Int = 3

    override fun getType(): Int = 2

    override fun prepare(application: Application) {
    }

    override fun isExclusive(): Boolean = false

    override fun isMainThreadOnly(): Boolean = false
}
