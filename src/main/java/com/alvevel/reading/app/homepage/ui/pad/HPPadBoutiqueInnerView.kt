/*
 * A book tile for the pad homepage. bindBean loads three images and two texts from an
 * HPDalteNixBean, applyWidth sizes the tile from a width, and updateCornerRadius rounds the cover.
 * Calling applyWidth with setReturnGone true hides the foreground image, after which
 * updateCornerRadius leaves that image's corners alone.
 */
package com.alvevel.reading.app.homepage.ui.pad

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.AppGlobals
import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.v4.beans.HPDalteNixBean

class HPPadBoutiqueInnerView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ConstraintLayout(context, attrs, defStyleAttr) {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    init {
        inflate(context, R.layout.reading_homepage_logic_pad_boutique_inner, this)
    }

    fun updateCornerRadius(topLeft: Int, topRight: Int, bottomLeft: Int, bottomRight: Int) {
        findViewById<CornerImageView>(R.id.iv_boutique_cover).setCorners(
            topLeft,
            topRight,
            bottomRight,
            bottomLeft
        )

        // Only the foreground's left corners are rounded, and the other two are set to 0.
        if (findViewById<CornerImageView>(R.id.iv_book_foreground).visibility == VISIBLE)
            findViewById<CornerImageView>(R.id.iv_book_foreground).setCorners(topLeft, 0, 0, bottomLeft)
    }

    fun bindBean(bean: HPDalteNixBean) {
        AppGlobals.getImageService().apply {
            displayDefault(bean.picUrl, findViewById(R.id.iv_boutique_cover))
            displayDefault(bean.levelCover, findViewById(R.id.iv_boutique_level))
            displayDefault(bean.flagCover, findViewById(R.id.iv_boutique_tag))
        }

        // 图书等级
        findViewById<TextView>(R.id.tv_boutique_level).text = bean.level

        // 图书名
        findViewById<TextView>(R.id.tv_boutique_book).text = bean.title
    }

    /**
     * layoutParams must already exist, so this is called after the tile has been given layout
     * params.
     */
    fun applyWidth(width: Int, setReturnGone: Boolean = false) {
        if (setReturnGone) findViewById<CornerImageView>(R.id.iv_book_foreground).visibility = GONE
        // Height follows the card's 176:275 aspect ratio
        layoutParams.height = width * 275 / 176
        layoutParams.width = width
        findViewById<CornerImageView>(R.id.iv_boutique_cover)?.layoutParams?.width = width
    }
}
