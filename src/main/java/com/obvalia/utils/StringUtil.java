package com.obvalia.utils;

/**
 * Text digests of CharUtils.
 */
public class StringUtil {
    private StringUtil() {
    }

    /**
     * Lower-case hex MD5 of the text.
     */
    public static String hash(String text) {
        return CharUtils.hash(text);
    }
}
