/*
 * Both overloads reach DisplayUtils.dpToPx, which takes dp first and the context second.
 */
package com.obvalia.widget.util;

import android.content.Context;
import android.view.View;

import com.obvalia.utils.DisplayUtils;

/**
 * dp to pixels for widgets (see DisplayUtils).
 */
public class DimensionUtils {
    private DimensionUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dpToPx(dp, context);
    }

    /**
     * The view supplies its own context, so it must be non-null.
     */
    public static int dpToPx(View view, float dp) {
        return DisplayUtils.dpToPx(dp, view.getContext());
    }
}
