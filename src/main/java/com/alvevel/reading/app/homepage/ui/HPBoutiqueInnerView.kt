/*
 * Shows one book inside the book selection block. Callers size it with setCoverWidth, round its
 * corners with setCornerRadii and fill it with bindBean. bindBean loads the cover, level and tag
 * images through the shared image service and sets the level and title texts. The sizing and
 * rounding methods touch layout parameters and corners, while bindBean touches only content.
 */
package com.alvevel.reading.app.homepage.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.AppGlobals
import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.v4.beans.HPDalteNixBean

/**
 *  图书精选里面的类容视图
 */
class HPBoutiqueInnerView : ConstraintLayout {


    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.reading_homepage_view_boutique_inner, this)
    }

    fun setCornerRadii(topLeft:Int,topRight:Int,bottomLeft:Int,bottomRight:Int) {
        // The arguments reach setCorners in the order topLeft, topRight, bottomRight, bottomLeft.
        findViewById<CornerImageView>(R.id.iv_boutique_cover).setCorners(topLeft,topRight,bottomRight,bottomLeft)
        // The visibility check runs at call time, so whether the foreground is rounded depends on
        // whether setCoverWidth hid it first. Only its left corners are rounded.
        if(findViewById<ImageView>(R.id.iv_book_foreground).visibility==View.VISIBLE) {
            findViewById<CornerImageView>(R.id.iv_book_foreground).setCorners(topLeft, 0, 0, bottomLeft)
        }
    }

    /**
     * 显示数据
     */
    fun bindBean(bean: HPDalteNixBean) {
        val imageService = AppGlobals.getImageService()
        // Every image goes through displayDefault, and each call targets its own ImageView found
        // in the inflated layout.
        imageService.displayDefault(bean.picUrl, findViewById(R.id.iv_boutique_cover))
        imageService.displayDefault(bean.levelCover, findViewById(R.id.iv_boutique_level))
        imageService.displayDefault(bean.flagCover, findViewById(R.id.iv_boutique_tag))
        findViewById<TextView>(R.id.tv_boutique_level).text = bean.level
        findViewById<TextView>(R.id.tv_boutique_book).text = bean.title
    }

    fun setCoverWidth(width: Int, showForeground: Boolean = false) {
        if(showForeground) {
            findViewById<ImageView>(R.id.iv_book_foreground).visibility = View.GONE
        }
        // This writes into the existing layoutParams, so the view must already have them, for
        // example after being added to a parent.
        layoutParams.width = width
        // Height keeps a 106:171 ratio using integer division: a width of 106 gives 171, and a
        // width of 100 gives 17100 / 106 = 161.
        layoutParams.height = width* 171 / 106
        val ivCover = findViewById<CornerImageView>(R.id.iv_boutique_cover)
        // Only the cover's width is changed; its height is left to the layout.
        if(ivCover?.layoutParams!=null) {
            ivCover?.layoutParams?.width = width
        }


    }

}
