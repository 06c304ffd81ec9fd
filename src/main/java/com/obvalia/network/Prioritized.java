package com.obvalia.network;

/**
 * A task's priority; NetworkTask's queue runs higher values first.
 */
public interface Prioritized {
    int getPriority();
}
