/*
 * Base for homepage holders that respond to changes in visibility. onExposureChanged receives the
 * visible ratio and the placement.
 */
package com.alvevel.reading.app.homepage.holders

import android.view.View
import com.alvevel.business.refresh.BaseViewHolder
import ad.exposure.Placement

abstract class ExposureHolder<T>(hpView: View) : BaseViewHolder<T>(hpView) {
    abstract fun onExposureChanged(ratio: Float, area: Placement)
}
