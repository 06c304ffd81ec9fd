/*
 * Implements every AnimatorListener callback as empty, for an animator that needs a listener but
 * no reaction to its events.
 */
package cn.obvalia.talk.ui.widget.comment

import android.animation.Animator

/**
 *  动画监听空实现
 *
 */
internal class NoOpAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {}
    override fun onAnimationEnd(animation: Animator?) {}
    override fun onAnimationCancel(animation: Animator?) {}
    override fun onAnimationRepeat(animation: Animator?) {}
}
