package com.obvalia.utils.device;

/**
 * User-level facts that depend on the scene type (see ChannelInfo).
 */
public class UserManager {
    private UserManager() {
    }

    public static boolean isSceneTwo() {
        return ChannelInfo.isSceneTwo();
    }
}
