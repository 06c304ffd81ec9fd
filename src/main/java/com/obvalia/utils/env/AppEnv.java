package com.obvalia.utils.env;

/**
 * The app's scene type for code that reads it as a field; ChannelInfo.init sets it when the
 * application context is set up.
 */
public class AppEnv {
    public static int sceneType = -1;

    private AppEnv() {
    }
}
