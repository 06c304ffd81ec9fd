package lib.common.core.ext.screen

import android.view.View

/**
 * Full display width in pixels from the view's display metrics, not the view's own width.
 */
fun screenWidthOf(view: View): Int {
    return view.resources.displayMetrics.widthPixels
}
