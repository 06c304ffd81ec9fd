package com.obvalia.daltenix.quality.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.util.DeviceUtils

/**
 * Draws its text as an outline only: laid under a plain TextView with the same text, it gives
 * that title a border in this view's text colour.
 */
class StrokeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        // TextView sets only the colour of its paint on each draw, so the stroke style stays.
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeWidth = DeviceUtils.dpToPx(3f, context).toFloat()
    }
}
