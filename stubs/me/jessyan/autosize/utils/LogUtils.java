/*
 * Stand-in for the AndroidAutoSize library (me.jessyan.autosize), which Maven Central does not
 * serve. Only the members this app calls: debug logging under the library's tag.
 */
package me.jessyan.autosize.utils;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "AndroidAutoSize";

    private LogUtils() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
