/*
 * Static entry points for warning logs that go through one shared LogcatPrinter. The level is
 * checked before formatting, so a disabled level skips String.format entirely.
 */
package app.log;

import android.util.Log;

public class LogFacade {
    private static LogPrinter printer = LogcatPrinter.getInstance();

    public static void warnForClass(Class<?> clazz, String fmt, Object... vaArgs) {
        if (printer.isLoggable(Log.WARN)) {
            printer.w(getTag(clazz), format(fmt, vaArgs));
        }
    }

    public static void warnForTag(String tag, String fmt, Object... vaArgs) {
        if (printer.isLoggable(Log.WARN)) {
            printer.w(tag, format(fmt, vaArgs));
        }
    }

    private static String format(String fmt, Object... vaArgs) {
        // A null locale makes String.format apply no localization.
        return String.format(null, fmt, vaArgs);
    }

    private static String getTag(Class<?> clazz) {
        return clazz.getSimpleName();
    }
}
