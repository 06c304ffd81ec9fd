/*
 * Runs startup tasks in two stages. Basic tasks run one after another on the thread that calls
 * `start`. Worker threads drain a shared queue of the other tasks, and any blocking task waits
 * until the basic stage is done. Outside mode 3, the calling thread joins the drain after its
 * basic tasks. A latch sized for the workers plus the calling thread gates the single
 * `notifyFinished` call.
 */
package com.alvevel.reading.startup.runner

import androidx.annotation.MainThread
import app.core.AppController
import com.alvevel.reading.module.StartUpTask
import java.util.NoSuchElementException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import com.obvalia.network.NetworkTask

class StagedTaskRunner : TaskRunner {
    private val basicTasks: MutableList<StartUpTask> = ArrayList()
    private val blockingTasks: MutableList<StartUpTask> = ArrayList()
    private val deferredTasks: MutableList<StartUpTask> = ArrayList()
    @Volatile
    private var firstPhaseDone = false
    /**
     * Released once, after every basic task has run; workers that pick up a blocking task wait on
     * it.
     */
    private val readyLatch = CountDownLatch(1)
    private lateinit var listener: TaskScheduler.SchedulerListener
    private var mode: Int = 0

    @MainThread
    private fun runMainPhase(queue: LinkedBlockingQueue<StartUpTask>, latch: CountDownLatch) {
        for (task in basicTasks) {
            if (canRun(mode, task)) {
                task.run(AppController.getInstance().getAppContext(), mode)
            }
        }

        // The latch is released before the flag is set. A worker that reads the flag as false
        // therefore still returns from `await` at once.
        readyLatch.countDown()
        firstPhaseDone = true
        // In mode 3 the calling thread does not drain the queue and never counts down `latch`; the
        // last worker makes up for it.
        if (hasMoreStages()) {
            try {
                while (true) {
                    val task = queue.remove()
                    if (canRun(mode, task)) {
                        task.run(AppController.getInstance().getAppContext(), mode)
                    }
                }
            } catch (ignored: NoSuchElementException) {
                latch.countDown()
                // The calling thread may wait here until every worker has emptied the queue and
                // counted down.
                latch.await()
                notifyFinished()
            }
        }
    }

    private fun startWorkers(queue: LinkedBlockingQueue<StartUpTask>, latch: CountDownLatch) {
        val threadCount = TaskScheduler.threadCount
        for (index in 0 until threadCount) {
            val executor = NetworkTask.getExecutor()
            executor.submit(object : Runnable {
                override fun run() {
                    try {
                        while (true) {
                            val task = queue.remove()
                            // Only blocking tasks are held back, so deferred tasks can run
                            // alongside the basic stage.
                            if (task.isBlocking) {
                                if (!firstPhaseDone) {
                                    readyLatch.await()
                                }
                            }

                            if (canRun(mode, task)) {
                                task.run(AppController.getInstance().getAppContext(), mode)
                            }
                        }
                    } catch (e: NoSuchElementException) {
                        latch.countDown()
                        // Here the check uses `TaskScheduler.threadCount`, the same value
                        // `startWorkers` loops over, so exactly one worker matches.
                        if (index == TaskScheduler.threadCount - 1 && !hasMoreStages()) {
                            // the main thread does not count down in this case, so the last worker does it
                            latch.countDown()
                            latch.await()
                            notifyFinished()
                        }
                    }
                }
            })
        }
    }

    override fun start(runnerListener: TaskScheduler.SchedulerListener) {
        listener = runnerListener
        // Deferred tasks are queued ahead of blocking ones, so workers usually reach blocking
        // tasks later, after the basic stage has had time to run.
        val queue: LinkedBlockingQueue<StartUpTask> = LinkedBlockingQueue(deferredTasks)
        queue.addAll(blockingTasks)
        // One count per worker plus one for the calling thread. With 4 workers the latch starts at
        // 5.
        val finishLatch = CountDownLatch(1 + TaskScheduler.threadCount)
        startWorkers(queue, finishLatch)
        // Workers are submitted before the basic stage starts, so queued tasks can begin while
        // basic tasks occupy this thread.
        runMainPhase(queue, finishLatch)
    }

    fun canRun(mode: Int, startUpTask: StartUpTask): Boolean {
        return this.canRunTask(mode, startUpTask)
    }

    /**
     * True for modes 1 and 2, false only for mode 3.
     */
    fun hasMoreStages(): Boolean {
        return mode != 3
    }

    /**
     * Splits the second list by `isBlocking`, so each task lands in exactly one of the two queues.
     */
    fun setup(basicTasks: ArrayList<StartUpTask>, beforeOnCreateTask: ArrayList<StartUpTask>, mode: Int) {
        this.basicTasks.addAll(basicTasks)
        for (task in beforeOnCreateTask) {
            if (task.isBlocking) {
                blockingTasks.add(task)
            } else {
                deferredTasks.add(task)
            }
        }
        this.mode = mode
    }

    fun notifyFinished() {
        listener.onFinished()
    }

}
