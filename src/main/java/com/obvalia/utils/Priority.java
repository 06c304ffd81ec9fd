package com.obvalia.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * PendingIntents for notifications, immutable from API 31 on (see PendingIntents).
 */
public class Priority {
    private Priority() {
    }

    /**
     * Opens the activity the intent names; an intent no activity answers (a custom action) is
     * sent as a broadcast.
     */
    public static PendingIntent createPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        if (intent.getComponent() != null
                && context.getPackageManager().resolveActivity(intent, 0) != null) {
            return PendingIntents.getActivityIntent(context, requestCode, intent, flags);
        }
        return PendingIntents.getBroadcastIntent(context, requestCode, intent, flags);
    }

    public static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntents.getBroadcastIntent(context, requestCode, intent, flags);
    }
}
