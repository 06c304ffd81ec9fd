package app.pkg.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts for the vendor account screens, shown with the caller's context and duration.
 */
public class ToastHelper {

    /**
     * duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG. Nothing is shown without a context or
     * without text.
     */
    public static void show(Context context, CharSequence text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }
}
