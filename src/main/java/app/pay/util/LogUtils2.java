package app.pay.util;

import android.util.Log;

/**
 * Log helper of the pay SDK. Messages without a tag go under "IntermodalPay".
 */
public class LogUtils2 {

    private static final String TAG = "IntermodalPay";

    private LogUtils2() {
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
