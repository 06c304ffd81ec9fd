package com.alvevel.network.detection;

import com.alvevel.reading.R;

/**
 * View id resource ids that the code of this package names, with the values of the app's R.
 */
public final class IdRes2 {
    public static final int btnCopy = R.id.btnCopy;
    public static final int btnRecheck = R.id.btnRecheck;
    public static final int btnRoot = R.id.btnRoot;
    public static final int btnShare = R.id.btnShare;
    public static final int progress = R.id.progress;
    public static final int scrollView = R.id.scrollView;
    public static final int tvResult = R.id.tvResult;
}
