package app.res.ui;

import com.alvevel.reading.R;

/**
 * View id resource ids that the code of this package names, with the values of the app's R.
 */
public final class IdRes2 {
    public static final int textErrMsg = R.id.textErrMsg;
    public static final int textNetSetting = R.id.textNetSetting;
}
