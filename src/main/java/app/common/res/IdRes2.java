package app.common.res;

import com.alvevel.reading.R;

/**
 * View id resource ids that the code of this package names, with the values of the app's R.
 */
public final class IdRes2 {
    public static final int imvClose = R.id.imvClose;
    public static final int ivBack = R.id.ivBack;
    public static final int ivCustomRight = R.id.ivCustomRight;
    public static final int ivCustomRight2 = R.id.ivCustomRight2;
    public static final int ivRight = R.id.ivRight;
    public static final int ivRight2 = R.id.ivRight2;
    public static final int navigator = R.id.navigator;
    public static final int pBar = R.id.pBar;
    public static final int rootView = R.id.rootView;
    public static final int vgCustomRight = R.id.vgCustomRight;
    public static final int vgWebViewContainer = R.id.vgWebViewContainer;
    public static final int wvWebPage = R.id.wvWebPage;
}
