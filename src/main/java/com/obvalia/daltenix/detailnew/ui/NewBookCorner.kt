/*
 * Composite view that inflates the cover layout and passes cover loading, tag type and tag
 * visibility through to its inner NewCornerImage, which does all the drawing.
 */
package com.obvalia.daltenix.detailnew.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.alvevel.business.app.AppInstance
import com.alvevel.reading.R

open class NewBookCorner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, def: Int = 0)
    : ConstraintLayout(context, attrs, def) {

    private val cornerImage: NewCornerImage
    init {
        // Inflating must come before findViewById, because cornerImg exists only once the layout
        // is attached to this view.
        LayoutInflater.from(context).inflate(R.layout.item_book_corver, this, true)
        cornerImage = findViewById(R.id.cornerImg)
    }


    fun hideTag() {
        cornerImage.showTag = false
    }

    fun setBookCover(url: String) {
        AppInstance.getAppComponent().socialService.loadImage(url, cornerImage)
    }

    fun setTagType(type: Int) {
        cornerImage.type = type
    }

}
