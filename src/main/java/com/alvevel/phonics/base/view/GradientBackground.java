/*
 * GradientDrawable that defaults to a left-to-right gradient; its setters write start and end
 * colors into one two-slot array before passing it to setColors. Using the same color at both ends
 * gives a solid fill.
 */
package com.alvevel.phonics.base.view;

import android.graphics.drawable.GradientDrawable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GradientBackground extends GradientDrawable {

    @NotNull
    private int[] colors = new int[]{0,0};

    public GradientBackground() {
        this.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
    }

    public GradientBackground(int color, int cornerRadius) {
        this.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        this.setGradientColors(color, color);
        this.setCornerRadius(cornerRadius);
    }

    /**
     * Sets only the orientation; no colors are applied until a setter runs.
     */
    public GradientBackground(@Nullable GradientDrawable.Orientation orientation) {
        super();
        this.setOrientation(orientation);
    }

    public final void setSingleColor(int color) {
        this.colors[0] = color;
        this.colors[1] = color;
        this.setColors(this.colors);
    }

    public final void setGradientColors(int colorStart, int colorEnd) {
        this.colors[0] = colorStart;
        this.colors[1] = colorEnd;
        this.setColors(this.colors);
    }
}
