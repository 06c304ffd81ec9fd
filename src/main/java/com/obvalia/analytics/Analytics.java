package com.obvalia.analytics;

import android.content.Context;

import app.analytics.ReportUtils;

/**
 * The app's event reports under the name older pages use: Analytics.onEvent and the rest of
 * ReportUtils' calls are the same calls. Below are the names only these pages use.
 */
public class Analytics extends ReportUtils {

    public static void track(Context context, String event, String tag) {
        reportTagged(context, event, tag);
    }

    public static void recordEvent(Context context, String event, String tag) {
        reportTagged(context, event, tag);
    }

    public static void logEvent(Context context, String event, String tag) {
        reportTagged(context, event, tag);
    }

    public static void onGlobalEvent(String event, String tag) {
        reportTaggedDefault(event, tag);
    }

    /** A share to channel was started on page. */
    public static void onShareClick(Enum<?> channel, String page) {
        reportChannelShareTap(channel, page);
    }

    /** A share in the app was started on page. */
    public static void onShareClick(String page) {
        reportDefaultShareTap(page);
    }

    /** A share to channel from page succeeded. */
    public static void onShareSuccess(Enum<?> channel, String page) {
        reportChannelShareDone(channel, page);
    }

    /** A share in the app from page succeeded. */
    public static void onShareSuccess(String page) {
        reportDefaultShareDone(page);
    }

    public static void onInAppShareSuccess(String page) {
        reportDefaultShareDone(page);
    }

    /** The user left page. */
    public static void onPageExit(String page) {
        reportTaggedDefault(page, "退出页面");
    }
}
