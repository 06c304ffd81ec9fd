/*
 * Caps how many HttpTasks run at once: submit starts a task while fewer than maxConcurrent are
 * running, and otherwise queues it, in the priority queue when flag is true. Each finished task
 * frees a slot and starts the head of the priority queue, or else of the waiting queue, both in
 * first-in order.
 */
package com.obvalia.network;

import java.util.HashSet;
import java.util.LinkedList;

public class TaskScheduler {
    private final int maxConcurrent;
    private final HashSet<HttpTask> runningTasks;
    private final LinkedList<HttpTask> waitingQueue = new LinkedList<>();
    private final LinkedList<HttpTask> priorityQueue = new LinkedList<>();

    /**
     * A value of zero or less queues every task and never starts one.
     */
    public TaskScheduler(int maxConcurrent) {
        this.maxConcurrent = maxConcurrent;
        this.runningTasks = new HashSet<>(this.maxConcurrent);
    }

    public void submit(final HttpTask task, boolean flag) {
        task.setTaskScheduler(this);
        if (runningTasks.size() >= maxConcurrent) {
            if (flag) {
                this.priorityQueue.add(task);
            } else {
                this.waitingQueue.add(task);
            }
        } else {
            runningTasks.add(task);
            task.execute();
        }
    }

    public void onTaskFinished(final HttpTask task) {
        // A task that was queued or already released frees nothing, so a finish reported twice
        // cannot start two tasks.
        if (!runningTasks.remove(task)) {
            return;
        }

        HttpTask httpTask = null;
        if (!priorityQueue.isEmpty()) {
            httpTask = priorityQueue.removeFirst();
        } else if (!waitingQueue.isEmpty()) {
            httpTask = waitingQueue.removeFirst();
        }

        if (null != httpTask) {
            runningTasks.add(httpTask);
            httpTask.execute();
        }
    }

    public boolean cancelQueued(HttpTask task) {
        return waitingQueue.remove(task) || priorityQueue.remove(task);
    }
}
