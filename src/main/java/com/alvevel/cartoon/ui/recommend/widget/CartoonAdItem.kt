/*
 * Inflates an ad card layout into this view and resizes the card's root child differently for
 * tablets and phones. On tablets the card is the long side minus 64dp wide, left-anchored with a
 * 32dp margin. On phones it is the short side wide and pinned to the bottom. bindAd sets the ad
 * image's aspect ratio before loading the image.
 */
package com.alvevel.cartoon.ui.recommend.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alvevel.business.app.AppInstance
import app.res3.DrawableIds
import app.res3.LayoutId
import app.res3.ViewIds
import app.util.DeviceUtils
import com.obvalia.utils.DisplayUtils

class CartoonAdItem @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attributes, defStyle) {

    init {
        // Inflating with this as root adds the layout as a child, so getChildAt(0) below is its
        // root and its params are ConstraintLayout ones.
        View.inflate(context, LayoutId.cartoon_ad_item, this)

        if (DisplayUtils.isPad(context)) {
            val rootLayout = this.getChildAt(0)
            val layoutParams = rootLayout.layoutParams as LayoutParams
            // With a 32dp left margin, subtracting 64dp leaves an equal 32dp gap on the right.
            layoutParams.width = DeviceUtils.getLongSide(context) - DeviceUtils.dpToPx(64f, context)
            // 0 is the parent id
            layoutParams.leftToLeft = 0
            layoutParams.leftMargin = DeviceUtils.dpToPx(32f, context)
            layoutParams.bottomMargin = DeviceUtils.dpToPx(40f, context)
        } else {
            val rootLayout = this.getChildAt(0)
            val layoutParams = rootLayout.layoutParams as LayoutParams
            layoutParams.width = DeviceUtils.getShortSide(context)
            layoutParams.bottomToBottom = 0
            layoutParams.bottomMargin = DeviceUtils.dpToPx(12f, context)
        }
    }

    fun bindAd(img: String?, imageWidth: Int, imageHeight: Int) {
        (findViewById<ImageView>(ViewIds.ivAdCartoon).layoutParams as? LayoutParams)?.let {
            // For example, 750 and 1000 give "750:1000", and ConstraintLayout derives the free
            // dimension from that ratio; as? skips this when the params are of another type.
            it.dimensionRatio = "$imageWidth:$imageHeight"
        }
        // A null url still applies the ratio but loads nothing, so the image view keeps what it
        // showed before.
        if (img != null) {
            AppInstance.getAppComponent().socialService.displayWithPlaceholder(img,
                findViewById(ViewIds.ivAdCartoon), DrawableIds.cartoon_default)
        }
    }

}
