/*
 * Hands out the application Context by calling AppContext.getContext, with no caching of its own.
 */
package com.obvalia.gop.util;

import android.content.Context;

import com.obvalia.utils.AppContext;

/**
 * The application context (see AppContext).
 */
public class AppContextHolder {
    private AppContextHolder() {
    }

    public static Context getContext() {
        return AppContext.getContext();
    }
}
