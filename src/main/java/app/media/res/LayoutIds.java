package app.media.res;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutIds {
    public static final int drag_view_layout = R.layout.drag_view_layout;
}
