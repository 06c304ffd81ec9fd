/*
 * Holds the single app-wide AppComponent; setInstance must run before any getInstance caller.
 */
package com.alvevel.business.app;

import analytics.report.AnalyticsReporter;

public class AppHolder {
    private static AppComponent instance;

    public static AppComponent getInstance() {
        if (instance == null) {
            // Before setInstance has run, the missing setup is only logged, and null is still
            // returned.
            AnalyticsReporter.reportLogEntry("appInstance", "should init app component first");
        }

        return instance;
    }

    public static void setInstance(AppComponent instance) {
        AppHolder.instance = instance;
    }
}
