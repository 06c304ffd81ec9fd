package com.obvalia.utils;

import android.content.Context;

/**
 * The application context (see AppContext).
 */
public class ContextUtil {
    private ContextUtil() {
    }

    public static Context getContext() {
        return AppContext.getContext();
    }
}
