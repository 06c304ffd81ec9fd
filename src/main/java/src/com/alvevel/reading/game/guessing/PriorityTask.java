package com.alvevel.reading.game.guessing;

import com.obvalia.network.Prioritized;

/**
 * A piece of work queued on the frame timer, run in the order of its priority.
 */
public abstract class PriorityTask implements Runnable, Prioritized {

    private final int priority;

    protected PriorityTask(int priority) {
        this.priority = priority;
    }

    @Override
    public int getPriority() {
        return priority;
    }
}
