package com.obvalia.utils;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class Layouts {
    public static final int view_toast = R.layout.view_toast;
}
