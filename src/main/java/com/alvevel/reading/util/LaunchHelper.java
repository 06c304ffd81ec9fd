package com.alvevel.reading.util;

import android.app.Activity;

import app.core.AppController;

/**
 * Launch steps tied to the main screen.
 */
public final class LaunchHelper {

    private LaunchHelper() {
    }

    /**
     * The main screen was created: the app has been entered, so the startup work that waited for
     * it (and for the privacy agreement) runs now. AppController runs it once, and only when the
     * user has agreed to the privacy terms.
     */
    public static void onMainActivityCreated(Activity activity) {
        AppController.getInstance().initWhenEnterApp();
    }
}
