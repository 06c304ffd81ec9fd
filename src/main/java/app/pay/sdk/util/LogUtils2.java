package app.pay.sdk.util;

import android.util.Log;

/**
 * Log lines of the pay module. Calls without a tag log under "intermodal".
 */
public class LogUtils2 {

    private static final String TAG = "intermodal";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
