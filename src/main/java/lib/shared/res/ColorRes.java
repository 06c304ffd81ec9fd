package lib.shared.res;

import com.alvevel.reading.R;

/**
 * Colour resource ids that the code of this package names, with the values of the app's R.
 */
public final class ColorRes {
    public static final int bg_32D1ff = R.color.bg_32D1ff;
}
