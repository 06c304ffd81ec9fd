package app.base.res;

import com.alvevel.reading.R;

/**
 * Style resource ids that the code of this package names, with the values of the app's R.
 */
public final class StyleRes {
    public static final int[] PictureView = R.styleable.PictureView;
    public static final int PictureView_square = R.styleable.PictureView_square;
    public static final int PullToRefresh_ptrHeaderBackground = R.styleable.PullToRefresh_ptrHeaderBackground;
}
