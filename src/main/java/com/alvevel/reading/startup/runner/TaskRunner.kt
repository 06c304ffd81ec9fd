/*
 * Contract for startup runners that the scheduler starts on the main thread. `canRunTask` passes
 * every task in modes 1 and 2, only main-thread-only tasks in mode 3, and nothing otherwise.
 */
package com.alvevel.reading.startup.runner

import androidx.annotation.MainThread
import com.alvevel.reading.module.StartUpTask

interface TaskRunner {
    @MainThread
    fun start(runnerListener: TaskScheduler.SchedulerListener)

    fun canRunTask(mode: Int, startUpTask: StartUpTask): Boolean {
        return when (mode) {
            1, 2 -> {
                true
            }
            3 -> {
                return startUpTask.isMainThreadOnly
            }
            else -> return false
        }
    }
}
