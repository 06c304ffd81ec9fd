/*
 * Tells which device maker the app runs on by comparing a fixed lower-case name, ignoring case,
 * with Build.MANUFACTURER and Build.BRAND.
 */
package com.obvalia.utils;

import android.os.Build;

/**
 * Which maker's system (ROM) the app runs on.
 */
public class RomUtils {
    private RomUtils() {
    }

    private static boolean madeBy(String maker) {
        // Either field matching is enough, so a device branded under one maker but built by
        // another counts for both.
        return maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isHuawei() {
        return madeBy("huawei");
    }

    public static boolean isOppo() {
        return madeBy("oppo");
    }

    public static boolean isXiaomi() {
        return madeBy("xiaomi");
    }

    public static boolean isMeizu() {
        return madeBy("meizu");
    }
}
