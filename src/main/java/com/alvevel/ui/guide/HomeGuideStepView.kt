package com.alvevel.ui.guide

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.DeviceUtils
import com.alvevel.reading.R
import com.alvevel.ui.widgets.PartTransparentLayout

/**
 * One step of the home guide: its background (set in the guide layout) covers the screen with a
 * rounded transparent hole over the area the step points at, and a bottom button ends the step
 * through mListener. The hole comes from setHoleArea (the area as given) or highlightArea (the area
 * grown by an extra margin and outlined). Areas are in screen pixels, as HomeGuideLocationManager
 * holds them. Every touch is consumed, so nothing beneath the guide receives it.
 */
class HomeGuideStepView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PartTransparentLayout(context, attrs, defStyleAttr) {

    /**
     * Called when the bottom button is clicked. The step does not hide itself: the listener decides
     * what follows.
     */
    var mListener: GuideCallback? = null

    private val holeRadius = DeviceUtils.dpToPx(10f, context).toFloat()

    /** Outlined area of the last highlightArea call, or null when the hole has no outline. */
    private var outlineArea: RectF? = null

    private val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = DeviceUtils.dpToPx(2f, context).toFloat()
        color = ContextCompat.getColor(context, R.color.home_guide_highlight)
    }

    private val nextButton = TextView(context)

    init {
        setWillNotDraw(false)
        nextButton.setText(R.string.home_guide_next)
        nextButton.setTextColor(ContextCompat.getColor(context, R.color.home_guide_next_text))
        nextButton.textSize = 18f
        nextButton.gravity = Gravity.CENTER
        val padH = DeviceUtils.dpToPx(36f, context)
        val padV = DeviceUtils.dpToPx(10f, context)
        nextButton.setPadding(padH, padV, padH, padV)
        nextButton.background = GradientDrawable().apply {
            cornerRadius = DeviceUtils.dpToPx(24f, context).toFloat()
            setColor(ContextCompat.getColor(context, R.color.home_guide_highlight))
        }
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        )
        lp.bottomMargin = DeviceUtils.dpToPx(40f, context)
        addView(nextButton, lp)
        nextButton.setOnClickListener {
            mListener?.onGuideDone()
        }
    }

    /**
     * Cuts the hole exactly at area, with 10 dp corners, and drops any outline. Takes effect at the
     * next layout (see PartTransparentLayout).
     */
    fun setHoleArea(area: RectF) {
        outlineArea = null
        setHoleArea(area.left, area.top, area.right, area.bottom, holeRadius)
        requestLayout()
        invalidate()
    }

    /**
     * Cuts the hole at area grown by extra pixels on every side and outlines it. A schooled child's
     * guide outlines in the student colour. The caller's RectF is not changed.
     */
    @JvmOverloads
    fun highlightArea(area: RectF, schooled: Boolean, extra: Number = 0) {
        val grow = extra.toFloat()
        val rect = RectF(area.left - grow, area.top - grow, area.right + grow, area.bottom + grow)
        setHoleArea(rect.left, rect.top, rect.right, rect.bottom, holeRadius)
        outlinePaint.color = ContextCompat.getColor(
            context,
            if (schooled) R.color.home_guide_highlight_student else R.color.home_guide_highlight
        )
        outlineArea = rect
        requestLayout()
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The outline lies over the dimmed background and under the button.
        outlineArea?.let {
            canvas.drawRoundRect(it, holeRadius, holeRadius, outlinePaint)
        }
        super.dispatchDraw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }
}
