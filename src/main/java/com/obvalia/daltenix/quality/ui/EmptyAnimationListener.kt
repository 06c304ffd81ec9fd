/*
 * Animation listener whose start, repeat and end callbacks all do nothing; WordViewHolder attaches
 * it to its scale animation.
 */
package com.obvalia.daltenix.quality.ui

import android.view.animation.Animation

class EmptyAnimationListener : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
    }

    override fun onAnimationStart(animation: Animation?) {
    }
}
