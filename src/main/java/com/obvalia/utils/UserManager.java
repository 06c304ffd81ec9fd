package com.obvalia.utils;

import android.content.Context;

/**
 * User-level facts; ChannelInfo gives the scene type.
 */
public class UserManager {
    private UserManager() {
    }

    public static class ChannelInfo extends com.obvalia.utils.device.ChannelInfo {
        public ChannelInfo(Context context) {
            super(context);
        }
    }
}
