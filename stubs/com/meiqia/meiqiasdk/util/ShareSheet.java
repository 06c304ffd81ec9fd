/*
 * Stand-in for the Meiqia customer-chat SDK (com.meiqia), which no registry serves. Only the
 * members this app calls: the time formats of the message form (local time zone).
 */
package com.meiqia.meiqiasdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ShareSheet {

    private ShareSheet() {
    }

    /** For showing a picked time, e.g. "2024-03-05 14:07". */
    public static String formatDisplayTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /** For the value a form field submits, e.g. "2024-03-05 14:07:00". */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
