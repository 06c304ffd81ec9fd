/*
 * Base for grid holders sized from the device's landscape side: three items share that width after
 * 104dp is taken off, and subclasses add their own height below the cover through getExtraHeight.
 */
package com.alvevel.reading.app.homepage.holders.ad

import android.content.Context
import android.view.View
import app.util.DeviceUtils
import com.alvevel.business.refresh.BaseViewHolder
import com.obvalia.utils.AppContext

abstract class GridItemHolder<T>(hpView: View) : BaseViewHolder<T>(hpView) {

    private val context: Context = AppContext.getContext()
    val gridPadding = dpToPx(5f)
    val itemWidth = (DeviceUtils.getLandscapeSide(context) - dpToPx(104f)) / 3
    /**
     * The cover keeps a 307:229 ratio, so an itemWidth of 307px gives a 229px cover.
     */
    private val coverHeight = itemWidth * 229 / 307
    private val titleHeight = itemWidth - dpToPx(42f)

    open fun calculateHeight(): Int {
        return coverHeight + getExtraHeight(titleHeight)
    }


    protected abstract fun getExtraHeight(titleHeight: Int): Int

    companion object DpHelper {
        fun dpToPx(pxValue: Float): Int {
            return DeviceUtils.dpToPx(pxValue, AppContext.getContext())
        }
    }


}
