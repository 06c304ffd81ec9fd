/*
 * Image view that clips its drawing to a rounded rectangle with a separate radius for each corner.
 * Clipping starts only after setCornerRadii creates the path, radii and rect; until then onDraw
 * draws normally. On each draw the path is rebuilt at the current size, and the canvas is clipped
 * before the image is drawn. onDrawListener runs after the image in both cases, and
 * measureController can replace the measure specs.
 */
package com.alvevel.phonics.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.core.resources.shared.util.measure

class CornerImageView : AppCompatImageView {

    private var path: Path? = null
    private var rect: RectF? = null
    private var radii: FloatArray? = null
    /**
     * Passed to the measure helper with both specs; a null result from the helper falls back to
     * standard measuring.
     */
    var measureController: ((Int, Int, Int, Int) -> Pair<Int, Int>?)? = null
    var onDrawListener: OnDrawListener? = null
    private var xFermode =
        PorterDuffXfermode(PorterDuff.Mode.DST_IN)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * @param topLeftRadius     左上圆角半径
     * @param topRightRadius    右上圆角半径
     * @param bottomRightRadius 右下圆角半径
     * @param bottomLeftRadius  左下圆角半径
     */
    fun setCornerRadii(
        topLeftRadius: Int,
        topRightRadius: Int,
        bottomRightRadius: Int,
        bottomLeftRadius: Int
    ) {
        //圆角大小
        path = Path()
        // Each corner takes an x and a y radius, in the order Path.addRoundRect expects: top-left,
        // top-right, bottom-right, bottom-left. The arguments (16, 16, 0, 0) round only the top
        // corners.
        radii = floatArrayOf(
            topLeftRadius.toFloat(), topLeftRadius.toFloat(), topRightRadius.toFloat(),
            topRightRadius.toFloat(), bottomRightRadius.toFloat(), bottomRightRadius.toFloat(),
            bottomLeftRadius.toFloat(), bottomLeftRadius.toFloat()
        )
        rect = RectF()
        invalidate()
        // On API levels up to 18 the view draws in a software layer so clipPath can work; the
        // catch in onDraw covers canvases that still refuse it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        }
    }


    override fun onDraw(canvas: Canvas) {
        if (path == null) {
            super.onDraw(canvas)
        } else {
            // Kotlin turns this indexed assignment into rect.set(0, 0, width, height), so the clip
            // follows any change in size.
            rect!![0f, 0f, width.toFloat()] = height.toFloat()
            path?.reset()
            path!!.addRoundRect(rect!!, radii!!, Path.Direction.CCW)
            try {
                // The clip has no save or restore, so it also applies to what onDrawListener draws
                // afterwards.
                canvas.clipPath(path!!)
            } catch (e: UnsupportedOperationException) {
                // clipping unsupported on this canvas; draw unclipped
            }
            super.onDraw(canvas)
        }
        onDrawListener?.draw(this, canvas)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The helper's pair of specs replaces the incoming ones; a null result uses the standard
        // measuring instead.
        val measure = measure(this, measureController, widthMeasureSpec, heightMeasureSpec) ?: return super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        super.onMeasure(measure.first, measure.second)
    }

    interface OnDrawListener {
        fun draw(
            v: View?,
            canvas: Canvas?
        )
    }
}
