/*
 * Gives this package its layout ids, each read from R.layout when the class is first used. The
 * fields are kept in name order.
 */
package app.core2;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutRes2 {
    public static final int book_view = R.layout.book_view;
    public static final int common_dlg = R.layout.common_dlg;
    public static final int dlg_base_layout = R.layout.dlg_base_layout;
    public static final int dlg_user_logoff_hint = R.layout.dlg_user_logoff_hint;
    public static final int dlg_user_logoff_not_pass = R.layout.dlg_user_logoff_not_pass;
    public static final int dlg_user_pricacy = R.layout.dlg_user_pricacy;
    public static final int go_to_score = R.layout.go_to_score;
    public static final int layout_course_guide = R.layout.layout_course_guide;
    public static final int layout_course_guide_kid_info = R.layout.layout_course_guide_kid_info;
    public static final int view_err = R.layout.view_err;
    /**
     * This id is distinct from daltenix_view_navigation_bar and navigator_bar_view in
     * app.network.LayoutIds, because each resource name has an id of its own.
     */
    public static final int view_navigation_bar = R.layout.view_navigation_bar;
    /**
     * The same resource, and so the same id, as view_search_bar in app.network.LayoutIds.
     */
    public static final int view_search_bar = R.layout.view_search_bar;
    public static final int view_waiting_dialog = R.layout.view_waiting_dialog;
}
