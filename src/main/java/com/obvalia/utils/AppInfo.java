package com.obvalia.utils;

/**
 * The app's channel and the signed-in user's id (see AppConfig).
 */
public class AppInfo {
    private static final AppInfo instance = new AppInfo();

    private AppInfo() {
    }

    public static AppInfo getInstance() {
        return instance;
    }

    public static AppInfo instance() {
        return instance;
    }

    public String getChannel() {
        return AppConfig.getInstance().getChannel();
    }

    public long getId() {
        return AppConfig.getInstance().getUid();
    }
}
