/*
 * An image view that normally paints its drawable. While recording, it instead draws a thin gray
 * ring with five vertical bars animated like a level meter. startRecording starts a Handler loop
 * that every 100 ms feeds the next value of floats to updateLevel. That call sets the centre bar's
 * extra length, pushes earlier levels outward to the neighbours, and redraws. onLayout must run
 * first, because it places the bars and fills baseHeights. stopRecording, or setting any drawable,
 * ends the loop and goes back to the image.
 */
package cn.obvalia.talk.ui.moments.honor.dub

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.network.ColorIds
import com.obvalia.utils.DisplayUtils
import kotlin.math.min

class DupRecordView : AppCompatImageView {

    /**
     * Bar thickness in pixels; at density 2 this is 8 px.
     */
    private var barWidth = context.dpToPx(4f)
    private var segmentGap = 0f
    private var radius = 0f

    /**
     * Level values cycled by the handler; values above the centre bar's base half height are
     * capped when applied.
     */
    var floats = floatArrayOf(5f, 10f, 15f, 20f, 15f, 10f, 5f)
    /**
     * Five bars: index 2 is the centre, and 1/3 and 0/4 are the inner and outer pairs.
     */
    private val lines = Array(5) {
        LineInfo()
    }

    private val paint: Paint = Paint().apply {
        strokeCap = Paint.Cap.ROUND
        color = Color.WHITE
        isAntiAlias = true
    }
    /**
     * Half lengths from the last layout change; they stay zero until then, so updateLevel's ratios
     * only mean something after layout.
     */
    private val baseHeights = FloatArray(lines.size)
    private var showImage = true
    /**
     * Not reset by stopRecording, so a restart continues the cycle where it stopped.
     */
    private var frameIndex = 0

    fun Context.dpToPx(dp: Float): Float {
        return resources.displayMetrics.density * dp
    }

    // Cycles through the level values every 100 ms while recording.
    private var handler: Handler? = object : Handler() {
        // Handles message 0 and re-posts it to itself, so the cycle runs until stopRecording
        // removes the pending message.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Wraps after the last value, so the default array gives 5, 10, 15, 20, 15, 10, 5,
            // then 5 again.
            if (frameIndex >= floats.size) {
                frameIndex = 0
            }
            updateLevel(floats[frameIndex])

            frameIndex++
            sendEmptyMessageDelayed(0, 100)
        }
    }


    /**
     * The hasMessages check keeps a second call from starting a second, faster loop.
     */
    fun startRecording() {
        showImage = false
        handler?.let {
            if (!it.hasMessages(0)) {
                it.sendEmptyMessage(0)
            }
        }
    }

    fun stopRecording() {
        showImage = true
        handler?.let {
            if (it.hasMessages(0)) {
                it.removeMessages(0)
            }
        }
    }

    /**
     * Levels travel outward one step per call. For a 120 px height, the base half heights are 10,
     * 13.33, 20, 13.33, 10. If the centre extra was 20 (ratio 1) and the inner extra was 6.67
     * (ratio 0.5), then updateLevel(15) gives the inner pair 13.33, the outer pair 5 and the
     * centre 15.
     */
    fun updateLevel(height: Float) {
        // Both ratios are read before any bar is changed; otherwise the outer pair would get the
        // new inner value.
        val ratioMax = lines[2].addHeight / baseHeights[2]
        val ratioSecond = lines[1].addHeight / baseHeights[1]
        lines[1].addHeight = baseHeights[1] * ratioMax
        lines[3].addHeight = baseHeights[3] * ratioMax
        lines[0].addHeight = baseHeights[0] * ratioSecond
        lines[4].addHeight = baseHeights[4] * ratioSecond

        // Clamps to the range 0 to the centre's base half height, so the centre bar at most
        // doubles its length.
        val hh = if (height < 0) 0f else if (height > baseHeights[2]) baseHeights[2] else height
        lines[2].addHeight = hh

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (showImage) {
            super.onDraw(canvas)
        } else {
            canvas?.let { canvas ->
                paint.color = ContextCompat.getColor(context, ColorIds.gray_bg)
                paint.style = Paint.Style.STROKE
                // The ring stroke is 1 dp and is drawn at radius minus that width, so the stroke
                // stays inside the view's bounds.
                val d = DisplayUtils.dpToPx(1f, context).toFloat() * 1
                paint.strokeWidth = d
                canvas.drawCircle(measuredWidth / 2f, measuredHeight / 2f, radius - d, paint)


                paint.style = Paint.Style.FILL
                // The bars are drawn 2 dp thick, which overrides the barWidth stroke set in
                // onLayout.
                paint.strokeWidth = d * 2
                lines.forEach {
                    val sx = it.centerX
                    // The extra length is added at both ends, so a bar spans 2 × (halfHeight +
                    // addHeight) around its centre.
                    val sy = it.centerY - it.halfHeight - it.addHeight
                    val ex = it.centerX
                    val ey = it.centerY + it.halfHeight + it.addHeight
                    canvas.drawLine(sx, sy, ex, ey, paint)
                }
            }
        }
    }

    /**
     * Geometry is only recomputed when the bounds change.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            // Splits the leftover width into 12 gaps. With a width of 120 and a barWidth of 8, the
            // gap is (120 − 40) / 12 ≈ 6.67, so the bar centres are about 14.67 apart, around the
            // centre at 60.
            segmentGap = (measuredWidth.toFloat() - barWidth * 5) / 12f
            paint.strokeWidth = barWidth
            val centerLine = lines[2]
            centerLine.apply {
                centerX = measuredWidth / 2f
                centerY = measuredHeight / 2f
                halfHeight = measuredHeight / 6f
                baseHeights[2] = halfHeight
            }
            var gap = 1
            while (gap <= 2) {
                lines[2 - gap].apply {
                    centerX = lines[2].centerX - (barWidth + segmentGap) * gap
                    centerY = lines[2].centerY
                    // The inner pair gets height/9 and the outer pair height/12, against height/6
                    // for the centre.
                    halfHeight = measuredHeight / ((2 + gap) * 3f)
                }
                lines[2 + gap].apply {
                    centerX = lines[2].centerX + (barWidth + segmentGap) * gap
                    centerY = lines[2].centerY
                    halfHeight = measuredHeight / ((2 + gap) * 3f)
                }

                baseHeights[2 - gap] = lines[2 - gap].halfHeight
                baseHeights[2 + gap] = lines[2 + gap].halfHeight
                gap++
            }

            // Ring radius fits the shorter side.
            radius = min(measuredHeight, measuredWidth) / 2f
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * The superclass constructor can call this before this class's fields are set, while handler
     * is still null, which is why stopRecording reaches it through a null-safe call.
     */
    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        stopRecording()
    }

    /**
     * One bar: its centre, its base half length from layout, and the animated extra length added
     * at each end.
     */
    class LineInfo {
        var centerX = 0f
        var centerY = 0f
        var halfHeight = 0f
        var addHeight = 0f
        override fun toString(): String {
            return "LineInfo(centerX=$centerX, centerY=$centerY, halfHeight=$halfHeight, addHeight=$addHeight)"
        }


    }


}
