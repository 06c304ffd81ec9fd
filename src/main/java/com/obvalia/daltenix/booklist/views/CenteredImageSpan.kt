/*
 * Draws the span's image vertically centred on the surrounding text rather than aligned to the
 * bottom of the line, by shifting the canvas before drawing.
 */
package com.obvalia.daltenix.booklist.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

class CenteredImageSpan(context: Context, resourceId: Int) : ImageSpan(context, resourceId) {

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val drawable = drawable
        val font = paint.fontMetricsInt
        // 让图片与文字垂直居中
        val trans = (y + y + (font.descent + font.ascent)) / 2 - drawable.bounds.bottom / 2
        canvas.save()
        canvas.translate(x, trans.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
