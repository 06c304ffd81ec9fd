package app.core2.util

import android.os.Build

/**
 * True on API 27 and below.
 */
val isBelowAndroidPie: Boolean
    get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.P
