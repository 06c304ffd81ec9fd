package com.alvevel.reading.app;

import cn.cydevex.web.WebBridge;

/**
 * The app's own handlers on a web page's bridge: "core"/"info", the signed-in state and the
 * device's ids (see {@link TalDeviceInfo#registerCoreInfoHandler}).
 */
public final class AppJsBridge {

    private AppJsBridge() {
    }

    public static void register(WebBridge bridge) {
        TalDeviceInfo.registerCoreInfoHandler(bridge);
    }
}
