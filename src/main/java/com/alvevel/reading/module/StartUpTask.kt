package com.alvevel.reading.module

import android.app.Application
import android.util.Log
import com.alvevel.reading.startup.runner.StartUpTaskManager

interface StartUpTask {

    val priority: Int   //the bigger number the task which has higher priority will be executed earlier.

    val name: String
        get() = javaClass.name //the task name

    val isBlocking: Boolean
        get() = true   // if blocking is false, the task can be executed during same phase

    val isMainThreadOnly: Boolean

    val isEagerlyLoaded: Boolean

    val type: Int

    fun prepare(application: Application)

    fun execute(application: Application)

    /**
     * Mode 1 prepares and executes. Mode 2 only prepares and leaves the task unmarked, so a later
     * mode 3 pass can execute it. Any other mode only executes. Tasks that are not
     * main-thread-only ignore the mode and always execute.
     */
    fun run(application: Application, mode: Int) {
        val startTime = System.currentTimeMillis()
        if (isMainThreadOnly) {
            if (mode == 1) {
                this.prepare(application)
                this.execute(application)
                StartUpTaskManager.markCompleted(this.name)
            } else if (mode == 2) {
                this.prepare(application)
            } else {
                this.execute(application)
                StartUpTaskManager.markCompleted(this.name)
            }

        } else {
            this.execute(application)
            StartUpTaskManager.markCompleted(this.name)
        }
        // Logs the thread name, the task name and the elapsed milliseconds.
        val thread = Thread.currentThread()
        Log.d(
            "StartUpTask",
            "ThreadName: " + thread.name + " " + this.name + " " + (System.currentTimeMillis() - startTime)
        )
    }
}
