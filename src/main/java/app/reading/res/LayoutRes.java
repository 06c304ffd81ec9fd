package app.reading.res;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutRes {
    public static final int dlg_level_upgrade = R.layout.dlg_level_upgrade;
}
