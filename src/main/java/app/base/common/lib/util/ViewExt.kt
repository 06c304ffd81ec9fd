package app.base.common.lib.util

import android.util.TypedValue
import android.view.View

/**
 * One listener for all the views; it tells them apart by the view it receives.
 */
fun setViewsOnClickListener(listener: View.OnClickListener, vararg views: View?) {
    for (view in views) {
        view?.setOnClickListener(listener)
    }
}

/**
 * dp to pixels with the view's display density, unrounded.
 */
fun View.dpToPxFloat(dp: Int): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics)
}
