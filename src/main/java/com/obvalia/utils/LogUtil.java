package com.obvalia.utils;

/**
 * Short name for the one-argument methods of Logger2.
 */
public class LogUtil {
    private LogUtil() {
    }

    public static void log(String message) {
        Logger2.log(message);
    }

    public static void d(String message) {
        Logger2.d(message);
    }

    public static void e(String message) {
        Logger2.e(message);
    }
}
