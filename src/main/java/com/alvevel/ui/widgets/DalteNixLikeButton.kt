/*
 * A like button that inflates a layout holding an icon and a label and switches both between a
 * gray and a red state. setLiked applies a state at once, while setLikedWithAnim(true) shows nine
 * drawable frames on the view's message queue, 100 ms apart, before settling on red. The animating
 * flag keeps runs from overlapping, and unliking or detaching drops the pending frame.
 */
package com.alvevel.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat as ResourceUtils

import com.alvevel.reading.R

class DalteNixLikeButton @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var image: ImageView
    private lateinit var text: TextView
    private var liked = false
    /**
     * True from the first post of likeTask until the frames run out or the run is cancelled.
     */
    private var animating = false

    init {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_pic_book_like_button, this)
        image = findViewById(R.id.image)
        text = findViewById(R.id.text)
        text.setTextColor(ResourceUtils.getColor(context, R.color.text_color_99))
        image.setImageResource(R.drawable.icon_read_like_gray)
    }

    fun setLiked(liked: Boolean) {
        this.liked = liked
        if (this.liked) {
            image.setImageResource(R.drawable.icon_read_like_red)
            text.setTextColor(ResourceUtils.getColor(context, R.color.main_red))
        } else {
            image.setImageResource(R.drawable.icon_read_like_gray)
            text.setTextColor(ResourceUtils.getColor(context, R.color.text_color_99))
        }
    }

    /**
     * Delay between frames. The first frame shows at once and the ninth at 800 ms, so the red
     * state lands at about 900 ms.
     */
    private val frameDelay: Long = 100

    fun setLikedWithAnim(liked: Boolean) {
        // Cancelling first stops a queued frame from later replacing the gray icon.
        if (!liked) {
            removeCallbacks(likeTask)
            animating = false
            setLiked(false)
            return
        }
        // Calls made while a run is in progress are ignored rather than restarting it.
        if (!animating) {
            animating = true
            frameIndex = 0
            post(likeTask)
        }
    }

    private var frameIndex = 0
    private val likeFrames = intArrayOf(R.drawable.set_like_1, R.drawable.set_like_2, R.drawable.set_like_3,
            R.drawable.set_like_4, R.drawable.set_like_5, R.drawable.set_like_6,
            R.drawable.set_like_7, R.drawable.set_like_8, R.drawable.set_like_9)

    fun setText(text: String) {
        this.text.text = text
    }

    fun hideText() {
        text.visibility = View.GONE
    }

    private val likeTask: Runnable = object : Runnable {
        override fun run() {
            val resourceId = getResourceId()
            // Once the frames are used up, setLiked(true) sets the red icon and text color and
            // ends the run.
            if (resourceId == -1) {
                setLiked(true)
                removeCallbacks(this)
                animating = false
                return
            }
            image.setImageResource(resourceId)
            postDelayed(this, frameDelay)
        }
    }

    /**
     * Clears the flag so a later call can start a new run. The icon keeps whichever frame was last
     * shown.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(likeTask)
        animating = false
    }

    // Advances to the next animation frame; returns -1 once all frames have been shown.
    private fun getResourceId(): Int {
        return if (frameIndex >= likeFrames.size) -1 else likeFrames[frameIndex++]
    }

}
