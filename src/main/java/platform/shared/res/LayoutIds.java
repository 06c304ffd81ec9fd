package platform.shared.res;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutIds {
    public static final int growup_view_reward = R.layout.growup_view_reward;
}
