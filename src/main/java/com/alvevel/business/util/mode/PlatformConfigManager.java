package com.alvevel.business.util.mode;

/**
 * The channel-dependent app mode, as AppModeManager decides it.
 */
public final class PlatformConfigManager {

    private PlatformConfigManager() {
    }

    public static AppModeManager getInstance() {
        return AppModeManager.getInstance();
    }
}
