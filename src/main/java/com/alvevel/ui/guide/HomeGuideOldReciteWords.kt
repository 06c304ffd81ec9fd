/*
 * Shows a guide overlay with a transparent hole over the recite-words area and an image placed
 * above it. A guide sound starts on creation and is stopped at the first touch.
 */
package com.alvevel.ui.guide

import android.content.Context
import android.graphics.RectF
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.DeviceUtils
import com.alvevel.reading.R
import kotlinx.android.synthetic.main.old_home_guide_recite_word.view.*

class HomeGuideOldReciteWords @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    private val player: MediaPlayer
    // Keeps the MediaPlayer from being stopped or released a second time on later touches.
    private var playerReleased = false
    init {
        inflate(context, R.layout.old_home_guide_recite_word, this)
        val reciteWordsArea = HomeGuideLocationManager.getInstance().reciteWordsArea
        if (reciteWordsArea != null) {
            setHoleArea(reciteWordsArea)
        }
        player = MediaPlayer.create(context, R.raw.old_recite_word_guide)
        player.start()
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> if (!playerReleased) {
                    playerReleased = true
                    if (player.isPlaying) player.stop()
                    player.release()
                }
            }
        }
        // Returning true consumes every touch, so views beneath the overlay receive none.
        return true
    }

    // Changes the given RectF in place when its left is at or below 0.
    fun setHoleArea(area: RectF) {
        val pad = DeviceUtils.dpToPx(10f, context)
        // an area touching the left edge is pushed past it so its rounded corner stays hidden
        if(area.left<=0){
            area.left = -pad.toFloat()
        }
        partTransparentLayoutReciteWords.setHoleArea(area.left, area.top, area.right, area.bottom, pad.toFloat())
        val layoutParams = iv_recite_word.layoutParams as LayoutParams
        // The image is 1.2 times the hole width with a 230:70 ratio; a 200 px hole gives width 240
        // and height 240*70/230 = 73 after integer division.
        layoutParams.width = (area.width() * 1.2).toInt()
        layoutParams.height = layoutParams.width * 70 / 230
        // Puts the image's bottom 10dp above the hole's top.
        layoutParams.topMargin = (area.top - layoutParams.height - DeviceUtils.dpToPx(10f, context)).toInt()
        if(area.left>0){
            // Adds to the margin the layout already set; a hole at or past the left edge leaves it
            // unchanged.
            layoutParams.leftMargin += area.left.toInt()
        }
    }
}
