package cn.obvalia.talk.common.info;

import cn.cydevex.web.WebBridge;

import org.json.JSONObject;

/**
 * The app and device info a web page gets from the bridge's "core.info" call: the same header
 * fields the app's own web bridge hands to its pages.
 */
public class InfoProvider {

    public static void fillInfo(JSONObject json) {
        WebBridge.fillHeaderInfo(json, false);
    }
}
