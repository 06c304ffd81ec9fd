package com.alvevel.reading.module;

import android.app.Application;
import android.util.Log;

import com.alvevel.reading.startup.runner.StartUpTaskManager;

/**
 * A startup task. Its members are getters, so tasks implement them as functions
 * (`override fun getPriority()`), and the manager reads them as properties (`task.priority`).
 * Tasks give the list they run from either as their type or as their stage; whichever is not
 * given, isEagerlyLoaded and isExclusive default.
 */
public interface StartUpTask {

    /**
     * The bigger number the task which has higher priority will be executed earlier.
     */
    int getPriority();

    /**
     * The task name.
     */
    default String getName() {
        return getClass().getName();
    }

    /**
     * If blocking is false, the task can be executed during same phase.
     */
    default boolean isBlocking() {
        return true;
    }

    boolean isMainThreadOnly();

    default boolean isEagerlyLoaded() {
        return false;
    }

    /**
     * The list the task is run from: 1 foreground, 2 background, 3 deferred, 4 lazy.
     */
    default int getType() {
        return getStage();
    }

    /**
     * The same as the type, for tasks that give it as their stage.
     */
    default int getStage() {
        return 0;
    }

    default boolean isExclusive() {
        return false;
    }

    void prepare(Application application);

    void execute(Application application);

    /**
     * Mode 1 prepares and executes. Mode 2 only prepares and leaves the task unmarked, so a later
     * mode 3 pass can execute it. Any other mode only executes. Tasks that are not
     * main-thread-only ignore the mode and always execute.
     */
    default void run(Application application, int mode) {
        long startTime = System.currentTimeMillis();
        if (isMainThreadOnly()) {
            if (mode == 1) {
                prepare(application);
                execute(application);
                StartUpTaskManager.INSTANCE.markCompleted(getName());
            } else if (mode == 2) {
                prepare(application);
            } else {
                execute(application);
                StartUpTaskManager.INSTANCE.markCompleted(getName());
            }
        } else {
            execute(application);
            StartUpTaskManager.INSTANCE.markCompleted(getName());
        }
        // Logs the thread name, the task name and the elapsed milliseconds.
        Thread thread = Thread.currentThread();
        Log.d("StartUpTask",
                "ThreadName: " + thread.getName() + " " + getName() + " " + (System.currentTimeMillis() - startTime));
    }
}
