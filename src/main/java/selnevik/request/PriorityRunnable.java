/*
 * Pairs a task with a priority, turning null into NORMAL; run only delegates, and sequence stays
 * zero unless set elsewhere.
 */
package selnevik.request;

public class PriorityRunnable implements Runnable {

    public final Priority priority;

    public final Runnable task;

    public long sequence;

    public PriorityRunnable(Priority priority, Runnable task) {
        this.priority = priority == null ? Priority.NORMAL : priority;
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.run();
    }

}
