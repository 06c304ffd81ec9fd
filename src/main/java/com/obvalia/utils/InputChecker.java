package com.obvalia.utils;

/**
 * Checks on what the user types in.
 */
public class InputChecker {
    private InputChecker() {
    }

    /**
     * A user id: 1 to 19 digits (fits a long).
     */
    public static boolean isValidId(String text) {
        if (text == null) {
            return false;
        }
        String id = text.trim();
        if (id.isEmpty() || id.length() > 19) {
            return false;
        }
        for (int i = 0; i < id.length(); i++) {
            if (!CharUtils.isDigit(id.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
