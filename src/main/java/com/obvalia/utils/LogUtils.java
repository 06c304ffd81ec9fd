package com.obvalia.utils;

/**
 * Short name for Logger2.log.
 */
public class LogUtils {
    private LogUtils() {
    }

    public static void log(String message) {
        Logger2.log(message);
    }
}
