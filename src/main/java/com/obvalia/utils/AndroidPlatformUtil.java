/*
 * Static screen queries, each passing straight to the DisplayUtils method of the same purpose; the
 * private constructor keeps the class from being instantiated.
 */
package com.obvalia.utils;

import android.content.Context;

/**
 * Screen facts, as DisplayUtils gives them.
 */
public class AndroidPlatformUtil {
    private AndroidPlatformUtil() {
    }

    public static boolean isPortrait(Context context) {
        return DisplayUtils.isPortrait(context);
    }

    public static boolean isPad(Context context) {
        return DisplayUtils.isPad(context);
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }

    /**
     * Device width and screen width are the same DisplayUtils value here, so callers get identical
     * numbers from either name.
     */
    public static int getDeviceWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }

    public static int getDeviceHeight(Context context) {
        return DisplayUtils.getScreenHeight(context);
    }

    public static float pxToDp(float px, Context context) {
        return DisplayUtils.px2dp(px, context);
    }
}
