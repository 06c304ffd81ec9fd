package com.obvalia.daltenix;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class Layouts {
    public static final int ad_score_dlg = R.layout.ad_score_dlg;
}
