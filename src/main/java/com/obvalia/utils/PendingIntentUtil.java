/*
 * Passes activity PendingIntent requests straight to PendingIntents.getActivityIntent, handing
 * over context, request code, intent and flags unchanged.
 */
package com.obvalia.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Activity PendingIntents, immutable from API 31 on (see PendingIntents).
 */
public class PendingIntentUtil {
    private PendingIntentUtil() {
    }

    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntents.getActivityIntent(context, requestCode, intent, flags);
    }
}
