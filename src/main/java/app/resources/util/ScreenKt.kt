/*
 * Reports the current display width in pixels for any Context.
 */
package app.resources.util

import android.content.Context

fun Context.screenWidth(): Int {
    return resources.displayMetrics.widthPixels
}
