/*
 * Shows a 3-2-1 image countdown. show makes the view visible with a start image and calls
 * countDown, which posts itself on the view's handler once per second, swapping number images
 * until it hides the view and notifies completeLister. Calling show again while a countdown runs
 * starts a second chain of callbacks next to the first.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import core.shared.growup.R

class VideoCountDownLayout @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null, defStyle: Int=0)
    : ConstraintLayout(context, attributes, defStyle) {


    //倒计时的开始值 秒
    private val countDownSeconds = 3
    var completeLister: CompleteListener? = null

    init {
        inflate(context, R.layout.growup_pgc_video_count_down, this)

    }

    fun show() {
        visibility = View.VISIBLE

        findViewById<AppCompatImageView>(R.id.ivNum)!!.setImageResource(R.drawable.growup_count_down_start)
        countDown(countDownSeconds)
    }

    /**
     * hide also notifies, so calling it directly reports completion even in the middle of a
     * countdown.
     */
    fun hide() {
        visibility = View.GONE
        completeLister?.onCountDownComplete()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }


    //倒计时
    private fun countDown(seconds: Int) {
        // From show, countDown(3) sets image 3 at 1 s, image 2 at 2 s and image 1 at 3 s, hides
        // the view at 4 s, and then countDown(-1) stops the chain.
        if (seconds==-1) return

        postDelayed({

            when(seconds) {

                0-> {
                    hide()
                }
                1-> {
                    findViewById<AppCompatImageView>(R.id.ivNum)!!.setImageResource(R.drawable.growup_count_down_1)
                }
                2-> {
                    findViewById<AppCompatImageView>(R.id.ivNum)!!.setImageResource(R.drawable.growup_count_down_2)
                }
                3-> {
                    findViewById<AppCompatImageView>(R.id.ivNum)!!.setImageResource(R.drawable.growup_count_down_3)
                }

                else -> {}
            }

            countDown(seconds-1)
        }, 1000)
    }

    public interface CompleteListener {
        fun onCountDownComplete()
    }


}
