/*
 * Picks the splash presentation at setData time from the current screen configuration. Phones get
 * showVariantA, landscape pads showVariantB and portrait pads showVariantC, and both pad branches
 * call CacheManager.prepare first.
 */
package com.obvalia.widget.splash.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.picture.CacheManager
import app.picture.RemotePicture
import lib.common.widget.splash.model.SplashModel

class SplashAdView2 @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : AbstractSplashAdView(context, attrs) {

    override fun setData(splashModel: SplashModel) {
        when (context.getScreenConf()) {
            DeviceType.FOR_PHONE -> {
                splashModel.showVariantA()
            }
            DeviceType.FOR_PAD_LANDSPACE -> {
                CacheManager.prepare()
                RemotePicture.ImageType.kOrdinaryUri.also {
                    splashModel.showVariantB()
                }
            }
            DeviceType.FOR_PAD -> {
                CacheManager.prepare()
                RemotePicture.ImageType.kOrdinaryUri.also {
                    splashModel.showVariantC()
                }
            }
        }
    }

    /**
     * Separate from the parent's private map. Because findCachedView is overridden, the inherited
     * ivFg and skip getters and the parent's init all look views up through this map.
     */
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
