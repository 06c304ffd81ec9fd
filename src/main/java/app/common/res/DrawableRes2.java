package app.common.res;

import com.alvevel.reading.R;

/**
 * Drawable resource ids that the code of this package names, with the values of the app's R.
 */
public final class DrawableRes2 {
    public static final int web_icon_share_right_gold = R.drawable.web_icon_share_right_gold;
    public static final int web_nav_back_blue = R.drawable.web_nav_back_blue;
    public static final int web_navi_back_gold = R.drawable.web_navi_back_gold;
    public static final int web_navi_back_white = R.drawable.web_navi_back_white;
    public static final int web_navi_share_right_white = R.drawable.web_navi_share_right_white;
}
