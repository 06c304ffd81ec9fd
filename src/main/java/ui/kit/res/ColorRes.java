package ui.kit.res;

import com.alvevel.reading.R;

/**
 * Colour resource ids that the code of this package names, with the values of the app's R.
 */
public final class ColorRes {
    public static final int bg_33 = R.color.bg_33;
}
