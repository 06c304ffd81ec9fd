package app.core.res;

import com.alvevel.reading.R;

/**
 * Animation resource ids that the code of this package names, with the values of the app's R.
 */
public final class AnimationRes {
    public static final int pop_more = R.anim.pop_more;
}
