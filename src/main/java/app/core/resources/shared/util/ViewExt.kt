package app.core.resources.shared.util

import android.util.TypedValue
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * dp to whole pixels with the view's display density, rounded to the nearest pixel.
 */
fun dpToPx(view: View, dp: Int): Int {
    return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), view.resources.displayMetrics) + 0.5f).toInt()
}

fun getColor3(view: View, colorRes: Int): Int {
    return ContextCompat.getColor(view.context, colorRes)
}

/**
 * This color with alphaPercent (0..100) as its alpha byte; the color's own alpha is dropped. 50
 * gives 0x7F, and percents outside 0..100 clamp.
 */
fun Int.withAlpha(alphaPercent: Int): Int {
    val alpha = ((alphaPercent / 100f) * 255).toInt().coerceAtLeast(0).coerceAtMost(255)
    return alpha shl 24 or (this and 0x00FFFFFF)
}

/**
 * Hands the measure specs, split into size and mode, to the view's measure function and returns
 * the specs it gives back; null when the view has no measure function.
 */
fun measure(
    view: View,
    function: ((Int, Int, Int, Int) -> Pair<Int, Int>?)?,
    widthMeasureSpec: Int,
    heightMeasureSpec: Int
): Pair<Int, Int>? {
    return function?.invoke(
        MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getMode(widthMeasureSpec),
        MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getMode(heightMeasureSpec)
    )
}

/**
 * Full width, wrapped height, unless given otherwise.
 */
fun newLinearLayoutParamsWithDefaults(
    width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
): LinearLayout.LayoutParams {
    return LinearLayout.LayoutParams(width, height)
}

/**
 * Sets the text color from a color resource. It can only be set: a TextView keeps the color, not
 * the resource it came from.
 */
var TextView.textColorRes: Int
    get() = throw UnsupportedOperationException("textColorRes can only be set")
    set(value) {
        setTextColor(ContextCompat.getColor(context, value))
    }
