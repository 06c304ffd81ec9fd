package lib.common.core.base.util

import android.content.Context

/**
 * Display width in pixels for the current configuration, so it changes on rotation.
 */
fun screenWidth(context: Context): Int {
    return context.resources.displayMetrics.widthPixels
}

/**
 * This string, or the default when it is null or empty. Whitespace such as " " is kept.
 */
fun String?.stringOrDefault(defaultValue: String): String {
    return if (this == null || this == "") defaultValue else this
}
