package app.common.res;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutRes2 {
    public static final int fragment_webview_lib = R.layout.fragment_webview_lib;
}
