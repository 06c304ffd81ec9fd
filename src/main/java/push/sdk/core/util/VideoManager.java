package push.sdk.core.util;

import android.util.Log;

/**
 * Log output of the push channels (debug, info and error lines under the caller's tag).
 */
public final class VideoManager {

    private VideoManager() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, String.valueOf(message), t);
    }
}
