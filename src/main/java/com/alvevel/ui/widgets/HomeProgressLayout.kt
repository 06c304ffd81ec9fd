/*
 * Wraps a horizontal progress bar, a rating label and three one-shot animations that mark progress
 * changes. Calling range(start, end) stores the sign of the change in progressRange. The bar then
 * reports the fill position: a positive range plays a spread effect at the fill tip, or a closing
 * effect when progress reaches max. A negative range plays a yellow effect while the bar reports
 * offsets. When the yellow effect finishes, or when setProgress is called, progressRange returns
 * to 0, which blocks all effects until the next range().
 */
package com.alvevel.ui.widgets

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.cydevex.ui.widget.LottieFixView
import com.alvevel.reading.R
import com.obvalia.utils.DisplayUtils
import com.obvalia.utils.Logger2

class HomeProgressLayout @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0) :
    ConstraintLayout(context, attributes, defStyleAttr) {

    /**
     * Half of 7dp, used to pull the plus and yellow effects back from the reported tip position.
     */
    private var progressHalfHeight = 0

    private val yellowEffectAnimatorListener = object : Animator.AnimatorListener{
        override fun onAnimationStart(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {
            // Clears the range after a shrinking animation, so later offset callbacks do not play
            // the effect again.
            progressRange = 0
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }

    }

    init {
        View.inflate(context, R.layout.view_home_progress_layout, this)
        clipChildren = false
        // At a density of 2 this is 7px.
        progressHalfHeight = DisplayUtils.dpToPx(3.5f, context)
        findViewById<CustomHorizontalProgressBar>(R.id.progressBar).setOnClickListener {
            mActionListener?.onProgressBarClick(it)
        }
        findViewById<LottieFixView>(R.id.lottieEffect).apply {
            setAnimation("progress_spread.json")
            loop(false)

        }
        findViewById<LottieFixView>(R.id.lottieEffectEnd).apply {
            setAnimation("progress_end_spread.json")
            loop(false)
        }

        findViewById<LottieFixView>(R.id.lottieEffectYellow).apply{
            setAnimation("progress_spread_yellow.json")
            loop(false)
            addAnimatorListener(yellowEffectAnimatorListener)
        }


        findViewById<CustomHorizontalProgressBar>(R.id.progressBar).setOnProgressStateListener(object :
            CustomHorizontalProgressBar.OnProgressStateForEffectListener {
            override fun onProgressEnd(progressX: Float) {
                // Only a growing range (end > start) animates at the end of the fill.
                if (progressRange > 0) {
                    //出现加号
                    if (findViewById<CustomHorizontalProgressBar>(R.id.progressBar).progress != findViewById<CustomHorizontalProgressBar>(R.id.progressBar).max) {
                        val params = findViewById<LottieFixView>(R.id.lottieEffect).layoutParams as LayoutParams
                        Logger2.log("yyyy:lottie width/2:${params!!.width / 2},progressX:${progressX}")
                        // Centres the effect on the tip and then shifts it by half the bar height;
                        // for example, progressX 300, width 80 and half height 7 give a margin of
                        // 300 − 40 − 7 = 253.
                        params.leftMargin = progressX.toInt() - params!!.width / 2 - progressHalfHeight
                        findViewById<LottieFixView>(R.id.lottieEffect).layoutParams = params
                        // A running plus effect is stopped before it is replayed at the new
                        // position.
                        if (findViewById<LottieFixView>(R.id.lottieEffect).isAnimating) {
                            findViewById<LottieFixView>(R.id.lottieEffect).stop()
                        }
                        findViewById<LottieFixView>(R.id.lottieEffect).visibility = VISIBLE
                        findViewById<LottieFixView>(R.id.lottieEffect).play()
                    } else {
                        //全部学完闭合
                        val params = findViewById<LottieFixView>(R.id.lottieEffectEnd).layoutParams as LayoutParams
                        params?.let {
                            Logger2.log("yyyy:lottie 2 width/2:${params!!.width / 2},progressX:${progressX} progress:${findViewById<CustomHorizontalProgressBar>(R.id.progressBar).progress},max:${findViewById<CustomHorizontalProgressBar>(R.id.progressBar).max}")
                            // Unlike the plus effect, the closing effect is centred on progressX
                            // with no half-height shift, so 300 and 80 give 260.
                            params.leftMargin = progressX.toInt() - params!!.width / 2
                            findViewById<LottieFixView>(R.id.lottieEffectEnd).layoutParams = params
                            if (findViewById<LottieFixView>(R.id.lottieEffectEnd).isAnimating) {
                                findViewById<LottieFixView>(R.id.lottieEffectEnd).stop()
                            }
                            findViewById<LottieFixView>(R.id.lottieEffectEnd).visibility = VISIBLE
                            findViewById<LottieFixView>(R.id.lottieEffectEnd).play()
                        }
                    }
                }

            }

            override fun onProgressOffset(progressX: Float) {
                // Only a shrinking range (end < start) shows the yellow effect, and it does so on
                // every offset report until the animation ends.
                if (progressRange < 0) {
                    val params = findViewById<LottieFixView>(R.id.lottieEffectYellow).layoutParams as LayoutParams
                    Logger2.log("yyyy:lottie 3width/2:${params!!.width / 2},progressX:${progressX}")
                    // The effect follows each new offset even while it plays, but it is started
                    // only when it is idle.
                    params!!.leftMargin = progressX.toInt() - params!!.width / 2 - progressHalfHeight
                    findViewById<LottieFixView>(R.id.lottieEffectYellow).layoutParams = params
                    if(!findViewById<LottieFixView>(R.id.lottieEffectYellow).isAnimating){
                        findViewById<LottieFixView>(R.id.lottieEffectYellow).visibility = VISIBLE
                        findViewById<LottieFixView>(R.id.lottieEffectYellow).play()
                    }
                }
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Adds the end listener again, because detaching releases the yellow effect.
        findViewById<LottieFixView>(R.id.lottieEffectYellow).addAnimatorListener(yellowEffectAnimatorListener)
    }

    /**
     * Stops and hides all three effects when leaving the window. Only the yellow effect is
     * released; its end listener is added again when the layout is attached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if(findViewById<LottieFixView>(R.id.lottieEffect).isAnimating){
            findViewById<LottieFixView>(R.id.lottieEffect).stop()
        }

        if(findViewById<LottieFixView>(R.id.lottieEffectEnd).isAnimating){
            findViewById<LottieFixView>(R.id.lottieEffectEnd).stop()

        }

        if(findViewById<LottieFixView>(R.id.lottieEffectYellow).isAnimating){
            findViewById<LottieFixView>(R.id.lottieEffectYellow).stop()
        }

        findViewById<LottieFixView>(R.id.lottieEffect).visibility = GONE
        findViewById<LottieFixView>(R.id.lottieEffectEnd).visibility = GONE
        findViewById<LottieFixView>(R.id.lottieEffectYellow).visibility = GONE

        findViewById<LottieFixView>(R.id.lottieEffectYellow).release()
    }

    interface OnHomeProgressActionListener {
        fun onProgressBarClick(view: View)
    }
    private var progressRange = 0

    var mActionListener : OnHomeProgressActionListener? = null

    /**
     * For example, range(10, 25) stores 15 and enables the plus or closing effect, while range(25,
     * 10) stores −15 and enables the yellow one.
     */
    fun range(startPos: Int, endPos: Int) {
        progressRange = endPos - startPos
        findViewById<CustomHorizontalProgressBar>(R.id.progressBar).setProgressRange(startPos, endPos)
    }

    fun getMax(): Int {
        return findViewById<CustomHorizontalProgressBar>(R.id.progressBar).max
    }
    /**
     * Clears progressRange first, so any fill callbacks caused by a direct set play no effect.
     */
    fun setProgress(progress: Int) {
        progressRange = 0
        findViewById<CustomHorizontalProgressBar>(R.id.progressBar).progress = progress
    }

    fun getProgress(): Int {
        return findViewById<CustomHorizontalProgressBar>(R.id.progressBar).progress
    }

    /**
     * A null rating leaves the label empty.
     */
    fun setRating(rating: String?) {
        findViewById<TextView>(R.id.tvRating).text = rating
    }
}
