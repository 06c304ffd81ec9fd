/*
 * Converts seconds to milliseconds, e.g. 90 becomes 90000.
 */
package ad.util;

public final class TimeUtil {
    public static final long secondsToMillis(final long seconds) {
        return 1000 * seconds;
    }
}
