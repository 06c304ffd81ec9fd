/*
 * Runs subclass work on one shared thread pool whose queue orders waiting tasks by priority, then
 * reports completion on the main thread. Each instance wraps doInBackground in a
 * PriorityFutureTask at construction. execute submits that task, and cancel interrupts it.
 * onFinished is posted to the main looper whether the work returned or threw.
 */
package com.obvalia.network;

import android.os.Handler;
import android.os.Looper;

import com.obvalia.utils.Logger2;

import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class NetworkTask {
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Between 2 and 4 threads: 8 CPUs give min(7,4)=4, and 2 CPUs give max(2,1)=2.
     */
    private static final int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
    /**
     * 2n+1, so 17 on 8 CPUs. The queue below is unbounded, so ThreadPoolExecutor adds threads
     * beyond corePoolSize only when an offer is refused, which this queue does not do.
     */
    private static final int maxPoolSize = cpuCount * 2 + 1;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "network-threadpool" + counter.getAndIncrement());
        }
    };

    /**
     * The initial capacity of 64 is not a bound. Higher priority sorts first: compare(5, 1)
     * returns -1, so 5 runs before 1. Objects that are not Prioritized count as 0, and equal
     * priorities have no defined order.
     */
    public static PriorityBlockingQueue taskQueue = new  PriorityBlockingQueue<Runnable>(64,  new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    // 包含优先级的任务，执行的时候就根据Prioritized设置的优先级执行，否则按0优先级执行 默认优先级为0
                    int priority1 = Prioritized.class.isAssignableFrom(o1.getClass()) ? ((Prioritized)o1).getPriority() : 0;
                    int priority2 = Prioritized.class.isAssignableFrom(o2.getClass()) ? ((Prioritized)o2).getPriority() : 0;
                    Logger2.info("priority1 "+  priority1);
                    Logger2.info("priority2 "+  priority2);
                    return  (priority1 <  priority2) ? 1 : ((priority1 ==  priority2) ? 0 : -1);
                }
            });

    private static ExecutorService executor =
            new ThreadPoolExecutor(corePoolSize, maxPoolSize, 30, TimeUnit.SECONDS,
                    taskQueue,
                    threadFactory);

    public static ExecutorService getExecutor() {
        return executor;
    }

    private PriorityFutureTask task;

    public NetworkTask(){
        initTask(0);
    }

    public NetworkTask(int priority){
        initTask(priority);
    }

    protected abstract void doInBackground();

    private void initTask(int priority) {
        task = new PriorityFutureTask(new Callable() {
            @Override
            public Object call() throws Exception {
                try {
                    doInBackground();
                } catch (RuntimeException e) {
                    Logger2.info("doInBackground failed " + e);
                    throw e;
                } finally {
                    // onFinished is posted, not called directly, so it runs on the main thread
                    // after call has returned.
                    final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onFinished();
                        }
                    });
                }
                return null;
            }
        }, priority);
    }

    public void cancel() {
        // true interrupts the worker if the task is already running.
        task.cancel(true);
    }

    protected abstract void onFinished();

    public void execute() {
        executor.execute(task);
    }
}
