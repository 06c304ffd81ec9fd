package app.module.daltenix;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutRes {
    public static final int bottom_advertise_view = R.layout.bottom_advertise_view;
}
