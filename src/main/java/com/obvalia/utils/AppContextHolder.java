package com.obvalia.utils;

import android.content.Context;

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
