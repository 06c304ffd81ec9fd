package lib.common.widget;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class WidgetLayouts {
    public static final int splash_ad2 = R.layout.splash_ad2;
}
