/*
 * Holds a device serial and an id in static fields, filled from a deep-link query or from shared
 * preferences. parseIntent takes both values from the intent URI when the query names both keys
 * and saves them to preferences. Otherwise the getters load them from preferences on demand.
 * registerCoreInfoHandler uses the two values to decide whether to expose a core/info bridge
 * handler, which returns them with account and header info.
 */
package com.alvevel.reading.app;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.cydevex.web.WebBridge;

import com.alvevel.business.app.AppHolder;

import account.AccountManager;
import analytics.report.JsonMap;

import java.net.URLDecoder;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class TalDeviceInfo {
    /**
     * The empty string means not loaded yet. The fields are volatile so a value written on one
     * thread is seen by readers on another.
     */
    private static volatile String deviceSn = "";
    private static volatile String talId = "";

    /**
     * While the cached value is empty, every call reads preferences again. A stored empty string
     * therefore never counts as cached.
     */
    public static String getTalId() {
        if (TextUtils.isEmpty(talId)) {
            talId = AppHolder.getInstance().getPreferences().getString("talId", "");
        }
        return talId;
    }

    public static String getDeviceSn() {
        if (TextUtils.isEmpty(deviceSn)) {
            deviceSn = AppHolder.getInstance().getPreferences().getString("talDeviceSn", "");
        }
        return deviceSn;
    }

    public static void parseIntent(Intent intent) {
        try {
            String url = "";
            Uri uri = intent.getData();
            if (null != uri) {
                url = uri.getEncodedQuery();
            }
            if (!TextUtils.isEmpty(url)) {

                // Both key names must appear somewhere in the query. If the query is non-empty but
                // lacks either one, nothing is read or saved.
                if ((url.contains("talDeviceSn") && url.contains("talId"))) {
                    String[] nameStrings = url.split("&");
                    for (int i = 0; i < nameStrings.length; i++) {
                        // skip the "talDeviceSn=" / "talId=" prefix before decoding the value
                        if (nameStrings[i].startsWith("talDeviceSn")) {
                            // For example, talDeviceSn=ab%2Fc becomes ab/c after the prefix is cut
                            // and the value is decoded.
                            deviceSn = URLDecoder.decode(nameStrings[i].substring(12), "utf-8");
                        } else if (nameStrings[i].startsWith("talId")) {
                            talId = URLDecoder.decode(nameStrings[i].substring(6), "utf-8");
                        }
                    }

                    // Both values are written together with apply, so the save happens in the
                    // background. If one key was missing from the split parts, its field keeps its
                    // previous value.
                    AppHolder.getInstance().getPreferences()
                            .edit()
                            .putString("talDeviceSn", deviceSn)
                            .putString("talId", talId)
                            .apply();
                }
            } else {
                // With no query, the values come from preferences instead.
                deviceSn = getDeviceSn();
                talId = getTalId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void registerCoreInfoHandler(final WebBridge bridge) {
        deviceSn =
                getDeviceSn();

        talId = getTalId();
        // The handler is registered only when both values are non-empty at the time of this call.
        if (!TextUtils.isEmpty(deviceSn) && !TextUtils.isEmpty(talId)) {
            bridge.registerHandler("core", "info", new WebBridge.BridgeHandler() {
                @Override
                public boolean handle(JsonMap params, WebBridge.ResultCallback callback) {
                    JSONObject json = new JSONObject();
                    WebBridge.fillHeaderInfo(json, false);
                    try {
                        // Lists the names of every handler registered on the bridge when the
                        // request arrives.
                        json.put("methods", Arrays.asList(bridge.getHandlers().keySet().toArray()));
                        json.put("guest", AccountManager.getInstance().isLoggedIn());
                        json.put("name", AccountManager.getInstance().getNickName());
                        json.put("avatar", AccountManager.getInstance().getToken());

                        // The static fields are read when the handler runs, so a later parseIntent
                        // call changes what is returned.
                        json.put("xueersi_device_sn", deviceSn);
                        json.put("xueersi_tal_id", talId);
                    } catch (JSONException e) {
                        throw new RuntimeException();
                    }
                    callback.onSuccess(JsonMap.fromJson(json));
                    return true;
                }
            });
        }
    }

}
