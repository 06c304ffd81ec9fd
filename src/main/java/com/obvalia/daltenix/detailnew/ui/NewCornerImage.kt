/*
 * Image view that clips its picture to a rounded rectangle and paints a badge bitmap at the
 * bottom-right corner, with the badge chosen from type. onLayout rebuilds the clip path whenever
 * the bounds change, and onDraw clips to that path before drawing both the image and the badge.
 * Setting type redraws at once, and showTag turns the badge off.
 */
package com.obvalia.daltenix.detailnew.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.alvevel.reading.R
import com.obvalia.utils.DisplayUtils

class NewCornerImage
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : AppCompatImageView(context, attrs, defStyle) {

    var type = 0
        set(value) {
            field = value
            // Forces a redraw so the new badge shows without waiting for another layout or image
            // change.
            invalidate()
        }

    private val cornerWidth = 98f
    private val cornerHeight = 33f
    private val cornerProportion = 1.65f

    private val puchRadius = 12F

    private val path by lazy { Path() }
    val dstRect = Rect()

    var showTag = true
    private val radii by lazy { FloatArray(8) }

    override fun onDraw(canvas: Canvas?) {
        canvas ?: return

        canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)

        // Only 0, 1 and 5 have their own badges; any other value, including negatives, gets the
        // vip badge.
        val drawType = when (type) {
            0 -> 0   //free
            1 -> 2   //time free
            5 -> 3    //svip
            else -> 1 //vip
        }

        val bitmapId = when(drawType) {
            0 -> R.drawable.pic_free
            1 -> R.drawable.pic_vip
            2 -> R.drawable.pic_time_free
            3 -> R.drawable.svip
            else -> R.drawable.pic_free
        }

        // restoreToCount(src) pops this layer and the final restore pops the save made before
        // clipping, so the two pairs must stay matched.
        val src = canvas.saveLayer(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), null)
        if (showTag) {
            val placeHolderImageSrc =
                BitmapFactory.decodeResource(context.resources, bitmapId)

            // Badge size scales with canvas width: a 196 px canvas gives 196 * 33 / 98 = 66 px
            // wide and 66 / 1.65 = 40 px tall.
            val imgWidth = (canvas.width * cornerHeight / cornerWidth).toInt()
            val imgHeight = (imgWidth / cornerProportion).toInt()

            // The +5 offsets push the badge 5 px past the right and bottom edges, where the
            // rounded clip cuts that strip off.
            dstRect.left = measuredWidth - imgWidth + 5
            dstRect.top = measuredHeight - imgHeight + 5
            dstRect.right = dstRect.left + imgWidth
            dstRect.bottom = dstRect.top + imgHeight
            canvas.drawBitmap(placeHolderImageSrc, null, dstRect, null)
        }
        canvas.restoreToCount(src)
        canvas.restore()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Radii and path are rebuilt only when the bounds change, so onDraw reuses the same path
        // between layouts.
        if (changed) {
            val commonRadius = (DisplayUtils.dpToPx(8F, context)).toFloat()
            // Right-side radius scales with width: a 196 px view gives 196 * 12 / 98 = 24 px.
            val bigRadius = (width * puchRadius / cornerWidth).toFloat()
            // The radii are x,y pairs for the top-left, top-right, bottom-right and bottom-left
            // corners, so the left corners get 8 dp and the right corners get the larger radius.
            radii[0] = commonRadius
            radii[1] = commonRadius

            radii[2] = bigRadius
            radii[3] = bigRadius
            radii[4] = bigRadius
            radii[5] = bigRadius

            radii[6] = commonRadius
            radii[7] = commonRadius
            path.reset()
            path.addRoundRect(RectF(
                    0f,
                    0f,
                    measuredWidth.toFloat(),
                    measuredHeight.toFloat()),
                    radii,
                    Path.Direction.CW
            )

        }
    }

}
