package com.obvalia.utils;

/**
 * State of this run of the app.
 */
public class AppState {
    /**
     * Identifies this run (process) in reports: the time it started, in milliseconds.
     */
    public static final long sessionId = System.currentTimeMillis();

    private AppState() {
    }
}
