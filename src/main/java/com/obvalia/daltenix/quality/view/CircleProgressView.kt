/*
 * Draws a 240° arc gauge: a light background track with a colored progress arc on top, both with
 * round caps and sized from the view's height. Construction reads the stroke width and colors and
 * builds the two paints. onSizeChanged computes the arc's bounding rectangle, onDraw strokes both
 * arcs into it, and setProgress changes the progress arc's sweep and color, then asks for a
 * redraw.
 */
package com.obvalia.daltenix.quality.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.util.DeviceUtils
import com.obvalia.daltenix.ColorRes2

class CircleProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {
    private var strokeWidth = 0f
    private var circleBgColor = 0
    private var progressColor = 0
    private lateinit var circleBgPaint: Paint
    private lateinit var progressBgPaint: Paint
    private var radius = 0f
    private var viewWidth = 0
    private var viewHeight = 0
    private var centerX = 0
    private var centerY = 0
    private var sweepAngle = 0f
    /**
     * Created only in onSizeChanged and read by drawArcs, so drawing depends on a size change
     * having happened first.
     */
    private lateinit var mRectF: RectF

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = getMeasuredWidth()
        viewHeight = getMeasuredHeight()
        centerX = viewWidth / 2
        centerY = viewHeight / 2
        // The radius comes from the height alone and leaves one stroke width plus 1dp inside half
        // the height. For example, height 100px, stroke 21px and 1dp = 3px give a radius of 26.
        radius = centerY - strokeWidth - DeviceUtils.dpToPx(1f, context)

        mRectF = RectF()

        // The rect reaches radius plus half a stroke from the center. With the numbers above that
        // is 36.5px, and the stroke's outer edge sits 47px from the center, 3px inside the view.
        mRectF.left = centerX - radius - strokeWidth / 2

        mRectF.top = centerY - radius - strokeWidth / 2

        mRectF.right = centerX + radius + strokeWidth / 2

        mRectF.bottom = centerY + radius + strokeWidth / 2
    }

    init {
        init(attrs)
    }

    private fun drawArcs(canvas: Canvas?) {

        // Angles run clockwise from 3 o'clock, so the track goes from 150° to 390° and leaves a
        // 120° gap centered at the bottom. The progress arc starts at the same point.
        canvas?.drawArc(mRectF, 150f, 240f, false, circleBgPaint)
        canvas?.drawArc(mRectF, 150f, sweepAngle, false, progressBgPaint)
    }

    private fun initPaints() {
        circleBgPaint = Paint()
        circleBgPaint.color = circleBgColor
        // Alpha is forced to opaque after the color is set. setProgress later replaces the
        // progress color without doing this, so the alpha of that color is kept.
        circleBgPaint.setAlpha(0xff)
        circleBgPaint.setAntiAlias(true)
        circleBgPaint.setStrokeWidth(strokeWidth)
        circleBgPaint.setStyle(Paint.Style.STROKE)
        circleBgPaint.setStrokeCap(Paint.Cap.ROUND)

        progressBgPaint = Paint()
        progressBgPaint.color = progressColor
        progressBgPaint.setAlpha(0xff)
        progressBgPaint.setAntiAlias(true)
        progressBgPaint.setStrokeWidth(strokeWidth)
        progressBgPaint.setStyle(Paint.Style.STROKE)
        progressBgPaint.setStrokeCap(Paint.Cap.ROUND)
    }


    private fun initDimensions() {
        strokeWidth = if (DeviceUtils.isTablet(context)) DeviceUtils.dpToPx(10f, context).toFloat() else
            DeviceUtils.dpToPx(7f, context).toFloat()
        circleBgColor = context.resources.getColor(ColorRes2.c_f0f0f0)
        progressColor = context.resources.getColor(ColorRes2.red_bg)
    }

    private fun init(attrs: AttributeSet?) {
        // Must run before initPaints, which copies strokeWidth and both colors into the paints.
        initDimensions()
        initPaints()
    }

    fun measureSize(measureSpec: Int): Int {
        var result: Int
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        if (specMode == MeasureSpec.EXACTLY) { // Measured size is exactly what has been specified in the layout
            result = specSize
        } else {
            result = 0
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize)
            }
        }
        return result
    }

    fun setProgress(progress: Int, max: Int, color: Int) {
        progressBgPaint.color = color
        // Scales progress into the 240° track; for example, 30 of 120 gives 60°. max must be
        // nonzero.
        sweepAngle = progress * 240.0f / max
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawArcs(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            measureSize(widthMeasureSpec),
            measureSize(heightMeasureSpec)
        )
    }
}
