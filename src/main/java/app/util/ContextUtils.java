package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Finds the activity behind a context (views and dialogs often hold a ContextWrapper around it)
 * and tells whether an activity can still be used for UI.
 */
public class ContextUtils {
    private ContextUtils() {
    }

    /**
     * Follows the ContextWrapper chain to the first Activity; null if there is none.
     */
    public static Activity getActivity(Context context) {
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

    public static Activity findActivity(Context context) {
        return getActivity(context);
    }

    public static Activity unwrap(Context context) {
        return getActivity(context);
    }

    /**
     * The activity behind a themed wrapper (such as a dialog's context).
     */
    public static Activity createThemedContext(Context context) {
        return getActivity(context);
    }

    /**
     * True when there is no activity behind the context, or it is finishing or destroyed.
     */
    public static boolean isDestroyed(Context context) {
        Activity activity = getActivity(context);
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isDestroy(Context context) {
        return isDestroyed(context);
    }

    public static boolean isActivityDestroyed(Context context) {
        return isDestroyed(context);
    }

    public static boolean isActivityUnavailable(Context context) {
        return isDestroyed(context);
    }

    public static boolean isActivityInvalid(Context context) {
        return isDestroyed(context);
    }
}
