/*
 * Gives any view the display width in pixels, taken from its resources.
 */
package app.ui.screen

import android.view.View

val View.screenWidth: Int
    get() = resources.displayMetrics.widthPixels
