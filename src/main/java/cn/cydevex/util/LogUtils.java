/*
 * Writes error messages to the Android log.
 */
package cn.cydevex.util;

import android.util.Log;

/**
 * Log helpers, under one tag.
 */
public class LogUtils {

    private static final String TAG = "cydevex";

    public static void logError(String message) {
        // A null message is written as the text null.
        Log.e(TAG, message == null ? "null" : message);
    }
}
