package com.obvalia.utils;

import android.content.Context;

/**
 * The application context (see AppContext).
 */
public class ContextHolder {
    private ContextHolder() {
    }

    public static Context getContext() {
        return AppContext.getContext();
    }
}
