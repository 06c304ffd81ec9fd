package com.obvalia.utils;

/**
 * Character checks of CharUtils.
 */
public class CharUtil {
    private CharUtil() {
    }

    public static boolean isWordChar(char c) {
        return CharUtils.isWordChar(c);
    }
}
