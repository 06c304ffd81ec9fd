package app.pay.util;

import android.content.Context;

/**
 * Where a pay order comes from: the package of the app that places it.
 */
public final class OrderSourceUtils {

    private OrderSourceUtils() {
    }

    public static String getOrderSource(Context context) {
        return context.getPackageName();
    }
}
