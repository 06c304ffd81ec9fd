package com.alvevel.business.util;

/**
 * Launch helpers for activities that can open the app.
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    /**
     * Implemented by an activity that can start the app, to tell where the launch came from: one of
     * LaunchEvent.SOURCE_APP, SOURCE_PUSH or SOURCE_URL.
     */
    public interface Callback {
        String getLaunchSource();
    }
}
