package com.obvalia.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * 从API 31起为PendingIntent统一加上FLAG_IMMUTABLE标志的工具类
 */
public class PendingIntents {

    /***
     * 获取activity的PendingIntent
     * @param context context
     * @param id id
     * @param intent intent
     * @param flags flags
     * @return pendingIntent
     */
    public static PendingIntent getActivityIntent(Context context, int id, Intent intent, int flags) {
        // On API 31 and above FLAG_IMMUTABLE is always OR-ed into the caller's flags, so no
        // activity intent from here can be mutable there. Below 31 the flags pass through
        // unchanged.
        return Build.VERSION_CODES.S <= Build.VERSION.SDK_INT
                ? PendingIntent.getActivity(context, id, intent, flags | PendingIntent.FLAG_IMMUTABLE)
                : PendingIntent.getActivity(context, id, intent, flags);
    }

    /***
     * 获取广播的PendingIntent
     * @param context context
     * @param id id
     * @param intent intent
     * @param flags flags
     * @return pendingIntent
     */
    public static PendingIntent getBroadcastIntent(Context context, int id, Intent intent, int flags) {
        // Same rule as getActivityIntent: immutable from API 31, caller flags unchanged below.
        return Build.VERSION_CODES.S <= Build.VERSION.SDK_INT
                ? PendingIntent.getBroadcast(context, id, intent, flags | PendingIntent.FLAG_IMMUTABLE)
                : PendingIntent.getBroadcast(context, id, intent, flags);
    }

    /***
     * 获取Service的PendingIntent
     * @param context context
     * @param id id
     * @param intent intent
     * @param flags flags
     * @return pendingIntent
     */
    public static PendingIntent getServiceIntent(Context context, int id, Intent intent, int flags) {
        // Three ranges. API 31 and above use getService with FLAG_IMMUTABLE added. API 26 to 30
        // use getForegroundService with the caller's flags. API 25 and below use getService with
        // the caller's flags.
        return Build.VERSION_CODES.S <= Build.VERSION.SDK_INT
                ? PendingIntent.getService(context, id, intent, flags | PendingIntent.FLAG_IMMUTABLE)
                : (Build.VERSION_CODES.O > Build.VERSION.SDK_INT ? PendingIntent.getService(context, id, intent, flags)
                : PendingIntent.getForegroundService(context, id, intent, flags));
    }

}
