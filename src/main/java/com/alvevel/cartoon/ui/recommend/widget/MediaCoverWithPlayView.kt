/*
 * Inflates a cover-with-play layout and rounds all four corners of its cover image: 20dp on
 * tablets, 12dp otherwise. Clicks on the widget call the replaceable onClick lambda. setImage
 * loads a URL into the cover with a default placeholder.
 */
package com.alvevel.cartoon.ui.recommend.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alvevel.business.app.AppInstance
import com.alvevel.business.widget.CornerImageView
import app.res3.DrawableIds
import app.res3.LayoutId
import app.res3.ViewIds
import com.obvalia.utils.DisplayUtils

class MediaCoverWithPlayView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet?,
    defStyle: Int =0
) : ConstraintLayout(context, attributes, defStyle) {

    private lateinit var ivCover: CornerImageView

    /**
     * Read when a click happens, so it can be reassigned after construction; the default does
     * nothing.
     */
    var onClick: () -> Unit = {}

    init {
        // View.inflate with a root returns that root, so it is this view itself and the click
        // listener below covers the whole widget.
        View.inflate(context, LayoutId.media_cover_with_play, this)?.let {

            ivCover = it.findViewById(ViewIds.iv_cover)

            val radius : Int

            if (DisplayUtils.isPad(context)) {
                radius = DisplayUtils.dpToPx(20f, it.context)
            } else {
                radius = DisplayUtils.dpToPx(12f, it.context)
            }

            ivCover.setCorners(radius, radius, radius, radius)

            it.setOnClickListener { onClick() }
        }
    }

    fun setImage(url: String) {
        AppInstance.getAppComponent().socialService.run {
            displayWithPlaceholder(url, ivCover, DrawableIds.cartoon_default)
        }
    }

}
