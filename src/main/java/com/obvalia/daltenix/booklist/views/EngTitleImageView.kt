/*
 * Clips the image so its bottom edge becomes a downward-bulging curve whose depth comes from a
 * styled dimension. Every constructor chains into the three-argument one, which reads that
 * dimension into titleHeight once. onDraw rebuilds the clip path from the current width and height
 * on each draw, then lets the superclass paint the image inside it.
 */
package com.obvalia.daltenix.booklist.views

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.obvalia.daltenix.StyleableIds

class EngTitleImageView : AppCompatImageView
{
    // Pixel value of eng_title_img_height, or 0 when unset; with 0 the curve collapses to a
    // straight bottom edge at the view's height.
    private var titleHeight: Int = 0
    private val clipPath = Path()
    private val drawFilter: PaintFlagsDrawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray: TypedArray? = context.obtainStyledAttributes(attrs, StyleableIds.EngTitleImageView)
        typedArray?.apply {
            titleHeight = getDimensionPixelSize(StyleableIds.EngTitleImageView_eng_title_img_height, 0)
            recycle()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.let {
            // 底部裁剪成向下凸出的弧形
            clipPath.apply {
                reset()
                moveTo(0.0f, 0.0f)
                lineTo(0.0f, height.toFloat() - titleHeight)
                // The curve's lowest point lies halfway between the side endpoints and the control
                // point. With height 300 and titleHeight 20, the sides stop at 280, the control
                // sits at 320, and the bottom of the arc lands at 300, exactly the view's edge.
                quadTo((width / 2).toFloat(), height.toFloat() + titleHeight, width.toFloat(), height.toFloat() - titleHeight)
                lineTo(width.toFloat(), 0f)
                close()
            }
            it.setDrawFilter(drawFilter)
            it.clipPath(clipPath)
        }
        // Runs after the clip is set, so the image is painted only inside the path.
        super.onDraw(canvas)
    }
}
