/*
 * Runs queued startup runners one at a time, in the order they were enqueued. `runNext` starts the
 * head runner only while none is active. Each runner gets a FinishListener that clears the flag
 * and posts the next `runNext` call to the main looper, so the following runner also starts on the
 * main thread.
 */
package com.alvevel.reading.startup.runner

import android.os.Handler
import android.os.Looper
import androidx.annotation.MainThread
import java.util.LinkedList

object TaskScheduler {
    private val queue: LinkedList<TaskRunner> = LinkedList()
    @Volatile
    private var running = false
    /**
     * Half the processor count, rounded down. For example, 8 cores give 4, and 1 core gives 0.
     */
    val threadCount: Int = Runtime.getRuntime().availableProcessors() / 2
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    interface SchedulerListener {
        fun onFinished()
    }

    internal class FinishListener : TaskScheduler.SchedulerListener {
        override fun onFinished() {
            running = false
            // Posting here matters because runners may call `onFinished` from worker threads,
            // while `runNext` is main-thread-only.
            mainHandler.post(RunNextRunnable)
        }

        private object RunNextRunnable : Runnable {

            override fun run() {
                runNext()
            }

        }
    }

    private fun runTask(basicRunner: TaskRunner) {
        running = true
        basicRunner.start(FinishListener())
    }

    @MainThread
    fun enqueue(basicRunner: TaskRunner) {
        queue.add(basicRunner)
    }

    @MainThread
    fun runNext() {
        if (queue.size > 0 && !running) {
            val task: TaskRunner = queue.removeFirst()
            runTask(task)
        }
    }
}
