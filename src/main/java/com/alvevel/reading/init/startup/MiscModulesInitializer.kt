/*
 * Registers dialog, course and honor routes through a private helper, creating each registrar and
 * invoking it once. prepare is empty, and the task is neither exclusive nor limited to the main
 * thread.
 */
package com.alvevel.reading.init.startup

import android.app.Application
import app.router.HonorRouteRegistrar
import com.alvevel.reading.dialog.DialogRouter
import com.alvevel.reading.module.StartUpTask
import app.course.init.CourseRouteRegistrar

class MiscModulesInitializer : StartUpTask {

    override fun execute(application: Application) {
        registerModules()
    }

    override fun getPriority(): Int = 3
    override fun getType(): Int {
        return 2
    }

    override fun prepare(application: Application) {
    }

    override fun isExclusive(): Boolean = false

    override fun isMainThreadOnly(): Boolean = false

    /**
     * Dialog routes register first, then course, then honor.
     */
    private fun registerModules() {
        DialogRouter().invoke()
        CourseRouteRegistrar().invoke()
        HonorRouteRegistrar().invoke()
    }
}
