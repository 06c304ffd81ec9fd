/*
 * Prints stack traces only if debugging was enabled when this class loaded.
 */
package app.util.log;

public class DebugLog {

    public static final boolean ENABLED = DebugConfig.enabled;

    public static void logError(Throwable throwable) {
        if (ENABLED) {
            throwable.printStackTrace();
        }
    }
}
