package app.base.res;

import com.alvevel.reading.R;

/**
 * Animation resource ids that the code of this package names, with the values of the app's R.
 */
public final class AnimRes {
    public static final int base_slide_right_out = R.anim.base_slide_right_out;
}
