/*
 * A full-screen overlay that dims everything except a circular hole around the anchor view and
 * animates a pointing finger. A down touch inside the anchor's rectangle goes to the children. If
 * no child takes it, the overlay hides itself and reports action 2. A down touch anywhere else is
 * consumed. onDraw and getAncherViewRect both place the anchor by its screen location minus the
 * status bar height. The finger animator is built in a posted task from init, then started and
 * cancelled as visibility and window attachment change.
 */
package com.alvevel.phonics.base.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import android.widget.RelativeLayout
import app.core2.ColorRes2
import app.core2.LayoutRes2
import app.core2.ViewIds
import app.resources.util.dpToPx
import app.util.DeviceUtils

class CourseGuideRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * While this is null, onDraw draws no dim layer and every down touch is consumed.
     */
    var ancherView: View? = null

    init {
        inflate(context, LayoutRes2.layout_course_guide, this)
        // A RelativeLayout skips onDraw by default, so without this the dim layer and hole would
        // never be painted.
        setWillNotDraw(false)
    }

    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a child view by id once and keeps it for later calls.
    private fun findViewCached(id: Int): View? {
        val cache = if (viewCache == null) {
            viewCache = HashMap()
            viewCache
        } else {
            viewCache
        }
        // A null lookup result is cached too, but it is not trusted: it triggers findViewById
        // again on the next call.
        var res = cache!![id]
        if (res == null) {
            res = findViewById(id)
            cache[id] = res
        }
        return res
    }

    /**
     * Returns false when already gone and true after hiding and sending action 1, so a caller can
     * tell whether anything was dismissed.
     */
    val setCoverGone = {
        if (visibility == View.GONE) {
            false
        } else {
            visibility = View.GONE
            actionListener?.invoke(1)
            true
        }
    }

    val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val rect = Rect()
    val rectF = RectF()
    val path = Path()

    /**
     * Receives 1 from setCoverGone and 2 when the anchor area is tapped.
     */
    var actionListener: ((action: Int) -> Unit)? = null

    init {
        bgPaint.color = resources.getColor(ColorRes2.c_cc000000)
        val dashWidth = dpToPx(20).toFloat()
        val dashPathEffect = DashPathEffect(floatArrayOf(dashWidth, dashWidth), 0.0f)
    }

    val ancherViewClicked = {
        visibility = View.GONE
        actionListener?.invoke(2)
    }

    var touchSlop = 0

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }


    var downX = 0F
    var downY = 0F
    /**
     * The floats are truncated to ints; Rect.contains includes the left and top edges and excludes
     * the right and bottom edges.
     */
    fun isPointInRect(x: Float, y: Float, anchorRectIn: Rect?): Boolean {
        if (anchorRectIn == null)
            return false
        val anchorRect = anchorRectIn
        return anchorRect.contains(x.toInt(), y.toInt())
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when {
            ev?.action == MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                // The event's local coordinates are compared against the screen-based rectangle
                // from getAncherViewRect.
                if (isPointInRect(downX, downY, getAncherViewRect())) {
                    val d = super.dispatchTouchEvent(ev)
                    // If no child consumed the down inside the anchor area, it counts as a tap on
                    // the anchor.
                    if (!d) {
                        ancherViewClicked.invoke()
                    }
                    return d
                }
                // Consuming downs outside the anchor keeps them from reaching views beneath the
                // overlay.
                return true
            }
            else -> {
                return super.dispatchTouchEvent(ev)
            }
        }
    }

    /**
     * Reused by onDraw so no array is allocated per frame.
     */
    val ancherPostions = intArrayOf(0, 0)

    /**
     * Example: an 80x60 anchor at screen (100, 524) with a 24px status bar yields Rect(100, 500,
     * 180, 560).
     */
    val getAncherViewRect = {
        if (ancherView == null) {
            null
        } else {
            val r = Rect()
            val ancherPos = intArrayOf(0, 0)
            ancherView?.getLocationOnScreen(ancherPos)
            val ancherX = ancherPos[0]
            val ancherY = ancherPos[1] - DeviceUtils.getStatusBarHeight(context)
            ancherView?.getDrawingRect(r)
            r.offsetTo(ancherX, ancherY)
            r
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // getLocationOnScreen returns Unit, so the elvis return fires only when ancherView is
        // null.
        ancherView?.getLocationOnScreen(ancherPostions) ?: return
        val ancherX = ancherPostions[0]
        val ancherY = ancherPostions[1] - DeviceUtils.getStatusBarHeight(context)
        rect.setEmpty()
        ancherView?.getDrawingRect(rect)
        rect.offsetTo(ancherX, ancherY)
        val cx = rect.left + rect.width() / 2.0f
        val cy = rect.top + rect.height() / 2.0f
        // The hole is a circle of 47dp radius centred on the anchor; for the rect above, the
        // centre is (140, 530).
        val rrr = dpToPx(47)
        rectF.set(cx - rrr, cy - rrr, cx + rrr, cy + rrr)
        // Fill the whole view except a circular hole around the anchor view.
        canvas?.let {
            it.save()
            path.reset()
            path.moveTo(0F, 0F)
            path.lineTo(it.width.toFloat(), 0F)
            path.lineTo(it.width.toFloat(), it.height.toFloat())
            // The outline drops to the bottom edge at the anchor's centre x. arcTo then joins it
            // to the circle's bottom point and sweeps 359 degrees counter-clockwise, one short of
            // a full turn. This leaves the circle outside the filled region before the outline
            // runs back to the bottom-left corner.
            path.lineTo(rect.right - rect.width() / 2f, it.height.toFloat())
            path.arcTo(rectF, 90f, -359f, false)
            path.lineTo(0F, it.height.toFloat())
            path.close()
            it.clipPath(path)
            it.drawPath(path, bgPaint)
            it.restore()
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        ancherView?.let { a ->
            val ancherPos = intArrayOf(0, 0)
            a.getLocationOnScreen(ancherPos)
            // The fake image is centred on the anchor's horizontal centre and sits on the
            // overlay's bottom edge.
            val cx = ancherPos[0] + a.measuredWidth / 2.0f
            (findViewCached(ViewIds.courseWelcomeFake) as ImageView).layout((cx - (findViewCached(ViewIds.courseWelcomeFake) as ImageView).measuredWidth / 2.0f).toInt(), measuredHeight - (findViewCached(ViewIds.courseWelcomeFake) as ImageView).measuredHeight, (cx + (findViewCached(ViewIds.courseWelcomeFake) as ImageView).measuredWidth / 2.0f).toInt(), measuredHeight)
        }
    }

    /**
     * Stays null until the posted task in init runs; before then the callbacks below do nothing.
     */
    private var fingerAnim: AnimatorSet? = null

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // isShown also checks ancestors. The isStarted check stops repeated visibility events from
        // restarting the animation mid-cycle.
        if (isShown) {
            fingerAnim?.let { if (!it.isStarted) it.start() }
        } else {
            fingerAnim?.cancel()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isShown) {
            fingerAnim?.let { if (!it.isStarted) it.start() }
        }
    }

    override fun onDetachedFromWindow() {
        fingerAnim?.cancel()
        super.onDetachedFromWindow()
    }

    init {
        (findViewCached(ViewIds.courseWelcomeFinger) as ImageView).post {
            val animX = ObjectAnimator.ofFloat(findViewCached(ViewIds.courseWelcomeFinger) as ImageView, "translationX", dpToPx(30).toFloat(), dpToPx(10).toFloat()).also {
                it.repeatMode = ValueAnimator.REVERSE
                it.repeatCount = ValueAnimator.INFINITE
            }
            val animY = ObjectAnimator.ofFloat(findViewCached(ViewIds.courseWelcomeFinger) as ImageView, "translationY", -dpToPx(20).toFloat(), 0f).also {
                it.repeatMode = ValueAnimator.REVERSE
                it.repeatCount = ValueAnimator.INFINITE
            }
            fingerAnim = AnimatorSet().also {
                // The set's duration is applied to both animators, so each 500ms leg of X (30dp to
                // 10dp) and Y (-20dp to 0) stays in step.
                it.duration = 500L
                it.playTogether(animX, animY)
                if (isShown) it.start()
            }
        }
    }
}
