/*
 * Stand-in for the Lenovo analytics SDK (com.lenovo.lps.reaper.sdk), which no registry serves.
 * Only the members this app calls. Nothing is tracked or sent.
 */
package com.lenovo.lps.reaper.sdk;

import com.lenovo.lps.reaper.sdk.api.ParamMap;

public class AnalyticsTracker {

    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String category, String action, String label, int value, ParamMap params) {
    }
}
