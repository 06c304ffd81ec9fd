/*
 * Computes final pixel sizes once per instance from the screen's short side; the fragment applies
 * the grid spacing and the adapter the cell and header sizes.
 */
package com.obvalia.daltenix.talentshow.ui;

import app.util.DeviceUtils;
import com.obvalia.utils.AppContext;

public class TalentShowSizes {
    public final int gridSpacing;
    public final int itemPaddingX;
    public final int itemPaddingY;
    public final int coverWidth;
    public final int followWidth;

    public final int headerPadding;
    public final int decorationWidth;

    {
        // sizes are scaled from a 750px-wide layout
        int screenWidth = DeviceUtils.getShortSide(AppContext.getContext());
        float scale = screenWidth / 750.0f;
        gridSpacing = (int) (18 * scale);
        itemPaddingX = (int) (32 * scale);
        itemPaddingY = (int) (48 * scale);
        coverWidth = (int) (240 * scale);
        followWidth = coverWidth;

        // With a short side of 1080: scale 1.44, gridSpacing 25, integer (1080 - 50) / 2 = 515,
        // times 0.045 truncates to 23.
        headerPadding = (int) (((screenWidth - gridSpacing * 2) / 2) * 0.045);
        decorationWidth = (screenWidth - gridSpacing * 2 - headerPadding * 2 - DeviceUtils.dpToPx(130, AppContext.getContext())) / 2;
    }
}
