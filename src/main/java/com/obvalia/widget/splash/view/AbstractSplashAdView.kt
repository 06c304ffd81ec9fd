/*
 * Inflates the splash_ad2 layout into itself, sets the foreground picture to center-crop and, on
 * large screens, resizes the logo width. Child views are reached through findCachedView, which
 * memoizes findViewById results per id. Subclasses override setData to choose a presentation.
 */
package com.obvalia.widget.splash.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.DeviceUtils
import cn.cydevex.ui.widget.PictureView
import lib.common.widget.WidgetIds
import lib.common.widget.WidgetLayouts
import lib.common.widget.image.PictureBinder
import lib.common.widget.splash.model.SplashModel

open class AbstractSplashAdView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    init {
        inflate(context, WidgetLayouts.splash_ad2, this)
        ivFg.setPictureScaleType(ImageView.ScaleType.CENTER_CROP)
        when (context.getScreenConf()) {
            in DeviceType.FOR_PAD..DeviceType.FOR_PAD_LANDSPACE -> {
                (findCachedView(WidgetIds.ivSplashLogo) as ImageView).layoutParams?.width =
                        (DeviceUtils.getShortSide(context) / 1536f * 387).toInt()
            }
        }

    }

    // 缓存 findViewById 的结果
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Creates the map on first use. Ids whose lookup returns null are not stored, so they are
     * searched again on every call.
     */
    open fun findCachedView(id: Int): View? = (viewCache
            ?: HashMap<Int, View>().also {
                viewCache = it
            })[id]
            ?: kotlin.run {
                findViewById<View>(id)
            }?.also {
                viewCache!![id] = it
            }

    val ivFg
        get() = findCachedView(WidgetIds.ivSplashFg) as PictureView

    val skip
        get() = findCachedView(WidgetIds.tvSkip) as TextView

    var model: String? = null

    open fun setData(splashModel: SplashModel) {
        // A null model leaves ivFg unchanged.
        model?.let {
            PictureBinder.bindPicture(ivFg, it)
        }
    }
}
