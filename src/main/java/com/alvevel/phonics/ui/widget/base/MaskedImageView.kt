package com.alvevel.phonics.ui.widget.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image view that can draw a dark translucent cover over its image, e.g. over the cover picture of
 * a course the user cannot enter yet.
 */
class MaskedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Color of the cover; 40% black.
     */
    var coverColor: Int = Color.argb(102, 0, 0, 0)

    /**
     * Whether the cover is drawn over the image. Changing it redraws the view.
     */
    var drawCover: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (drawCover) {
            canvas.drawColor(coverColor)
        }
    }
}
