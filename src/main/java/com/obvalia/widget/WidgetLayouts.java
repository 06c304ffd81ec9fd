package com.obvalia.widget;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class WidgetLayouts {
    public static final int widget_retry_layout = R.layout.widget_retry_layout;
    public static final int widget_view_err = R.layout.widget_view_err;
}
