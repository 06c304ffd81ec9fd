package com.obvalia.utils;

import android.content.Context;

/**
 * Facts about the installed app (see AppVersionUtil).
 */
public class AppUtils {
    private AppUtils() {
    }

    public static String getVersionName(Context context) {
        return AppVersionUtil.getVersionName(context);
    }
}
