package com.alvevel.business.util;

import android.widget.Toast;

import com.obvalia.utils.AppContext;

/**
 * Makes toasts on the application context, so a caller without an activity at hand can show one.
 * The toast comes back empty and unshown: the caller sets its text and duration and shows it.
 * Call it on the main thread, as Toast needs a looper.
 */
public class ToastMaker {

    public static Toast makeToast() {
        return new Toast(AppContext.getContext());
    }
}
