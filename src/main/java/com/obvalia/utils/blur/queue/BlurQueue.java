package com.obvalia.utils.blur.queue;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

/**
 * Shows blurred dialogs one at a time: a task enqueued while another is showing waits until
 * finishCurrent (called when the showing dialog is destroyed). Tasks run on the main thread.
 */
public class BlurQueue {
    private static final BlurQueue instance = new BlurQueue();

    private final LinkedList<Runnable> pending = new LinkedList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable current;

    private BlurQueue() {
    }

    public static BlurQueue getInstance() {
        return instance;
    }

    public synchronized void enqueue(Runnable task) {
        if (task == null) {
            return;
        }
        pending.add(task);
        if (current == null) {
            showNext();
        }
    }

    /**
     * The showing task is done; the next waiting one, if any, is shown.
     */
    public synchronized void finishCurrent() {
        current = null;
        showNext();
    }

    public synchronized void clear() {
        pending.clear();
        current = null;
    }

    private void showNext() {
        final Runnable next = pending.poll();
        if (next == null) {
            return;
        }
        current = next;
        handler.post(next);
    }
}
