package com.obvalia.utils.app;

import com.obvalia.utils.device.ChannelInfo;

/**
 * Which app of the family sends a request: source is set by ChannelInfo.init when the
 * application context is set up.
 */
public class AppSource {
    public static int source = -1;

    private AppSource() {
    }

    public static int getAppType() {
        return ChannelInfo.getSceneType();
    }
}
