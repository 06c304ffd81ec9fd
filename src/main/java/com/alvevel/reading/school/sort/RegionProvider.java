package com.alvevel.reading.school.sort;

import android.content.Context;

import com.obvalia.network.Util;

/**
 * The "ip" a region lookup (RegionLookup.fetchRegion) sends when it has no coordinates: the
 * address of the connected Wi-Fi or mobile network, or null with no connection. The three names are
 * what the word-book cards of the home pages call; they give the same.
 */
public class RegionProvider {

    public static String getRegion(Context context) {
        return Util.getIPAddress(context);
    }

    public static String getCurrent(Context context) {
        return getRegion(context);
    }

    public static String getRegionParam(Context context) {
        return getRegion(context);
    }
}
