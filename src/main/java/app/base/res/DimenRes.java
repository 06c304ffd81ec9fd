package app.base.res;

import com.alvevel.reading.R;

/**
 * Dimension resource ids that the code of this package names, with the values of the app's R.
 */
public final class DimenRes {
    public static final int space_144 = R.dimen.space_144;
    public static final int space_30 = R.dimen.space_30;
    public static final int space_33 = R.dimen.space_33;
    public static final int space_40 = R.dimen.space_40;
    public static final int space_43 = R.dimen.space_43;
}
