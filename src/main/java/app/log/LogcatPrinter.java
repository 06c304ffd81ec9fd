/*
 * Singleton LogPrinter that writes to Android logcat with a prefixed tag and a minimum level of
 * WARN.
 */
package app.log;

import android.util.Log;

public class LogcatPrinter implements LogPrinter {
    public static final LogcatPrinter instance = new LogcatPrinter();

    private String tagPrefix = "unknown";
    private int minLevel = Log.WARN;

    private LogcatPrinter() {
        // 单例，构造函数私有化
    }

    public static LogcatPrinter getInstance() {
        return instance;
    }

    private String prefixTag(String tag) {
        String result = tag;
        // With the default prefix, the tag "LogFacade" becomes "unknown:LogFacade".
        if (tagPrefix != null) {
            result = tagPrefix + ":" + tag;
        }

        return result;
    }

    private void printLog(int logLevel, String tag, String msg) {
        Log.println(logLevel, prefixTag(tag), msg);
    }

    @Override
    public boolean isLoggable(int level) {
        // Levels at or above minLevel pass: with WARN as the minimum, ERROR logs and DEBUG does
        // not.
        return minLevel <= level;
    }

    @Override
    public void w(String tag, String msg) {
        printLog(Log.WARN, tag, msg);
    }
}
