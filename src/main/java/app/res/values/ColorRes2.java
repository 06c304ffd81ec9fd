package app.res.values;

import com.alvevel.reading.R;

/**
 * Colour resource ids that the code of this package names, with the values of the app's R.
 */
public final class ColorRes2 {
    public static final int dark_50 = R.color.dark_50;
    public static final int divide_line_day = R.color.divide_line_day;
    public static final int gray_80 = R.color.gray_80;
}
