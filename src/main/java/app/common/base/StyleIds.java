package app.common.base;

import com.alvevel.reading.R;

/**
 * Style resource ids that the code of this package names, with the values of the app's R.
 */
public final class StyleIds {
    public static final int sharedialogAnim = R.style.sharedialogAnim;
}
