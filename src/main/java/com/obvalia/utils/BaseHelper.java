package com.obvalia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Gives access to the app's main preferences file (the same file as the default preferences).
 */
public class BaseHelper {
    protected final Context context;

    public BaseHelper(Context context) {
        // The application context is kept, so a helper made from an activity does not hold it.
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return getSharedPreferences();
    }

    public SharedPreferences getPrefs() {
        return getSharedPreferences();
    }
}
