package app.common.res;

import com.alvevel.reading.R;

/**
 * Style resource ids that the code of this package names, with the values of the app's R.
 */
public final class StyleRes {
    public static final int dialogAnim = R.style.dialogAnim;
}
