package com.obvalia.utils;

/**
 * Short name for the one-argument methods of Logger2; entries name the class that called Logger.
 */
public class Logger {
    private Logger() {
    }

    public static void log(String message) {
        Logger2.log(message);
    }

    public static void d(String message) {
        Logger2.d(message);
    }

    public static void debug(String message) {
        Logger2.debug(message);
    }

    public static void info(String message) {
        Logger2.info(message);
    }

    public static void e(String message) {
        Logger2.e(message);
    }

    public static void error(String message) {
        Logger2.error(message);
    }
}
