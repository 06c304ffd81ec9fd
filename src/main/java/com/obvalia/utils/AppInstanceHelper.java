package com.obvalia.utils;

/**
 * Access to the app-wide helper that knows this device.
 */
public class AppInstanceHelper {
    private static final AppInstanceHelper instance = new AppInstanceHelper();

    private AppInstanceHelper() {
    }

    public static AppInstanceHelper getAppHelper() {
        return instance;
    }

    public String deviceID() {
        return AppConfig.getInstance().getDeviceId();
    }
}
