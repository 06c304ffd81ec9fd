package app.base.common.lib.util

import android.content.Context
import app.util.DeviceUtils

/**
 * The go-to-score dialog's five-star button ("五星好评"): sends the user to the app market's
 * comment page for this app.
 */
object ExposureLogger {

    /**
     * Opens the market's comment page for this package; where no market handles it, its details
     * page, and nothing when no app can show that either.
     */
    @JvmStatic
    fun report(context: Context) {
        DeviceUtils.rateApp(context)
    }
}
