/*
 * Inflates a control bar with start and pause buttons and forwards their clicks to one optional
 * Listener. Clicks made before setListener do nothing. Both buttons are looked up with safe calls,
 * so a layout missing either one just leaves it without a handler.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import core.shared.growup.R

class VideoControlFloatLayout @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null, defStyle: Int=0)
    : ConstraintLayout(context, attributes, defStyle) {


    private var listener: Listener? = null

    init {

        inflate(context, R.layout.growup_pgc_video_control, this)

        //开始
        findViewById<Button>(R.id.btnStart)?.apply {
            setOnClickListener {
                listener?.onStart()
            }
        }

        //暂停
        findViewById<Button>(R.id.btnPause)?.apply {
            setOnClickListener {
                listener?.pause()
            }
        }
    }

    /**
     * Replaces any earlier listener.
     */
    fun setListener(listener: Listener) {
        this.listener = listener
    }


    interface Listener {

        fun onStart()

        fun pause()

    }
}
