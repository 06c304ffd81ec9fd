/*
 * A level item whose ivLevel image has two scale animations. A looping breath animation runs only
 * while the view is attached and setShowBreath(true) was called. A touch shrinks the image, and
 * release grows it back, after which the breath animation restarts. mDetached and mShowBreath are
 * the shared state every path checks before breathing starts, and mAnimatorListener links the end
 * of the release animation to the breath restart.
 */
package com.alvevel.crazyquiz.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintSet

import com.alvevel.crazyquiz.LayoutIds
import com.alvevel.crazyquiz.ViewIds

import app.image.UniversalImageLoader

import kotlinx.android.synthetic.main.view_item_quiz.view.*

class ItemQuizView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs), View.OnTouchListener {

    val VALUE_SCALE_BREATH_FACTOR = 1.08f
    val VALUE_SCALE_DOWN_FACTOR = 0.75f

    // Each 1800 ms cycle scales 1 → 1.08 → 1 and restarts indefinitely.
    private val mBreathAnimator = ValueAnimator.ofFloat(1f, VALUE_SCALE_BREATH_FACTOR, 1f)
    // A press shrinks ivLevel from 1 to 0.75 in 200 ms.
    private val mPressDownAnimator = ValueAnimator.ofFloat(1f, VALUE_SCALE_DOWN_FACTOR)

    private var mShowBreath = false

    // Starts true so no breathing can begin before the first attach.
    private var mDetached = true

    // Each callback removes all listeners from the animator, so the listener acts once per
    // release. Only a completed release restarts breathing; a cancel does not.
    private var mAnimatorListener: Animator.AnimatorListener = object : Animator.AnimatorListener {
        override fun onAnimationCancel(animation: Animator) {
            animation.removeAllListeners()
        }

        override fun onAnimationEnd(animation: Animator) {
            animation.removeAllListeners()
            startBreathAnimation()
        }

        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationStart(animation: Animator) {}
    }

    init {
        inflate(context, LayoutIds.view_item_quiz, this)
        // onTouch returns false, so ivLevel still receives the click after the animation handling.
        ivLevel.setOnTouchListener(this)
        mPressDownAnimator.addUpdateListener({ valueAnimator: ValueAnimator ->
            val value = valueAnimator.animatedValue as Float
            ivLevel.scaleX = value
            ivLevel.scaleY = value
        })
        mBreathAnimator.addUpdateListener({ valueAnimator: ValueAnimator ->
            val value = valueAnimator.animatedValue as Float
            ivLevel.scaleX = value
            ivLevel.scaleY = value
        })
        mBreathAnimator.interpolator = DecelerateInterpolator()
        mBreathAnimator.repeatMode = ValueAnimator.RESTART
        mBreathAnimator.repeatCount = ValueAnimator.INFINITE
        mBreathAnimator.duration = 1800
        mPressDownAnimator.interpolator = AccelerateDecelerateInterpolator()
        mPressDownAnimator.duration = 200
    }

    fun startBreathAnimation() {
        // Both conditions must hold: opted in and attached.
        if (mShowBreath && !mDetached) {
            mBreathAnimator.start()
        }
    }

    // A horizontal bias of 0.1 or 0.9 pushes ivLevel towards the left or right edge of clRoot. The
    // ratio string uses ConstraintLayout's dimension-ratio format, e.g. "16:9". The current
    // constraints are cloned first, so only these two values change.
    fun setLevelRatio(isLeft: Boolean, ratio: String) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(clRoot)
        if (isLeft) {
            constraintSet.setHorizontalBias(ViewIds.ivLevel, 0.1f)
        } else {
            constraintSet.setHorizontalBias(ViewIds.ivLevel, 0.9f)
        }
        constraintSet.setDimensionRatio(ViewIds.ivLevel, ratio)
        constraintSet.applyTo(clRoot)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mDetached = false
        ivLevel.scaleX = 1f
        ivLevel.scaleY = 1f
        startBreathAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // mDetached is set before end(): if the release listener is still attached, end() fires
        // onAnimationEnd, and startBreathAnimation then sees the flag and does not restart.
        mDetached = true
        mBreathAnimator.end()
        mPressDownAnimator.end()
        ivLevel.scaleX = 1f
        ivLevel.scaleY = 1f
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // A disabled level gets no press animation.
        if (!ivLevel.isEnabled()) {
            return false
        }
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Ending breath snaps the scale to its final value 1, so the press starts from
                // full size.
                mBreathAnimator.end()
                // Dropping the listener here keeps the shrink's end from restarting breath while
                // the finger is still down.
                mPressDownAnimator.removeListener(mAnimatorListener)
                mPressDownAnimator.start()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // reverse() scales back towards 1, and the listener's onAnimationEnd then restarts
                // breathing.
                mPressDownAnimator.addListener(mAnimatorListener)
                mPressDownAnimator.reverse()
            }
        }
        return false
    }


    fun setBackgroundImg(url: String?) {
        UniversalImageLoader.getInstance().displayDefault(url, ivBg)
    }

    fun setItemClickListener(clickListener: OnClickListener) {
        ivLevel.setOnClickListener(clickListener)
    }

    fun setLevelEnabled(isLevelEnabled: Boolean) {
        ivLevel.setEnabled(isLevelEnabled)
    }

    fun setLevelImg(url: String?) {
        UniversalImageLoader.getInstance().displayDefault(url, ivLevel)
    }


    fun setLevelNameImg(url: String?) {
        UniversalImageLoader.getInstance().displayDefault(url, tvLevelName)
    }

    fun setShowBreath(showBreath: Boolean) {
        // startBreathAnimation still checks mDetached, so calling this before attach only records
        // the flag.
        mShowBreath = showBreath
        startBreathAnimation()
    }

    fun setStarImg(url: String?) {
        UniversalImageLoader.getInstance().displayDefault(url, ivStar)
    }
}
