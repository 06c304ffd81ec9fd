/*
 * Draws an inline image vertically centered on the text's glyph box instead of resting it on the
 * baseline.
 */
package cn.obvalia.talk.square.card.element

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class CenteredImageSpan(drawable: Drawable?)
    : ImageSpan(drawable) {
    override fun draw(
        canvas: Canvas, text: CharSequence?,
        start: Int, end: Int, x: Float, top: Int, y: Int,
        bottom: Int, paint: Paint
    ) {
        val drawable: Drawable = getDrawable()
        val fm = paint.fontMetricsInt

        // The ascent is negative: with y=100, ascent=-40, descent=10 and a bounds bottom of 20,
        // the result is (200-30)/2 - 10 = 75.
        val transY = (y + y + fm.descent + fm.ascent) / 2 -
                drawable.bounds.bottom / 2

        canvas.save()
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
