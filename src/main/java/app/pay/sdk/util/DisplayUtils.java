package app.pay.sdk.util;

import android.content.Context;

/**
 * dp to pixel conversion for the pay screens, rounded to the nearest pixel: 20 dp at density 3
 * gives 60 px.
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }
}
