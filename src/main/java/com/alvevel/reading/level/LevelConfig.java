package com.alvevel.reading.level;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Sizes of a book grid for the current screen, scaled from a 750-unit design width measured on
 * the screen's landscape side: large screens get 3 columns in portrait and 4 in landscape, other
 * screens 2 and 3. Build a new one after a configuration change.
 */
public class LevelConfig {

    public final int columnCount;
    /** Left and right padding of the grid. */
    public final int horizontalPadding;
    /** Gap between two columns. */
    public final int horizontalSpacing;
    /** Gap between two rows. */
    public final int verticalSpacing;
    /** Width of one cell. */
    public final int itemWidth;

    public LevelConfig(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Configuration configuration = context.getResources().getConfiguration();
        int landscapeSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        boolean portrait = configuration.orientation != Configuration.ORIENTATION_LANDSCAPE;
        boolean largeScreen = (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        if (largeScreen) {
            columnCount = portrait ? 3 : 4;
        } else {
            columnCount = portrait ? 2 : 3;
        }
        // Pixels per design unit; a landscape side of 1500 gives 2.
        float k = landscapeSide / 750f;
        horizontalPadding = (int) (k * 42);
        horizontalSpacing = (int) (k * 32);
        verticalSpacing = (int) (k * 32);
        int width = portrait ? Math.min(metrics.widthPixels, metrics.heightPixels) : landscapeSide;
        itemWidth = (width - horizontalPadding * 2 - horizontalSpacing * (columnCount - 1)) / columnCount;
    }
}
