package app.media.core;

import com.alvevel.reading.R;

/**
 * Colour resource ids that the code of this package names, with the values of the app's R.
 */
public final class ColorRes2 {
    public static final int white_50 = R.color.white_50;
}
