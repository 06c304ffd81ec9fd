/*
 * Minimal log sink: it writes warnings and reports whether a level is enabled.
 */
package app.log;

public interface LogPrinter {
    void w(String tag, String msg);
    boolean isLoggable(int level);
}
