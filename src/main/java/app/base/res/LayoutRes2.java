package app.base.res;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutRes2 {
    public static final int view_alert_dlg = R.layout.view_alert_dlg;
    public static final int view_edit_sheet_item = R.layout.view_edit_sheet_item;
    public static final int view_select_sheet_lib = R.layout.view_select_sheet_lib;
    public static final int view_splash_pad_horizontal = R.layout.view_splash_pad_horizontal;
    public static final int view_splash_vertical = R.layout.view_splash_vertical;
}
