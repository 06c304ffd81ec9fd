/*
 * Computes card size and grid spacing by scaling values laid out against a width of 750 to the
 * side from DeviceUtils.getLandscapeSide.
 */
package com.obvalia.daltenix.vip.ui;

import android.content.Context;

import app.util.DeviceUtils;

public class GridLayoutSpec {

    public final int itemWidth;
    public final int itemHeight;
    public final int columnCount;
    public final int horizontalMargin;
    public final int columnGap;

    /**
     * Column count comes from screen size and orientation read from the application context, while
     * sizes use the given context. For example, a side of 1500 gives k = 2, a margin of 84 and a
     * gap of 64. With two columns the card is (1500 − 168 − 64) / 2 = 634 wide and
     * (int)(0.90559006 × 634) = 574 high.
     */
    public GridLayoutSpec(Context context) {
        final int landscapeSide = DeviceUtils.getLandscapeSide(context);
        float k = landscapeSide / 750f;


        if (DeviceUtils.isLargeScreenSafe(com.obvalia.utils.AppContext.getContext())) {
            if (DeviceUtils.isPortrait(com.obvalia.utils.AppContext.getContext())) {
                columnCount = 3;
            } else {
                columnCount = 4;
            }
        } else {
            if (DeviceUtils.isPortrait(com.obvalia.utils.AppContext.getContext())) {
                columnCount = 2;
            } else {
                columnCount = 3;
            }
        }
        horizontalMargin = (int) (k * 42);
        columnGap = (int) (k * 32);
        final int itemInterceptGap = (horizontalMargin * 2 + columnGap * (columnCount - 1)) / columnCount;
        int cardWidth = (landscapeSide - (horizontalMargin * 2) - (columnGap * (columnCount - 1))) / columnCount;
        itemHeight = (int) (0.90559006f * cardWidth);
        itemWidth = cardWidth;
    }

}
