package com.obvalia.daltenix.china.home.model;

import android.content.Context;

import app.util.DeviceUtils;

/**
 * Sizes of a grid of book covers for the current screen: the column count (3 on phones, 5 on
 * tablets), the side padding, the gap between columns, the padding under each item and the width
 * of one book, which shares what is left of the screen width between the columns.
 */
public class LevelBookSize {

    public int numColumns;
    public int paddingWidth;
    public int gapWidth;
    public int padding;
    public int bookWidth;

    public LevelBookSize(Context context) {
        numColumns = DeviceUtils.isTablet(context) ? 5 : 3;
        paddingWidth = DeviceUtils.dpToPx(16.0f, context);
        gapWidth = DeviceUtils.dpToPx(12.0f, context);
        padding = DeviceUtils.dpToPx(16.0f, context);
        int screenWidth = DeviceUtils.getScreenWidth(context);
        bookWidth = (screenWidth - paddingWidth * 2 - gapWidth * (numColumns - 1)) / numColumns;
    }
}
