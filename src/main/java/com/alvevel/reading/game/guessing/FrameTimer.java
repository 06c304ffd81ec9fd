/*
 * Records wall-clock timestamps for frame phases and passes queued Answer objects between two
 * queues, with both gated by a flag tied to a bound thread. Each getter refreshes its stored time
 * only while its flag is on, and otherwise returns the last value it stored, so turning the flag
 * off freezes the readings. bindOwnerThread sets the flag that gates pollTask and every getter
 * except stop and resume. bindSecondaryThread sets a separate flag that gates only getStopMillis
 * and getResumeMillis.
 */
package com.alvevel.reading.game.guessing;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class FrameTimer {

    private long startMillis;
    private long pauseMillis;
    private long updateMillis;
    private long renderMillis;
    /**
     * Answers waiting to be handed out. While timing is on, pollTask moves each one it returns
     * into done, and once timing is off it drains done instead.
     */
    private Queue<Answer> tasks = new LinkedBlockingQueue<>();
    private Queue<Answer> done = new LinkedBlockingQueue<>();
    private Thread thread;
    private boolean timing;
    private Thread secondaryThread;
    private boolean secondaryTiming;
    private long stopMillis;
    private long resumeMillis;
    private long recordMillis;
    private long inputMillis;
    private long finishMillis;

    /**
     * While timing is on, each call overwrites startMillis with the current time. Otherwise it
     * returns the value from the last call made while timing was on, or 0 if there was none. The
     * other timing getters follow the same pattern.
     */
    public long getStartMillis() {
        if (this.timing) {
            this.startMillis = System.currentTimeMillis();
        }
        return this.startMillis;
    }

    public long getPauseMillis() {
        if (this.timing) {
            this.pauseMillis = System.currentTimeMillis();
        }
        return this.pauseMillis;
    }

    public long getUpdateMillis() {
        if (this.timing) {
            this.updateMillis = System.currentTimeMillis();
        }
        return this.updateMillis;
    }

    public long getRenderMillis() {
        if (this.timing) {
            this.renderMillis = System.currentTimeMillis();
        }
        return this.renderMillis;
    }

    /**
     * With timing on, this returns the head of tasks (null if tasks is empty) and also appends it
     * to done. With timing off, tasks is left alone and done is drained, so answers come back in
     * the order they were first handed out.
     */
    public Answer pollTask() {
        Answer ret;
        if (this.timing) {
            ret = this.tasks.poll();
            if (ret != null) {
                this.done.offer(ret);
            }
            return ret;
        }
        return this.done.poll();
    }

    /**
     * Returns the live queue rather than a copy, so anything a caller offers to it is what
     * pollTask hands out next.
     */
    public Queue<Answer> getPendingTasks() {
        return this.tasks;
    }

    /**
     * Gated by secondaryTiming rather than timing, so this reading freezes independently of the
     * owner-thread getters.
     */
    public long getStopMillis() {
        if (this.secondaryTiming) {
            this.stopMillis = System.currentTimeMillis();
        }
        return this.stopMillis;
    }

    public long getResumeMillis() {
        if (this.secondaryTiming) {
            this.resumeMillis = System.currentTimeMillis();
        }
        return this.resumeMillis;
    }

    public long getRecordMillis() {
        if (this.timing) {
            this.recordMillis = System.currentTimeMillis();
        }
        return this.recordMillis;
    }

    public long getInputMillis() {
        if (this.timing) {
            this.inputMillis = System.currentTimeMillis();
        }
        return this.inputMillis;
    }

    // same thread keeps timing on; a call from another thread toggles it
    public void bindOwnerThread() {
        // The first call binds the caller and turns timing on, whichever thread it comes from.
        if (this.thread == null) {
            this.thread = Thread.currentThread();
            this.timing = true;
            return;
        }
        Thread t = Thread.currentThread();
        if (t == this.thread) {
            this.timing = true;
        } else if (this.timing) {
            this.timing = false;
        } else {
            this.timing = true;
        }
        // The caller becomes the bound thread in every branch. So after thread B turns timing off,
        // a second call from B counts as the same thread and turns timing back on.
        this.thread = t;
    }

    public void bindSecondaryThread() {
        if (this.secondaryThread == null) {
            this.secondaryThread = Thread.currentThread();
            this.secondaryTiming = true;
            return;
        }
        Thread t = Thread.currentThread();
        if (t == this.secondaryThread) {
            this.secondaryTiming = true;
        } else if (this.secondaryTiming) {
            this.secondaryTiming = false;
        } else {
            this.secondaryTiming = true;
        }
        this.secondaryThread = t;
    }

    public long getFinishMillis() {
        if (this.timing) {
            this.finishMillis = System.currentTimeMillis();
        }
        return this.finishMillis;
    }
}
