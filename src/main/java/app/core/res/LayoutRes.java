package app.core.res;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutRes {
    public static final int growup_elect_more = R.layout.growup_elect_more;
    public static final int growup_pgc_keep_dialog = R.layout.growup_pgc_keep_dialog;
    public static final int growup_pgc_scroll_guide_dialog = R.layout.growup_pgc_scroll_guide_dialog;
    public static final int growup_view_item_friend_pgc = R.layout.growup_view_item_friend_pgc;
}
