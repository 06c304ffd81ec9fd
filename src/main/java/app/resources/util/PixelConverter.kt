package app.resources.util

import android.content.Context

/**
 * dp to pixels for the current display, rounded to the nearest pixel: 10 dp at density 2.75 gives
 * 28 px.
 */
object PixelConverter {

    @JvmStatic
    fun toPixels(dp: Int, context: Context): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
