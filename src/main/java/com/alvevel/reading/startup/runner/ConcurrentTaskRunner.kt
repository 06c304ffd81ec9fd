/*
 * Runs every queued startup task once, spread across pooled executor threads, then reports
 * completion to the scheduler's listener. `setTasks` must be called before `start`. Workers share
 * one queue that is copied from `pendingTasks`, and a latch makes the reporting worker wait for
 * all of them.
 */
package com.alvevel.reading.startup.runner

import app.core.AppController
import com.alvevel.reading.module.StartUpTask
import com.obvalia.network.NetworkTask
import java.util.NoSuchElementException
import java.util.Queue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue

class ConcurrentTaskRunner : TaskRunner {
    private val pendingTasks: MutableList<StartUpTask> = ArrayList()
    private lateinit var listener: TaskScheduler.SchedulerListener
    private var mode: Int = 0

    private fun startThreads() {
        val strandedTasks: Queue<StartUpTask> = LinkedBlockingQueue(pendingTasks)
        // This uses half of the scheduler's count, with a floor of one. On 8 cores the scheduler
        // count is 4, so 2 workers run; on 1 to 3 cores, 1 worker runs.
        val threadCount = Math.max(1, TaskScheduler.threadCount / 2)
        val countDown = CountDownLatch(threadCount)
        for (index in 0 until threadCount) {
            val executor = NetworkTask.getExecutor()
            executor.submit(object : Runnable {
                override fun run() {
                    try {
                        while (true) {
                            // `remove()` throws once the shared queue is empty, and that exception
                            // is the only way a worker leaves the loop.
                            val task = strandedTasks.remove()
                            if (canRun(mode, task)) {
                                task.run(AppController.getInstance().getAppContext(), mode)
                            }
                        }
                    } catch (e: NoSuchElementException) {
                        countDown.countDown()
                        // Only the worker with the highest index waits for the others and calls
                        // the listener, so `onFinished` fires once, and from a worker thread
                        // rather than the main thread.
                        if (index == threadCount - 1) {
                            countDown.await()
                            listener.onFinished()
                        }
                    }
                }
            })
        }

    }

    override fun start(runnerListener: TaskScheduler.SchedulerListener) {
        listener = runnerListener
        startThreads()
    }

    fun canRun(mode: Int, startUpTask: StartUpTask): Boolean {
        return this.canRunTask(mode, startUpTask)
    }

    /**
     * Appends to any tasks set earlier instead of replacing them, and stores `mode` for the
     * `canRunTask` checks.
     */
    fun setTasks(task: ArrayList<StartUpTask>, mode: Int) {
        pendingTasks.addAll(task)
        this.mode = mode
    }
}
