/*
 * Computes shared sizes for two-column cards once, when each holder is built: the column width, a
 * cover height at a 165:123 width-to-height ratio, and a text width.
 */
package com.alvevel.reading.app.homepage.holders

import android.view.View
import com.alvevel.business.refresh.BaseViewHolder
import com.obvalia.utils.AppContext
import app.util.DeviceUtils

abstract class SizedHpHolder<T>(hpView: View) : BaseViewHolder<T>(hpView) {

    private val itemWidth: Int
    val coverHeight: Int
    val textWidth: Int

    init {
        val context = AppContext.get()
        // Example: a landscape side of 1080px at 3x density gives (1080 − 132) / 2 = 474. Then the
        // cover is 474 × 123 / 165 = 353 (integer division), and the text width is 474 − 60 = 414.
        itemWidth = (DeviceUtils.getLandscapeSide(context) - DeviceUtils.dpToPx(44f, context)) / 2
        coverHeight = itemWidth * 123 / 165
        textWidth = itemWidth - DeviceUtils.dpToPx(20f, context)
    }
}
