package com.alvevel.business.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

/**
 * Builds rectangle backgrounds in code: filled or outlined, with rounded corners. Radii and
 * widths are in pixels. Colors are strings in a form Color.parseColor accepts ("#RRGGBB" or
 * "#AARRGGBB"); an unknown form makes it throw IllegalArgumentException. An empty or null color
 * string leaves that color unset (transparent).
 */
public class DrawableFactory {

    /**
     * A rectangle filled with color, all four corners rounded by radius.
     */
    public static GradientDrawable createRoundedDrawable(int radius, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        if (!TextUtils.isEmpty(color)) {
            drawable.setColor(Color.parseColor(color));
        }
        return drawable;
    }

    /**
     * Same as createRoundedDrawable.
     */
    public static GradientDrawable createRoundDrawable(float radius, String color) {
        return createRoundedDrawable(Math.round(radius), color);
    }

    /**
     * Same as createRoundedDrawable.
     */
    public static GradientDrawable createRoundRectDrawable(float radius, String color) {
        return createRoundedDrawable(Math.round(radius), color);
    }

    /**
     * A filled rectangle with its own radius per corner. radii holds 8 values, an x and y radius
     * for each corner in the order top-left, top-right, bottom-right, bottom-left.
     */
    public static GradientDrawable createCornerRadiiDrawable(float[] radii, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(radii);
        if (!TextUtils.isEmpty(color)) {
            drawable.setColor(Color.parseColor(color));
        }
        return drawable;
    }

    /**
     * A rounded rectangle filled with fillColor and bordered by a strokeWidth line of strokeColor.
     */
    public static GradientDrawable createBorderedDrawable(int radius, int strokeWidth, String strokeColor,
                                                          String fillColor) {
        GradientDrawable drawable = createRoundedDrawable(radius, fillColor);
        if (!TextUtils.isEmpty(strokeColor)) {
            drawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
        }
        return drawable;
    }

    /**
     * An outline only: a rounded rectangle with a strokeWidth line of color and no fill.
     */
    public static GradientDrawable createStrokeDrawable(int radius, String color, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(Color.TRANSPARENT);
        if (!TextUtils.isEmpty(color)) {
            drawable.setStroke(strokeWidth, Color.parseColor(color));
        }
        return drawable;
    }

    /**
     * Same as createStrokeDrawable, with the color given as a color int.
     */
    public static GradientDrawable createStrokeColorDrawable(int radius, int color, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(strokeWidth, color);
        return drawable;
    }

    /**
     * Same as createStrokeDrawable: an outline of color, strokeWidth wide, with no fill.
     */
    public static GradientDrawable createDrawable(int radius, String color, int strokeWidth) {
        return createStrokeDrawable(radius, color, strokeWidth);
    }
}
