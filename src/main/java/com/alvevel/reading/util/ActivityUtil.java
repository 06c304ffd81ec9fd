package com.alvevel.reading.util;

import android.app.Activity;
import android.content.Context;

import com.alvevel.reading.dialog.ActivityResolver;

/**
 * The Activity behind a Context, or null when there is none; see ActivityResolver.
 */
public class ActivityUtil {

    private ActivityUtil() {
    }

    public static Activity getActivity(Context context) {
        return ActivityResolver.resolve(context);
    }

    public static Activity findActivity(Context context) {
        return ActivityResolver.resolve(context);
    }
}
