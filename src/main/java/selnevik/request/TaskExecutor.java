/*
 * Lazily created singleton that wraps each task in a PriorityRunnable and hands it to one shared
 * PriorityThreadPool.
 */
package selnevik.request;

import java.util.concurrent.ExecutorService;

public class TaskExecutor {
    public static volatile TaskExecutor instance;
    public static volatile ExecutorService executor;

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                // The pool is made only here, so a TaskExecutor built with new before any
                // getInstance call drops every task.
                if (executor == null)
                    executor = new PriorityThreadPool(PriorityThreadPool.CORE_POOL_SIZE);
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Priority priority, Runnable runnable) {
        priority = priority == null ? Priority.NORMAL : priority;

        // A null runnable, or a pool not yet made, is dropped without error.
        if (runnable != null && executor != null) {
            executor.execute(new PriorityRunnable(priority, runnable));
        }
    }
}
