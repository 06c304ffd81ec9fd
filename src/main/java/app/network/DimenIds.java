package app.network;

import com.alvevel.reading.R;

/**
 * Dimension resource ids that the code of this package names, with the values of the app's R.
 */
public final class DimenIds {
    public static final int bar_height = R.dimen.bar_height;
}
