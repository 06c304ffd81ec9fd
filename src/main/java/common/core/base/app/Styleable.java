package common.core.base.app;

import com.alvevel.reading.R;

/**
 * Styleable attribute arrays that the code of this package names, with the values of the app's R.
 */
public final class Styleable {
    public static final int[] PullToRefresh = R.styleable.PullToRefresh;

    private Styleable() {
    }
}
