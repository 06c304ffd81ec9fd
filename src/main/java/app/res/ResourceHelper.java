/*
 * Wraps Resources lookups of colors, dimensions and drawables with API-level branches and null
 * handling, and builds a drawable URI string from a resource id.
 */
package app.res;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;

public class ResourceHelper {

    /**
     * A null context returns 0, which is a fully transparent color. From API 23 the overload that
     * takes a theme is used, with a null theme.
     */
    public static int getColor2(Context context, int drawableResId) {
        if (context == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getResources().getColor(drawableResId, null);
        } else {
            return context.getResources().getColor(drawableResId);
        }
    }

    public static float getDimension2(Context context, @DimenRes int dimenResId) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDimension(dimenResId);
    }


    public static Drawable getDrawable2(Context context, @DrawableRes int drawableResId) {
        // Any Throwable, including one from a null context or a missing resource, is swallowed and
        // null is returned.
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                return context.getResources().getDrawable(drawableResId, null);
            } else {
                return context.getResources().getDrawable(drawableResId);
            }
        } catch (Throwable e) {
        }
        return null;
    }

    public static String drawableUri(@DrawableRes int res) {
        return "drawable://" + res;
    }
}
