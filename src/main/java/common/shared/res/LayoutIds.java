package common.shared.res;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutIds {
    public static final int view_alert_experience_get = R.layout.view_alert_experience_get;
    public static final int view_alert_experience_get_vip = R.layout.view_alert_experience_get_vip;
}
