/*
 * Fills the bounds with one color, then clears a rounded rectangle from that fill inside an
 * offscreen layer, leaving color only outside the arcs; e.g. 100 by 100 bounds with radius 10 keep
 * just four small corner wedges.
 */
package com.alvevel.cartoon.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.Log

class CutoutRoundRectDrawable(private val color: Int, private val cornerRadius: Int) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)

    init {
        paint.isFilterBitmap = true
        paint.color = color
    }

    override fun draw(canvas: Canvas) {
        Log.i("reading_log", "draw")
        // Without the layer, the clearing would also erase what the canvas already holds beneath
        // this drawable.
        val count = canvas.saveLayer(bounds.left.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(), bounds.bottom.toFloat(), null)
        // The previous draw left the shared paint at alpha 0.
        paint.alpha = 255
        canvas.drawRect(bounds, paint)
        // Punch a transparent rounded rect out of the filled layer
        paint.xfermode = xfermode
        // SRC_OUT with a source alpha of 0 makes every covered pixel fully transparent.
        paint.alpha = 0
        canvas.drawRoundRect(RectF(bounds.left.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(), bounds.bottom.toFloat()), cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
        // Cleared so the next fill is not drawn in SRC_OUT mode.
        paint.xfermode = null
        canvas.restoreToCount(count)
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
