package app.core.base;

import com.alvevel.reading.R;

/**
 * Styleable resource ids that the code of this package names, with the values of the app's R.
 */
public final class StyleableIds {
    public static final int[] ArcView = R.styleable.ArcView;
    public static final int ArcView_arcHeight = R.styleable.ArcView_arcHeight;
    public static final int ArcView_bgColor = R.styleable.ArcView_bgColor;
}
