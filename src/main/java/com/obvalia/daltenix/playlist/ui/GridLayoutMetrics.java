/*
 * Computes grid sizes once, at construction: three columns in portrait and four otherwise, spacing
 * scaled from the value DeviceUtils.getLandscapeSide returns at 40 per 750, and an item width that
 * splits that side among the columns after spacing.
 */
package com.obvalia.daltenix.playlist.ui;

import android.content.Context;

import app.util.DeviceUtils;

import com.obvalia.utils.AppContext;

public class GridLayoutMetrics {
    public final int columnCount;
    public final int itemSize;
    public final int itemSpacing;
    public final int edgeMargin;
    public final int itemWidth;

    public GridLayoutMetrics() {
        // 初始化上下文
        Context ctx = AppContext.getContext();

        // 判断横屏和竖屏
        boolean portrait = DeviceUtils.isPortrait(ctx);
        if (portrait) {
            columnCount = 3;
        } else {
            columnCount = 4;
        }

        int screenWidth = DeviceUtils.getLandscapeSide(ctx);
        float landscapeBaseWidth = 750f;
        float landscapeBaseSpacing = 40f;
        // For a side of 1500 px this gives 1500 / 750 * 40 = 80.
        int calculatedSpacing = (int) (screenWidth / landscapeBaseWidth * landscapeBaseSpacing);

        // 设置itemSpacing和edgeMargin
        itemSpacing = calculatedSpacing;
        edgeMargin = DeviceUtils.dpToPx(30, ctx);

        // 计算itemWidth和itemSize
        itemWidth = (screenWidth - (columnCount + 1) * itemSpacing) / columnCount;
        // Items are square, so the size equals the width.
        itemSize = (int) (itemWidth / 1f);
    }
}
