package com.alvevel.reading.startup.runner

import android.app.Application
import com.alvevel.reading.module.StartUpTask

/**
 * Empties the four type lists so a later run finds no tasks; the eager list and taskStatus are
 * kept.
 */
class ClearListsTask : StartUpTask {

    override val priority: Int
        get() = 1

    override fun execute(application: Application) {
        StartUpTaskManager.clearTasks()
    }

    override val isEagerlyLoaded: Boolean
        get() = false

    override val isMainThreadOnly: Boolean
        get() = false

    override val type: Int
        get() = 4

    override fun prepare(application: Application) {
        // empty
    }
}
