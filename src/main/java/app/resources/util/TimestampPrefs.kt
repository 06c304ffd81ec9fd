/*
 * Stores a last-seen time per key in shared preferences and checks whether now is more than an
 * interval away from it.
 */
package app.resources.util

import app.core2.HandlerHolder

object TimestampPrefs {

    @JvmStatic
    fun isIntervalExceeded(key: String, interval: Long, now: Long): Boolean {
        // A key that was never saved reads as 0, so any large now exceeds the interval.
        val last = HandlerHolder.provider.sharedPreferences().getLong(key, 0)
        val gap = kotlin.math.abs(now - last)
        return gap > interval
    }

    @JvmStatic
    fun saveTimestamp(key: String, timestamp: Long) {
        val editor = HandlerHolder.provider.sharedPreferences().edit()
        editor.putLong(key, timestamp)
        editor.apply()
    }
}
