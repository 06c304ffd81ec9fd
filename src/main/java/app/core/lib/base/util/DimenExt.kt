package app.core.lib.base.util

import android.content.Context
import android.util.TypedValue

/**
 * dp to whole pixels with this context's display density, rounded to the nearest pixel.
 */
fun Context.dp2px(dp: Int): Int {
    return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics) + 0.5f).toInt()
}
