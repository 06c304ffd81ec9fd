/*
 * Collects the drawable ids this package uses; each field reads its R entry directly, so removing
 * or renaming one of these drawables breaks compilation here.
 */
package app.base.res;

import com.alvevel.reading.R;

/**
 * Drawable resource ids that the code of this package names, with the values of the app's R.
 */
public final class DrawableRes2 {
    public static final int splash_view_mute = R.drawable.splash_view_mute;
    public static final int splash_view_sound = R.drawable.splash_view_sound;
    /**
     * Nine separate fields, not an array: code that wants these frames in sequence must list them
     * itself.
     */
    public static final int submarine_01 = R.drawable.submarine_01;
    public static final int submarine_02 = R.drawable.submarine_02;
    public static final int submarine_03 = R.drawable.submarine_03;
    public static final int submarine_04 = R.drawable.submarine_04;
    public static final int submarine_05 = R.drawable.submarine_05;
    public static final int submarine_06 = R.drawable.submarine_06;
    public static final int submarine_07 = R.drawable.submarine_07;
    public static final int submarine_08 = R.drawable.submarine_08;
    public static final int submarine_09 = R.drawable.submarine_09;
}
