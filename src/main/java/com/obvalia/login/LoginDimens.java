package com.obvalia.login;

import com.alvevel.reading.R;

/**
 * Dimension resource ids that the code of this package names, with the values of the app's R.
 */
public final class LoginDimens {
    public static final int bottom_bar_height = R.dimen.bottom_bar_height;
}
