package app.res.values;

import com.alvevel.reading.R;

/**
 * Colour resource ids that the code of this package names, with the values of the app's R.
 */
public final class ColorRes {
    public static final int bg_FBEBCD = R.color.bg_FBEBCD;
    public static final int bg_FFC66A = R.color.bg_FFC66A;
    public static final int bg_navbar_blue = R.color.bg_navbar_blue;
}
