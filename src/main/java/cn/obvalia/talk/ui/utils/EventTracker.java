package cn.obvalia.talk.ui.utils;

import android.content.Context;

import app.analytics.ReportUtils;

/**
 * Event reports of the reading pages: each call reports event with its tag through ReportUtils.
 */
public final class EventTracker {

    private EventTracker() {
    }

    public static void report(Context context, String event, String tag) {
        ReportUtils.onEvent(context, event, tag);
    }

    public static void track(Context context, String event, String tag) {
        ReportUtils.onEvent(context, event, tag);
    }

    public static void onEvent(Context context, String event, String tag) {
        ReportUtils.onEvent(context, event, tag);
    }
}
