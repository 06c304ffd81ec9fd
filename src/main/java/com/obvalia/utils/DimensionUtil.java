package com.obvalia.utils;

import android.content.Context;

/**
 * dp to pixels, as DisplayUtils converts.
 */
public class DimensionUtil {
    private DimensionUtil() {
    }

    public static int dpToPx(float dp, Context context) {
        return DisplayUtils.dpToPx(dp, context);
    }
}
