package com.obvalia.utils;

/**
 * The device time zone (see DateUtils2).
 */
public class TimeZoneUtils {
    private TimeZoneUtils() {
    }

    public static String getZone() {
        return DateUtils2.getTimeZone();
    }
}
