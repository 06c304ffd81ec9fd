/*
 * Startup task that empties StartUpTaskManager's four type lists when it executes; it does not
 * touch the eager list or the status map.
 */
package com.alvevel.reading.startup.runner

import android.app.Application
import com.alvevel.reading.module.StartUpTask

class ClearListsTask : StartUpTask {

    override fun getPriority(): Int = 1

    override fun execute(application: Application) {
        StartUpTaskManager.clearTasks()
    }

    override fun isEagerlyLoaded(): Boolean = false

    override fun isMainThreadOnly(): Boolean = false

    /**
     * Type 4 is the value StartUpTaskManager routes to its lazy list.
     */
    override fun getType(): Int = 4

    override fun prepare(application: Application) {
        // empty
    }
}
