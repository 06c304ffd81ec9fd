/*
 * Measures app start time. markStart stores the start, and only the first reportStartupDuration
 * reports the elapsed milliseconds. If markStart was never called, the start is 0.
 */
package com.alvevel.reading.startup.runner;

import app.analytics.ReportUtils;

public final class StartupTimer {

    private static long startTime;
    private static long endTime;
    public static final StartupTimer INSTANCE = new StartupTimer();

    private StartupTimer() {}

    public final void reportStartupDuration() {
        if (endTime > 0L) return;

        endTime = System.currentTimeMillis();
        ReportUtils.reportTaggedDefault("start_up_duration", String.valueOf(endTime - startTime));
    }

    public final void markStart() {
        startTime = System.currentTimeMillis();
    }
}
