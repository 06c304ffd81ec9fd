package app.support.res;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutIds {
    public static final int growup_pgc_dub_item = R.layout.growup_pgc_dub_item;
    public static final int growup_pgc_tip_dlg = R.layout.growup_pgc_tip_dlg;
}
