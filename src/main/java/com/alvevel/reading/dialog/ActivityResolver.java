package com.alvevel.reading.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Finds the Activity behind a Context: the context itself, or the first Activity met walking down
 * its ContextWrapper base contexts. Null when there is none (an application or service context).
 */
public class ActivityResolver {

    private ActivityResolver() {
    }

    public static Activity resolve(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }

    public static Activity resolveActivity(Context context) {
        return resolve(context);
    }

    public static Activity getActivity(Context context) {
        return resolve(context);
    }

    public static Activity findActivity(Context context) {
        return resolve(context);
    }

    public static Activity fromContext(Context context) {
        return resolve(context);
    }
}
