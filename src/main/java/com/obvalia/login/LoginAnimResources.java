package com.obvalia.login;

import com.alvevel.reading.R;

/**
 * Dialog animation style ids that the guest login code names, with the values of the app's R.
 */
public final class LoginAnimResources {
    public static final int guestDialogAnim = R.style.guestDialogAnim;
}
