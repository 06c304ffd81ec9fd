package app.drawables;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutIds {
    public static final int activity_commodity_list = R.layout.activity_commodity_list;
    public static final int box_opend_notice_alert = R.layout.box_opend_notice_alert;
    public static final int header_commodity_list_activity = R.layout.header_commodity_list_activity;
}
