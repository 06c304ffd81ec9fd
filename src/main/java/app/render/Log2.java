/*
 * Routes the render engine's messages to android.util.Log under one tag. Only messages whose level
 * is at or below the fixed logLevel of 2 are kept, so errors, warnings and messages reach Log.e,
 * Log.w and Log.i.
 */
package app.render;

import android.util.Log;

/**
 * The render engine's log. Levels: 0 error, 1 warning, 2 message, 3 debug; debug lines (3) are
 * not written.
 */
public final class Log2 {

    private static final String TAG = "render";

    private static final int LL_ONLY_ERRORS = 0;
    private static final int LL_ERRORS_AND_WARNINGS = 1;
    private static final int LL_VERBOSE = 2;
    private static final int LL_DEBUG = 3;

    private static final int logLevel = LL_VERBOSE;

    private Log2() {
    }

    /**
     * True when messages (level 2) are written.
     */
    public static boolean isVerbose() {
        return logLevel >= LL_VERBOSE;
    }

    public static void log(String msg, int level) {
        // A larger number means a less important message, so debug (3) is dropped here. While
        // logLevel stays at 2, the default branch below is never reached.
        if (level > logLevel) {
            return;
        }
        switch (level) {
            case LL_ONLY_ERRORS:
                Log.e(TAG, msg);
                break;
            case LL_ERRORS_AND_WARNINGS:
                Log.w(TAG, msg);
                break;
            case LL_VERBOSE:
                Log.i(TAG, msg);
                break;
            default:
                Log.d(TAG, msg);
                break;
        }
    }

    public static void info(String msg) {
        log(msg, LL_VERBOSE);
    }

    public static void logWarning(String msg, int level) {
        log(msg, level);
    }

    public static void logException(Throwable e, int level) {
        if (level <= logLevel) {
            // String.valueOf turns a null message into the text "null" rather than passing null on
            // to Log.e.
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }
}
