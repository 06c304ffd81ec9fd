package com.obvalia.log;

import com.obvalia.utils.Logger2;

/**
 * Tagged log lines, through Logger2.
 */
public class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        Logger2.debug(tag, message);
    }
}
