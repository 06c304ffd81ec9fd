package com.obvalia.utils;

/**
 * Calendar checks and date text on millisecond timestamps (see DateUtils2).
 */
public class TimeUtil {
    private TimeUtil() {
    }

    public static boolean isSameDay(long first, long second) {
        return DateUtils2.isSameDay(first, second);
    }

    /**
     * True when first falls on the same day as second or on a later day.
     */
    public static boolean isAfterOrSame(long first, long second) {
        return DateUtils2.getDayStartMillis(first) >= DateUtils2.getDayStartMillis(second);
    }

    /**
     * yyyy, MM and dd joined by the separator.
     */
    public static String formatTime(long millis, String separator) {
        return DateUtils2.formatDate(millis, separator);
    }
}
