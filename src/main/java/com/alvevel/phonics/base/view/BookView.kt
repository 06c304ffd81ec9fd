/*
 * Shows a book cover inside a shadowed frame whose height follows its width by a fixed ratio.
 * onMeasure takes the width from setWidth if set, otherwise from the measure spec. It then applies
 * a corner radius and padding scaled to that width, before measuring children at exact sizes.
 * Setters swap the cover bitmap and the mask image; the level-text flag only changes the top
 * padding at the next measure.
 */
package com.alvevel.phonics.base.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core2.DrawableIds
import app.core2.LayoutRes2
import app.core2.ViewIds
import app.core2.HandlerHolder

class BookView : ConstraintLayout {

    private var width: Int = 0
    private var showLevelText: Boolean = false
    /**
     * Height-to-width ratio; for example, a width of 181 gives a height of 213.
     */
    var totalHeightByWidth = 1.1767956f

    constructor(context: Context) : super(context) {
        initBookView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBookView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initBookView()
    }

    private fun initBookView() {
        setBackgroundDrawable(
            BitmapDrawable(HandlerHolder.provider.getImageLoader()!!.loadBitmap(context, DrawableIds.bg_book_shadow)))
        LayoutInflater.from(context)
            .inflate(LayoutRes2.book_view, this, true);
    }


    private fun applyCoverSize(width: Int) {
        val imgCover = findViewById<View>(ViewIds.imgCover) as BookCornerImageView?
        if (null != imgCover && width > 0) {
            // The radius grows by 8 per 181 of width, so 362 gives 16. Padding is 4% of width (14
            // for 362), and the bottom padding is 7/8 of that (12).
            val radius = width * 1.0f / 181 * 8
            imgCover.setCornerRadii(radius.toInt(), radius.toInt(), radius.toInt(), radius.toInt())
            val padding = (width * 0.04).toInt()
            val paddingBtomp = (padding * 7.0f / 8.0f).toInt()
            // When level text is shown, the top padding is dropped.
            if (showLevelText) {
                setPadding(padding, 0, padding, paddingBtomp)
            } else {
                setPadding(padding, paddingBtomp, padding, paddingBtomp)
            }

        }
    }

    fun getHeightByWidth(width: Int): Int {
        return (width * totalHeightByWidth).toInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var w = View.MeasureSpec.getSize(widthMeasureSpec)
        // A width set through setWidth overrides the measure spec.
        if (width > 0) {
            w = width
        }
        if (w > 0) {
            applyCoverSize(w)
            val h = getHeightByWidth(w)

            super.onMeasure(
                MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
            )
            setMeasuredDimension(w, h)
            return
        }

        // With no width from either source, normal measurement applies and no cover sizing
        // happens.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }


    fun setBookCoverBitmap(bitmap: Bitmap?) {
        findViewById<BookCornerImageView>(ViewIds.imgCover)?.setImageBitmap(bitmap)
    }

    fun setMask(resId: Int) {
        findViewById<ImageView>(ViewIds.imgMask)?.setImageResource(resId)
    }

    fun setShowLevelTextLevel(show: Boolean) {
        showLevelText = show
    }

    fun setWidth(width: Int) {
        this.width = width
        // Forces a remeasure so the new width and its derived height take effect.
        requestLayout()
    }

}
