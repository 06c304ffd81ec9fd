/*
 * Copies each animated float value to the item's horizontal and vertical scale, so both axes
 * always change together.
 */
package com.alvevel.reading.app

import android.animation.ValueAnimator
import android.view.View

internal class ItemScaleListener(private val item: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        (animation.animatedValue as Float).apply {
            item.scaleX = this
            item.scaleY = this
        }
    }
}
