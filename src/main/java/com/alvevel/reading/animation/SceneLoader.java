package com.alvevel.reading.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the per-frame work of a scene on the render thread. Tasks added with addTask stay and are
 * loaded every frame; tasks passed to enqueue run from the next frame on, once per frame, until
 * their update() returns true. begin and end bracket changes that must not overlap a frame.
 */
public class SceneLoader {

    public interface LoadTask {
        /**
         * Called once per frame.
         */
        void load();

        /**
         * Called after load(). For an enqueued task, true means it is done and runs no more.
         */
        boolean update();
    }

    private final Object lock = new Object();
    private final List<LoadTask> tasks = new ArrayList<>();
    private final List<LoadTask> pending = new ArrayList<>();
    private boolean inFrame;

    public void addTask(LoadTask task) {
        synchronized (lock) {
            if (!tasks.contains(task)) {
                tasks.add(task);
            }
        }
    }

    public void removeTask(LoadTask task) {
        synchronized (lock) {
            tasks.remove(task);
        }
    }

    public void enqueue(LoadTask task) {
        synchronized (lock) {
            pending.add(task);
        }
    }

    public void begin() {
        synchronized (lock) {
            while (inFrame) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            inFrame = true;
        }
    }

    public void end() {
        synchronized (lock) {
            inFrame = false;
            lock.notifyAll();
        }
    }

    /**
     * Runs one frame: the enqueued tasks first, then the standing ones. Returns true if any task's
     * update() returned true.
     */
    public boolean loadFrame() {
        List<LoadTask> once;
        List<LoadTask> standing;
        List<LoadTask> unfinished = new ArrayList<>();
        synchronized (lock) {
            once = new ArrayList<>(pending);
            pending.clear();
            standing = new ArrayList<>(tasks);
        }
        boolean changed = false;
        begin();
        try {
            for (LoadTask task : once) {
                task.load();
                if (task.update()) {
                    changed = true;
                } else {
                    unfinished.add(task);
                }
            }
            for (LoadTask task : standing) {
                task.load();
                changed |= task.update();
            }
        } finally {
            end();
            synchronized (lock) {
                pending.addAll(0, unfinished);
            }
        }
        return changed;
    }
}
