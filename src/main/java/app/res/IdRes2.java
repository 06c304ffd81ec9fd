package app.res;

import com.alvevel.reading.R;

/**
 * View id resource ids that the code of this package names, with the values of the app's R.
 */
public final class IdRes2 {
    public static final int rootView = R.id.rootView;
}
