package app.res.values;

import com.alvevel.reading.R;

/**
 * Dimension resource ids that the code of this package names, with the values of the app's R.
 */
public final class DimenRes {
    public static final int height_48 = R.dimen.height_48;
}
