package ui.kit.res;

import com.alvevel.reading.R;

/**
 * Drawable resource ids that the code of this package names, with the values of the app's R.
 */
public final class DrawableRes {
    public static final int web_full_screen_close = R.drawable.web_full_screen_close;
    public static final int web_icon_share_right = R.drawable.web_icon_share_right;
    public static final int web_nav_back_blue = R.drawable.web_nav_back_blue;
}
