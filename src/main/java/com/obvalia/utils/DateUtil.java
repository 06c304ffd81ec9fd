package com.obvalia.utils;

/**
 * Date text, as DateUtils2 formats it.
 */
public class DateUtil {
    private DateUtil() {
    }

    /**
     * yyyy, MM and dd joined by the separator.
     */
    public static String formatDate(long millis, String separator) {
        return DateUtils2.formatDate(millis, separator);
    }
}
