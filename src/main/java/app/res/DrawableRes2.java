package app.res;

import com.alvevel.reading.R;

/**
 * Drawable resource ids that the code of this package names, with the values of the app's R.
 */
public final class DrawableRes2 {
    public static final int ic_check = R.drawable.ic_check;
}
