package app.common.core.base;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutIds {
    public static final int retry_layout = R.layout.retry_layout;
}
