package app.res.values;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutRes2 {
    public static final int activity_webview_lib = R.layout.activity_webview_lib;
    public static final int view_action_sheet = R.layout.view_action_sheet;
    public static final int view_action_sheet_item = R.layout.view_action_sheet_item;
    public static final int view_edit_sheet = R.layout.view_edit_sheet;
    public static final int view_edit_sheet_item = R.layout.view_edit_sheet_item;
    public static final int view_navigation_bar_lib = R.layout.view_navigation_bar_lib;
    public static final int view_progress_hud = R.layout.view_progress_hud;
}
