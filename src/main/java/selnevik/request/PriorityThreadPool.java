/*
 * Runs tasks on a thread pool whose waiting queue is ordered by priority and, within one priority,
 * by submission order. execute stamps each PriorityRunnable with a number from a static counter
 * shared by every instance, and the queue's comparator reads that number together with the
 * priority. Tasks of any other type compare as equal to everything.
 */
package selnevik.request;

import java.util.Comparator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class PriorityThreadPool extends ThreadPoolExecutor {
    public static final int CORE_POOL_SIZE;
    public static final int MAX_POOL_SIZE;
    public static final Comparator<Runnable> TASK_COMPARATOR;
    public static final AtomicLong TASK_SEQUENCE;
    public static final ThreadFactory threadFactory;

    static {
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        // With 4 processors this gives 6 core threads and a maximum of 10.
        CORE_POOL_SIZE = availableProcessors + 2;
        MAX_POOL_SIZE = (availableProcessors * 2) + 2;
        TASK_SEQUENCE = new AtomicLong(0L);
        threadFactory = new ThreadFactory() {
            public final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                // Thread numbers start at 1 and keep counting across every pool built with this
                // static factory.
                return new Thread(r, "工作线程" + this.threadNumber.getAndIncrement());
            }
        };
        // Orders by priority, then by submission sequence
        TASK_COMPARATOR = new Comparator() {
            @Override
            public int compare(Object obj, Object obj2) {
                Runnable r1 = (Runnable) obj;
                Runnable r2 = (Runnable) obj2;
                if (!(r1 instanceof PriorityRunnable) || !(r2 instanceof PriorityRunnable)) {
                    return 0;
                }
                PriorityRunnable priorityRunnable1 = (PriorityRunnable) r1;
                PriorityRunnable priorityRunnable2 = (PriorityRunnable) r2;
                // HIGH against LOW gives 0 - 2 = -2, so the HIGH task is taken first; equal
                // priorities fall back to the lower sequence number.
                int compare = priorityRunnable1.priority.ordinal() - priorityRunnable2.priority.ordinal();
                return compare == 0 ? (int) (priorityRunnable1.sequence - priorityRunnable2.sequence) : compare;
            }
        };
    }

    public PriorityThreadPool(int corePoolSize) {
        // The 50 is only the queue's starting capacity, since PriorityBlockingQueue grows as
        // needed; idle threads above the core count exit after one second.
        super(corePoolSize, MAX_POOL_SIZE, 1L, TimeUnit.SECONDS, new PriorityBlockingQueue(50, TASK_COMPARATOR), threadFactory);
    }

    public PriorityThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory factory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, factory);
    }

    @Override
    public void execute(Runnable command) {
        // The sequence is set before handing off because the comparator reads it as soon as the
        // task is queued.
        if (command instanceof PriorityRunnable) {
            ((PriorityRunnable) command).sequence = TASK_SEQUENCE.getAndIncrement();
        }
        super.execute(command);
    }
}
