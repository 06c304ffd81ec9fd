package com.alvevel.business.util.device;

import android.os.Build;
import android.text.TextUtils;

import com.alvevel.business.util.config.AppConfig;

/**
 * Whether this device is one the app supports. The online config may list unsupported models
 * (key "unsupported_device_models", comma-separated, matched against Build.MODEL ignoring case);
 * every other device is supported.
 */
public class DeviceInfo {
    private static final DeviceInfo instance = new DeviceInfo();

    private DeviceInfo() {
    }

    public static DeviceInfo instance() {
        return instance;
    }

    public boolean isSupported() {
        String models = AppConfig.getInstance().getString("unsupported_device_models");
        if (TextUtils.isEmpty(models) || TextUtils.isEmpty(Build.MODEL)) {
            return true;
        }
        for (String model : models.split(",")) {
            if (Build.MODEL.equalsIgnoreCase(model.trim())) {
                return false;
            }
        }
        return true;
    }
}
