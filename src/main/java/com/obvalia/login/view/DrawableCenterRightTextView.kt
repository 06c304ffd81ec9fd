/*
 * Draws the text and its right compound drawable as one block centered in the view, and centers
 * plain text when there is no right drawable. Each onDraw first makes sure the gravity fits the
 * case. If the gravity had to change, it invalidates and skips drawing that frame. On the next
 * pass it shifts the canvas and then lets the superclass draw.
 */
package com.obvalia.login.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * 与文字居中居右对齐的drawable view
 */
class DrawableCenterRightTextView : AppCompatTextView {

    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)

    constructor(
        context: Context,
        attributes: AttributeSet?,
        defStyle: Int
    ) : super(context, attributes, defStyle)


    override fun onDraw(canvas: Canvas) {
        val drawableRight = compoundDrawables[2]
        if (drawableRight != null) {
            // The two gravity flags are separate bits, so adding them gives the same value as
            // or-ing them.
            if (gravity != Gravity.RIGHT + Gravity.CENTER_VERTICAL) {
                gravity = Gravity.RIGHT + Gravity.CENTER_VERTICAL
                invalidate()
                return
            }
            val textWidth = paint.measureText(text.toString())
            val drawablePadding = compoundDrawablePadding
            val drawableWidth: Int = drawableRight.intrinsicWidth
            val bodyWidth = textWidth + drawableWidth + drawablePadding
            // Right gravity pushes text and drawable against the right edge, so moving left by
            // half the free width centers them; e.g. width 300 and body 100 shift by -100.
            canvas.translate(-(width - bodyWidth) / 2, 0F)
        } else {
            if (gravity != Gravity.CENTER) {
                gravity = Gravity.CENTER
                invalidate()
                return
            }
        }
        super.onDraw(canvas)
    }
}
