package app.res.ui;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutRes2 {
    public static final int view_load_fail = R.layout.view_load_fail;
}
