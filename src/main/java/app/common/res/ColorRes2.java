package app.common.res;

import com.alvevel.reading.R;

/**
 * Colour resource ids that the code of this package names, with the values of the app's R.
 */
public final class ColorRes2 {
    public static final int bg_33 = R.color.bg_33;
    public static final int bg_FBEBCD = R.color.bg_FBEBCD;
    public static final int bg_FFC66A = R.color.bg_FFC66A;
    public static final int bg_navbar_blue = R.color.bg_navbar_blue;
    public static final int blue = R.color.blue;
    public static final int title_532C00 = R.color.title_532C00;
    public static final int white = R.color.white;
}
