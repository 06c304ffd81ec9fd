package app.course.init.ui.screen

import android.view.View

/**
 * Full display width in pixels, not the view's own width.
 */
fun screenWidth(view: View): Int {
    return view.resources.displayMetrics.widthPixels
}
