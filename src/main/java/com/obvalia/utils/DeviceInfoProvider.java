package com.obvalia.utils;

import org.json.JSONObject;

/**
 * Supplies this device's facts as JSON (to the web bridge, for example).
 */
public interface DeviceInfoProvider {
    JSONObject toJson();

    default JSONObject getDeviceInfo() {
        return toJson();
    }
}
