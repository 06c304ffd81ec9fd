package app.common.res;

import com.alvevel.reading.R;

/**
 * Colour resource ids that the code of this package names, with the values of the app's R.
 */
public final class ColorRes {
    public static final int blue_new = R.color.blue_new;
}
