/*
 * Shows a word card that keeps wobbling while it is marked new. One infinite ValueAnimator sweeps
 * back and forth, and this view, as its listener, turns each value into a rotation of the root
 * layout. setIsNew starts or cancels the animator and shows or hides the "new" badge. Detaching
 * from the window cancels the animator.
 */
package com.alvevel.crazyquiz.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alvevel.crazyquiz.LayoutIds
import com.alvevel.crazyquiz.ViewIds

class WordCardAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ValueAnimator.AnimatorUpdateListener {

    /**
     * Each 250 ms pass goes from -1 to 1, and REVERSE sends the next pass back. Multiplied by 10
     * in onAnimationUpdate, this swings the card between -10 and 10 degrees.
     */
    val animator: ValueAnimator = ValueAnimator.ofFloat(-1.0f, 1.0f).setDuration(250).apply {
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener(this@WordCardAnimView)
    }

    init {
        inflate(context, LayoutIds.view_word_card_anim, this)

    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue
        if (value !is Float) return

        // For example, a value of 0.5 gives a rotation of 5 degrees.
        findViewById<ConstraintLayout>(ViewIds.vRootView).rotation = value * 10
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.cancel()
    }

    fun setIsNew(isNew: Boolean) {
        // Resets the rotation first, so cancelling does not leave the card tilted at its last
        // angle.
        findViewById<ConstraintLayout>(ViewIds.vRootView).rotation = 0f
        if (isNew) {
            animator.start()
            findViewById<ImageView>(ViewIds.ivWordCardAlertNew).visibility = VISIBLE
        } else {
            animator.cancel()
            findViewById<ImageView>(ViewIds.ivWordCardAlertNew).visibility = GONE
        }
    }
}
