package com.alvevel.network.detection;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutRes2 {
    public static final int pf_net_detection_layout = R.layout.pf_net_detection_layout;
}
