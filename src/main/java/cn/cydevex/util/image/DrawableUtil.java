package cn.cydevex.util.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Drawable helpers.
 */
public class DrawableUtil {

    /** The drawable resource resId in the context's theme; null when it cannot be loaded. */
    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
