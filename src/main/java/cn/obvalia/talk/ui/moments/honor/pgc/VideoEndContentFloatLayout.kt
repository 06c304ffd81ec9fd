/*
 * Builds an end-of-video panel with a replay button and a sentence-reading button, and passes taps
 * on either one to a host-supplied Listener. Every constructor ends in the primary one, so the
 * init block always runs: it inflates the layout into this view, wires both clicks and fills the
 * title text. After that the host can call setLargeLayout or setSmallLayout to switch the text
 * sizes, button sizes and gaps between two fixed presets.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.drawable.LayoutRes2
import app.drawable.StringIds
import app.drawable.ViewIds
import app.analytics.ReportUtils
import app.util.DeviceUtils

/**
 * The primary constructor; both secondary constructors delegate to it, so the init block below
 * runs for every way of creating the view.
 */
class VideoEndContentFloatLayout(context: Context, attributes: AttributeSet?, defStyle: Int) : ConstraintLayout(context, attributes, defStyle) {


    /**
     * Stays null until setListener is called; the click handlers use a safe call, so taps before
     * then are ignored rather than failing.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)

    init {
        // Passing this as the root attaches the inflated children directly to this
        // ConstraintLayout, which is why the findViewById calls below can find them.
        inflate(context, LayoutRes2.growup_pgc_video_end_content, this)
        findViewById<AppCompatTextView>(ViewIds.tvReplay)?.setOnClickListener {
            listener?.onReplay()
        }

        findViewById<AppCompatTextView>(ViewIds.tvToReadSentence)?.setOnClickListener {
            listener?.onReadSentence()
            // The report is sent after the listener call and fires even when no listener is set.
            ReportUtils.reportTaggedDefault("PGC_play", "点击单句精读入口")
        }

        val tvVideoTitle2 = findViewById<AppCompatTextView>(ViewIds.tvVideoTitle2)
        // The non-null assertion throws during construction if the inflated layout has no view
        // with this id.
        tvVideoTitle2!!.text = context.getString(StringIds.pgc_video_end_content)
    }

    /**
     * Implemented by the host to receive the two button taps; neither method gets any arguments.
     */
    interface Listener {
        fun onReplay()
        fun onReadSentence()
    }

    /**
     * Large preset: 20 dip text on all three views, 142x52 dp buttons, a 60 dp top margin on
     * replay and a 60 dp left margin on the reading button.
     */
    fun setLargeLayout() {
        findViewById<AppCompatTextView>(ViewIds.tvVideoTitle2)!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
        findViewById<AppCompatTextView>(ViewIds.tvReplay)!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
        findViewById<AppCompatTextView>(ViewIds.tvToReadSentence)!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)


        // The as? cast means the size and margin changes are skipped without error if the button's
        // params are not ConstraintLayout params.
        findViewById<AppCompatTextView>(ViewIds.tvReplay).let {
            (it!!.layoutParams as? ConstraintLayout.LayoutParams)?.run {
                width = DeviceUtils.dpToPx(142f, context)
                height = DeviceUtils.dpToPx(52f, context)
                this.topMargin = DeviceUtils.dpToPx(60f, context)
            }
        }

        findViewById<AppCompatTextView>(ViewIds.tvToReadSentence).let {
            (it!!.layoutParams as? ConstraintLayout.LayoutParams)?.run {
                width = DeviceUtils.dpToPx(142f, context)
                height = DeviceUtils.dpToPx(52f, context)
                this.leftMargin = DeviceUtils.dpToPx(60f, context)
            }
        }

    }

    /**
     * Small preset: 16 dip title, 12 dip button text, 80x28 dp buttons, an 18 dp top margin on
     * replay and a 36 dp left margin on the reading button.
     */
    fun setSmallLayout() {
        findViewById<AppCompatTextView>(ViewIds.tvVideoTitle2)!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        findViewById<AppCompatTextView>(ViewIds.tvReplay)!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        findViewById<AppCompatTextView>(ViewIds.tvToReadSentence)!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)


        findViewById<AppCompatTextView>(ViewIds.tvReplay).let {
            (it!!.layoutParams as? ConstraintLayout.LayoutParams)?.run {
                width = DeviceUtils.dpToPx(80f, context)
                height = DeviceUtils.dpToPx(28f, context)
                this.topMargin = DeviceUtils.dpToPx(18f, context)
            }
        }

        findViewById<AppCompatTextView>(ViewIds.tvToReadSentence).let {
            (it!!.layoutParams as? ConstraintLayout.LayoutParams)?.run {
                width = DeviceUtils.dpToPx(80f, context)
                height = DeviceUtils.dpToPx(28f, context)
                this.leftMargin = DeviceUtils.dpToPx(36f, context)
            }
        }
    }
}
