/*
 * Shows variant B on every setData call, with no screen check and without the CacheManager.prepare
 * call that SplashAdView2 makes for pads. Inherited view lookups go through this class's own
 * per-id findViewById cache.
 */
package com.obvalia.widget.splash.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import lib.common.widget.splash.model.SplashModel

class SplashAdViewForPad @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : AbstractSplashAdView(context, attrs) {

    override fun setData(splashModel: SplashModel) {
        splashModel.showVariantB()
    }

    private var viewCache: HashMap<Int, View>? = null
    override fun findCachedView(id: Int): View? = (viewCache
            ?: HashMap<Int, View>().also {
                viewCache = it
            })[id]
            ?: kotlin.run {
                findViewById<View>(id)
            }?.also {
                viewCache!![id] = it
            }


}
