/*
 * Forwards screen width, height and orientation queries straight to DisplayUtils with the given
 * context; nothing is computed or cached here.
 */
package com.obvalia.utils;

import android.content.Context;

/**
 * Screen facts, as DisplayUtils gives them.
 */
public class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DisplayUtils.getScreenHeight(context);
    }

    public static boolean isPortrait(Context context) {
        return DisplayUtils.isPortrait(context);
    }
}
