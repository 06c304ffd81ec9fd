/*
 * Shows a full-screen guide overlay that cuts a rounded hole over the stored recite-words area and
 * places a hint image just above it. A voice prompt starts as soon as the view is created. The
 * prompt is stopped and released on the first touch-down or when the view leaves the window,
 * whichever comes first.
 */
package com.alvevel.ui.guide

import android.content.Context
import android.graphics.RectF
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.DeviceUtils
import com.alvevel.reading.R
import com.alvevel.ui.widgets.PartTransparentLayout

class HomeGuideReciteWords @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0) :
    ConstraintLayout(context, attributes, defStyleAttr) {

    init {
        View.inflate(context, R.layout.view_home_guide_recite_words, this)
        // When no area has been stored yet, no hole is cut here, and the caller must call
        // setHoleArea itself.
        val rectF = HomeGuideLocationManager.getInstance().reciteWordsArea
        rectF?.let {
            setHoleArea(rectF)
        }
    }

    /**
     * The rect is taken as layout coordinates of this view, and the hole has 10dp rounded corners.
     */
    fun setHoleArea(rect: RectF) {
        findViewById<PartTransparentLayout>(R.id.partTransparentLayoutReciteWords).setHoleArea(
            rect.left,
            rect.top,
            rect.right,
            rect.bottom,
            DeviceUtils.dpToPx(10f, context).toFloat()
        )
        val ivReciteWords = findViewById<ImageView>(R.id.iv_recite_word)
        val reciteWordLayoutParams = ivReciteWords.layoutParams as LayoutParams
        reciteWordLayoutParams.width = rect.width().toInt()
        // Keeps the image at a 338:65 aspect ratio; for example, a 676px-wide area gives a
        // 130px-tall image.
        reciteWordLayoutParams.height = reciteWordLayoutParams.width * 65 / 338
        // Places the image's bottom edge 10dp above the hole, so an area whose top is nearer than
        // that to the top of the view gives a negative margin.
        reciteWordLayoutParams.topMargin = (rect.top - reciteWordLayoutParams.height - DeviceUtils.dpToPx(10f, context)).toInt()
        reciteWordLayoutParams.leftMargin = rect.left.toInt()
        // Both side margins use the left inset, so the image sits centred when the area is centred
        // horizontally.
        reciteWordLayoutParams.rightMargin = rect.left.toInt()
    }

    /**
     * Initialised after the first init block has run and before the second one, which depends on
     * it.
     */
    private val player: MediaPlayer = MediaPlayer.create(context, R.raw.homepage_guide_recite_words)

    /**
     * After release() the player must not be queried or stopped, so this flag keeps both release
     * paths to a single release.
     */
    private var playerReleased = false

    init {
        player.start()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only ACTION_DOWN stops the prompt; moves and ups pass through with no effect on the
        // player.
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // 播放器只释放一次，释放后不能再查询状态
                if (!playerReleased) {
                    if (player.isPlaying) {
                        player.stop()
                    }
                    player.release()
                    playerReleased = true
                }
            }
        }
        // 始终返回 true 表示消费了事件，不再向下传递
        return true
    }

    /**
     * Covers the case where the overlay is removed before it is ever touched.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (!playerReleased) {
            if (player.isPlaying) {
                player.stop()
            }
            player.release()
            playerReleased = true
        }
    }
}
