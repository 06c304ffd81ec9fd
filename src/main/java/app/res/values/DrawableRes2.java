package app.res.values;

import com.alvevel.reading.R;

/**
 * Drawable resource ids that the code of this package names, with the values of the app's R.
 */
public final class DrawableRes2 {
    public static final int item_sheet_selector = R.drawable.item_sheet_selector;
    public static final int item_sheet_selector_night = R.drawable.item_sheet_selector_night;
    public static final int loading = R.drawable.loading;
    public static final int sheet_bg = R.drawable.sheet_bg;
    public static final int sheet_bg_night = R.drawable.sheet_bg_night;
}
