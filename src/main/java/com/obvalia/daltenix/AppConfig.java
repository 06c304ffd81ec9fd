package com.obvalia.daltenix;

import com.alvevel.reading.R;

/**
 * Dimension resource ids that the code of this package names, with the values of the app's R.
 */
public final class AppConfig {
    public static final int play_control_height = R.dimen.play_control_height;

    private AppConfig() {
    }
}
