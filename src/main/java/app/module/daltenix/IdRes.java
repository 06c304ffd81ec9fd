package app.module.daltenix;

import com.alvevel.reading.R;

/**
 * View id resource ids that the code of this package names, with the values of the app's R.
 */
public final class IdRes {
    public static final int adBottomAction = R.id.adBottomAction;
    public static final int adBottomVip = R.id.adBottomVip;
    public static final int adVipAction = R.id.adVipAction;
    public static final int adVipPrompt = R.id.adVipPrompt;
    public static final int tvButtonText = R.id.tvButtonText;
}
