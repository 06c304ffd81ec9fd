/*
 * Computes the guide's third highlight area below the title's root layout and stores it in
 * HomeGuideLocationManager. It runs after HomeTitleGuideDelay has set the second area, and reads
 * that object's expanded and alternate flags and its view. All sizes are fractions of the width it
 * is given, with separate ratios for the expanded case.
 */
package com.alvevel.reading.app.pbook.homeview;

import android.graphics.RectF;

import com.alvevel.ui.guide.HomeGuideLocationManager;
import app.util.DeviceUtils;

class HomeTitleGuideRect implements Runnable {
    final HomeTitleGuideDelay delay;
    final int width;
    final boolean landscape;
    final int sideMargin;
    final int topMargin;

    HomeTitleGuideRect(HomeTitleGuideDelay delay, int width, boolean landscape, int sideMargin, int topMargin) {
        this.delay = delay;
        this.width = width;
        this.landscape = landscape;
        this.sideMargin = sideMargin;
        this.topMargin = topMargin;
    }

    @Override
    public void run() {
        // Example, non-expanded with width 1000: offset 5, elevation 58, box 266 wide and
        // (int)(266 * 1.18) = 313 tall, left edge 58.
        int startOffset = (int)(width * 0.0053333333f);
        int elevation = (int)(width * 0.058666665f);
        int shrinkW = (int)(width * 0.26666668f);
        int shrinkH = (int)(shrinkW * 1.18f);
        int side = elevation;

        if (delay.expanded) {
            // Expanded with width 1000: offset (int)2.6 = 2, elevation 22 when alternate is set or
            // 39 otherwise, box 195 by 230.
            startOffset = (int)(width * (3f / 1152f));
            elevation = (int)(delay.alternate ? width * 0.022135416f : width * 0.0390625f);
            // In landscape the left edge adds the side margin and 10dp to the elevation.
            side = landscape
                    ? sideMargin + DeviceUtils.dpToPx(10f, delay.homeTitleView.getContext())
                    + elevation
                    : elevation;
            shrinkW = (int)(width * 0.1953125f);
            shrinkH = (int)(width * 0.23046875f);
        }

        int[] loc = new int[2];
        delay.homeTitleView.rootLayout.getLocationOnScreen(loc);
        // The top sits just under the root layout on screen, pushed down by the top margin and the
        // start offset.
        int top = loc[1] + delay.homeTitleView.rootLayout.getHeight()
                + topMargin + startOffset;
        // The left edge is the absolute value side, not offset by the root layout's screen x.
        RectF rect = new RectF(side, top,
                side + shrinkW, top + shrinkH);
        HomeGuideLocationManager.Companion.getInstance().setThirdArea(rect);
    }
}
