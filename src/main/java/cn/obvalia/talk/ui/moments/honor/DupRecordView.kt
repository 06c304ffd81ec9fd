/*
 * An icon view that can switch to drawing five animated vertical bars inside a thin gray ring.
 * onLayout places the bars symmetrically around the centre and records each bar's base
 * half-height. startAnimation queues message 0 on the handler. Each message feeds the next value
 * of floats into setLevel, which redraws the view, and then re-posts itself after 100 ms.
 * stopAnimation, or setting any new drawable, removes the queued message and sets animating back
 * to true, so onDraw shows the plain image again.
 */
package cn.obvalia.talk.ui.moments.honor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import com.alvevel.reading.R
import com.obvalia.utils.DensityUtils
import com.obvalia.utils.Logger
import kotlin.math.min

class DupRecordView(context: Context, set: AttributeSet?, defStyle: Int) : AppCompatImageView(context, set, defStyle) {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    private val paint: Paint
    /**
     * Per-frame levels, used in a cycle. setLevel clamps each value to the middle bar's base
     * half-height.
     */
    var floats = floatArrayOf(5f, 10f, 15f, 20f, 15f, 10f, 5f)
    /**
     * Message 0 drives the frame loop, and at most one copy is queued at a time.
     */
    private var handler: Handler?
    private var frameIndex = 0

    /**
     * One bar: its centre, the half-height set at layout, and the extra half-height added by the
     * level.
     */
    class LineInfo {
        var centerX: Float = 0f
        var centerY: Float = 0f
        var halfHeight: Float = 0f
        var addHeight: Float = 0f
        override fun toString(): String {
            return "LineInfo(centerX=$centerX, centerY=$centerY, halfHeight=$halfHeight, addHeight=$addHeight)"
        }
    }

    /**
     * Index 2 is the middle bar. Indices 1 and 3, then 0 and 4, are its mirrored neighbours.
     */
    private val lines = Array<LineInfo>(5, { LineInfo() })
    private var strokeWidth: Float = 0f
    private var maxRadius: Float = 0f
    private var distanceX = 0f

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        stopAnimation()
    }

    /**
     * The layout half-heights, used as divisors and as the clamp limit. They stay 0 until the
     * first layout.
     */
    private val baseHalfHeights = FloatArray(lines.size)
    private var animating: Boolean = true
    fun startAnimation() {
        animating = false
        // Posts a message only when none is pending, so repeated calls cannot run two loops.
        if (handler?.hasMessages(0) == false) {
            handler?.sendEmptyMessage(0)
        }
    }

    fun stopAnimation() {
        animating = true
        if (handler?.hasMessages(0) == true) {
            handler?.removeMessages(0)
        }
    }

    // Side bars follow the previous ratios of their inner neighbours; the middle bar takes the clamped level.
    fun setLevel(level: Float) {
        var usedLevel = level
        // Both ratios are read before any bar changes, so bars 1 and 3 lag the middle bar by one
        // frame and bars 0 and 4 lag it by two. For example, at height 60 the base half-heights
        // are 5, 6.67, 10, 6.67 and 5. Level 20 clamps to 10. On the next call scale3 is 10/10 =
        // 1, so bars 1 and 3 get 6.67.
        val scale3: Float = lines[2].addHeight / baseHalfHeights[2]
        val scale2: Float = lines[1].addHeight / baseHalfHeights[1]

        lines[1].addHeight = baseHalfHeights[1] * scale3
        lines[3].addHeight = baseHalfHeights[3] * scale3
        lines[0].addHeight = baseHalfHeights[0] * scale2
        lines[4].addHeight = baseHalfHeights[4] * scale2
        if (usedLevel < 0) {
            usedLevel = 0f
        } else if (usedLevel > baseHalfHeights[2]) {
            usedLevel = baseHalfHeights[2]
        }

        lines[2].addHeight = usedLevel
        invalidate()
    }

    init{
        strokeWidth = context.dpToPx(4f)
        paint = Paint().apply {
            strokeCap = Paint.Cap.ROUND
            color = Color.WHITE
            isAntiAlias = true
        }
        // The no-argument Handler binds to the looper of the thread that builds the view.
        handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (frameIndex >= floats.size) {
                    frameIndex = 0
                }
                setLevel(floats[frameIndex])
                frameIndex ++
                sendEmptyMessageDelayed(0, 100)
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            // Whatever width the five strokes leave is split into 12 units, and one unit goes
            // between neighbouring bars. For example, width 120 with stroke 12 gives (120 - 60) /
            // 12 = 5.
            distanceX = (measuredWidth - strokeWidth * 5) / 12f
            Logger.log("distanceX1 is $distanceX")
            paint.strokeWidth = strokeWidth
            lines[2].apply {
                centerX = measuredWidth / 2.0f
                centerY = measuredHeight / 2.0f
                // The middle bar spans a third of the height at rest. Its neighbours use h/9 and
                // the outer bars use h/12.
                halfHeight = measuredHeight / 6.0f
                baseHalfHeights[2] = halfHeight
            }
            (1..2).forEach {
                lines[2 - it].let { info ->
                    info.centerX = lines[2].centerX - (strokeWidth + distanceX) * it
                    info.centerY = lines[2].centerY
                    info.halfHeight = measuredHeight / ((2 + it) * 3f)
                }
                lines[2 + it].let { info->
                    info.centerX = lines[2].centerX + (distanceX + strokeWidth) * it
                    info.centerY = lines[2].centerY
                    info.halfHeight = measuredHeight / ((2 + it) * 3f)
                }
                baseHalfHeights[2 - it] = lines[2 - it].halfHeight
                baseHalfHeights[2 + it] = lines[2 + it].halfHeight
            }
            // The ring radius is half the smaller side, and onDraw insets it by the ring's stroke
            // width.
            maxRadius = min(measuredHeight, measuredWidth) / 2f
            lines.forEach {
                Logger.log("lineInfo is $it")
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        // animating == true means the image is drawn instead of the bars.
        if (animating) {
            super.onDraw(canvas)
        } else canvas?.apply {
            paint.apply {
                // The circle is drawn gray at 1dp; afterwards the bars get back the white colour and
                // the 4dp width set in layout.
                color = ContextCompat.getColor(context, R.color.gray_bg)
                style = Paint.Style.STROKE
                val strokeWidth = 1f * DensityUtils.dp2px(1f, context)
                this.strokeWidth = strokeWidth
                drawCircle(measuredWidth / 2f, measuredHeight / 2f, maxRadius - strokeWidth, paint)
                style = Paint.Style.FILL
                color = Color.WHITE
                this.strokeWidth = this@DupRecordView.strokeWidth
            }
            lines.forEach {
                // Each bar runs from centerY minus (halfHeight + addHeight) to centerY plus the
                // same amount. The round cap extends each end by half the stroke width.
                drawLine(it.centerX, it.centerY - it.halfHeight - it.addHeight, it.centerX, it.centerY + it.halfHeight + it.addHeight, paint)
            }
        }
    }

    fun Context.dpToPx(dp: Float): Float {
        return resources.displayMetrics.density * dp
    }
}
