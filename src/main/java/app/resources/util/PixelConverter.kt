package app.resources.util

import android.content.Context

/**
 * dp to whole pixels with the context's display density (SizeCache keeps the results per density).
 */
object PixelConverter {

    /**
     * Rounded to the nearest pixel: at density 2.625, 16dp gives 42px.
     */
    @JvmStatic
    fun toPixels(dp: Int, context: Context): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
