/*
 * A like button with an icon and a label. setLiked switches at once between a gray and a red
 * state. setLikedWithAnim(true) plays the icon frames through a runnable that posts itself every
 * 100 ms and ends by calling setLiked(true). The animating flag blocks a second start while frames
 * are pending. Unliking, or detaching from the window, removes the pending runnable.
 */
package com.alvevel.business.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.network.R
import app.res.ResourceHelper

class DalteNixLikeButton @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var imageView: ImageView
    private lateinit var textView: TextView
    private var liked = false
    /**
     * True from the first posted frame until the last frame, an unlike or a detach.
     */
    private var animating = false
    private var resourceIndex = 0
    private val animationDelay: Long = 100
    /**
     * The index is reset to 0 and incremented after each read, so the animation shows indices 0
     * to 8. That is nine frames, about 900 ms at 100 ms each, before the red icon.
     */
    private val resourceIds = intArrayOf(
        R.drawable.set_like_1,
        R.drawable.set_like_2,
        R.drawable.set_like_3,
        R.drawable.set_like_4,
        R.drawable.set_like_5,
        R.drawable.set_like_6,
        R.drawable.set_like_7,
        R.drawable.set_like_8,
        R.drawable.set_like_9
    )

    private val animationRunnable: Runnable = object : Runnable {
        override fun run() {
            // The getter advances resourceIndex as a side effect, so each run consumes one frame.
            val resourceId = nextResourceId
            if (resourceId == -1) {
                setLiked(true)
                // Also drops any other queued copy of this runnable before the flag is cleared.
                removeCallbacks(this)
                animating = false
                return
            }
            imageView.setImageResource(resourceId)
            postDelayed(this, animationDelay)
        }
    }

    init {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_pic_book_like_button, this)
        imageView = findViewById(R.id.image)
        textView = findViewById(R.id.text)
        textView.setTextColor(ResourceHelper.getColor2(context, R.color.text_color_99))
        imageView.setImageResource(R.drawable.icon_read_like_gray)
    }

    // 动画帧播完后返回-1
    private val nextResourceId: Int
        get() {
            return if (resourceIndex >= resourceIds.size) {
                -1
            } else {
                resourceIds[resourceIndex++]
            }
        }

    fun hideText() {
        textView.visibility = GONE
    }

    /**
     * Stops any pending frame once the view leaves the window and shows the liked state at once.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(animationRunnable)
        if (animating) {
            animating = false
            setLiked(true)
        }
    }

    /**
     * This does not stop a running animation, so setLiked(false) during playback is undone by the
     * later frames and the final setLiked(true).
     */
    fun setLiked(liked: Boolean) {
        this.liked = liked
        if (this.liked) {
            imageView.setImageResource(R.drawable.icon_read_like_red)
            textView.setTextColor(ResourceHelper.getColor2(context, R.color.main_red))
        } else {
            imageView.setImageResource(R.drawable.icon_read_like_gray)
            textView.setTextColor(ResourceHelper.getColor2(context, R.color.text_color_99))
        }
    }

    fun setLikedWithAnim(liked: Boolean) {
        if (liked) {
            // A repeated like during playback is ignored instead of restarting the frames.
            if (animating) {
                return
            }
            animating = true
            // Resets the index so that every like starts again from the first frame.
            resourceIndex = 0
            post(animationRunnable)
        } else {
            // Cancels the pending frames before showing gray, so no late frame turns the icon red.
            removeCallbacks(animationRunnable)
            animating = false
            setLiked(false)
        }
    }

    fun setText(text: String) {
        textView.text = text
    }

}
