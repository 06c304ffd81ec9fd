/*
 * Writes the push client's messages to the Android log under one tag: debug text, formatted only
 * when arguments are given, and warnings for throwables.
 */
package cn.weldalor.push.service;

import android.util.Log;

/**
 * Log of the push client. A message with arguments is formatted like String.format.
 */
public final class AppLog {

    private static final String TAG = "push";

    private AppLog() {
    }

    public static void log(String format, Object... args) {
        String text = format;
        if (args != null && args.length > 0) {
            try {
                text = String.format(format, args);
            } catch (java.util.IllegalFormatException e) {
                // A format that does not fit its arguments is still logged, as the raw format
                // followed by the argument list, instead of throwing.
                text = format + " " + java.util.Arrays.toString(args);
            }
        }
        Log.d(TAG, text);
    }

    public static void logThrowable(Throwable e) {
        Log.w(TAG, e);
    }
}
