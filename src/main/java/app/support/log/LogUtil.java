package app.support.log;

import android.util.Log;

/**
 * Tagged log messages of the app's support code.
 */
public class LogUtil {

    private LogUtil() {
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
