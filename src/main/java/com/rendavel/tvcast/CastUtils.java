package com.rendavel.tvcast;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Device checks for the cast screens.
 */
public final class CastUtils {

    private CastUtils() {
    }

    /**
     * Whether the screen's diagonal is larger than 7.5 inches, from the physical size the display
     * reports (its xdpi and ydpi).
     */
    public static boolean isOver7d5InchDevice(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        double widthInches = metrics.widthPixels / (double) metrics.xdpi;
        double heightInches = metrics.heightPixels / (double) metrics.ydpi;
        return Math.sqrt(widthInches * widthInches + heightInches * heightInches) > 7.5;
    }
}
