package com.obvalia.utils;

import android.content.Context;

/**
 * dp to pixels, as DisplayUtils converts.
 */
public class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(float dp, Context context) {
        return DisplayUtils.dpToPx(dp, context);
    }
}
