package com.obvalia.login;

import com.alvevel.reading.R;

/**
 * Window animation style ids that the code of this package names, with the values of the app's R.
 */
public final class LoginAnimIds {
    public static final int sharedialogAnim = R.style.sharedialogAnim;
}
