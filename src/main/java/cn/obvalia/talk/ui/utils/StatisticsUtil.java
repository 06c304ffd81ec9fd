package cn.obvalia.talk.ui.utils;

import android.content.Context;

/**
 * Counts a user action as AnalyticsUtil does.
 */
public final class StatisticsUtil {

    private StatisticsUtil() {
    }

    public static void onEvent(Context context, String event, String label) {
        AnalyticsUtil.onEvent(context, event, label);
    }
}
