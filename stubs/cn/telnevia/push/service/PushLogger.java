/*
 * Stand-in for the push SDK's logger (cn.telnevia.push.service), which no registry serves. It
 * writes to the platform log.
 */
package cn.telnevia.push.service;

import android.util.Log;

public final class PushLogger {

    private static final String TAG = "push";

    private PushLogger() {
    }

    public static void log(String format, Object... args) {
        String text = format;
        if (args != null && args.length > 0) {
            try {
                text = String.format(format, args);
            } catch (java.util.IllegalFormatException e) {
                text = format + " " + java.util.Arrays.toString(args);
            }
        }
        Log.d(TAG, text);
    }

    public static void logException(Throwable e) {
        Log.w(TAG, e);
    }
}
