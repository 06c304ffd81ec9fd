/*
 * Computes grid sizes for a page from the device type and orientation, scaling design values from
 * a 750-wide layout to the width that DeviceUtils.getLandscapeSide returns.
 */
package com.obvalia.daltenix.base.model;

import android.content.Context;

import app.util.DeviceUtils;

public class PageLayout {

    public final int columnCount;
    public final int gap;
    public final int margin;
    public final int padding;
    public final int itemWidth;

    private int gapDp = 12;

    public PageLayout(Context context) {
        if (DeviceUtils.isTablet(context)) {
            // Tablets get 4 columns in portrait and 5 in landscape with a gap of 24 design units;
            // phones get 3 or 4 columns with the default gap of 12.
            columnCount = DeviceUtils.isPortrait(context) ? 4 : 5;
            if (!DeviceUtils.isPortrait(context)) {
                gapDp = 24;
            }
        } else {
            columnCount = DeviceUtils.isPortrait(context) ? 3 : 4;
        }

        int screenWidth = DeviceUtils.getLandscapeSide(context);
        float designWidth = 750.0f;
        float pixelRatio = screenWidth / designWidth;
        gap = (int) (gapDp * pixelRatio);
        margin = (int) (30 * pixelRatio);
        padding = (int) (36 * pixelRatio);
        // Example: a 1500 px side on a portrait phone gives ratio 2, gap 24 and margin 60, so the
        // item width is (1500 - 48 - 120) / 3 = 444.
        itemWidth = (int) ((screenWidth - gap * (columnCount - 1) - margin * 2) / (float) columnCount);
    }

}
