package com.alvevel.business.app;

/**
 * Static access to the app's AppComponent, the one set in AppHolder at start-up. Both getters
 * return that same component; before setInstance runs they return null (AppHolder reports it).
 */
public final class AppInstance {

    private AppInstance() {
    }

    public static AppComponent getAppComponent() {
        return AppHolder.getInstance();
    }

    public static AppComponent instance() {
        return AppHolder.getInstance();
    }
}
