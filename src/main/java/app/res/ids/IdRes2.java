package app.res.ids;

import com.alvevel.reading.R;

/**
 * View id resource ids that the code of this package names, with the values of the app's R.
 */
public final class IdRes2 {
    public static final int id_stickynavlayout_indicator = R.id.id_stickynavlayout_indicator;
    public static final int id_stickynavlayout_innerscrollview = R.id.id_stickynavlayout_innerscrollview;
    public static final int id_stickynavlayout_topview = R.id.id_stickynavlayout_topview;
    public static final int id_stickynavlayout_viewpager = R.id.id_stickynavlayout_viewpager;
}
