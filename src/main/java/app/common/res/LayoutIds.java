package app.common.res;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutIds {
    public static final int view_item_commodity_buy = R.layout.view_item_commodity_buy;
}
