/*
 * Shows a loading view whose layout comes from getLayout: a looping Lottie animation plus a
 * progress bar with a text label. Callers start and stop the animation with showLoading and
 * hideLoading. They drive progress by setting the total, the current value and the label, and
 * detach takes the view off screen.
 */
package cn.obvalia.talk.ui.dialog

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.cydevex.ui.widget.LottieFixView
import cn.obvalia.talk.ui.moments.honor.DupBaseView
import com.alvevel.reading.R

class WattingProgressDialog(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int): DupBaseView(context, attrs, defStyle) {

    private val lottieLoading: LottieFixView = findViewById(R.id.lottieLoading)
    private val progressBar: ProgressBar = findViewById(R.id.progress)
    private val progressLabel: TextView = findViewById(R.id.progress_label)

    init {
        // In landscape, the back container is capped at half its parent's height through its
        // percent-height constraint; portrait keeps the layout's own setting.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val cLayout: ConstraintLayout = findViewById(R.id.back)
            val with = cLayout.layoutParams as ConstraintLayout.LayoutParams
            with.matchConstraintPercentHeight = 0.5f
        }
    }
    fun showLoading() {
        lottieLoading?.also {
            // The animation is loaded by file name and loops until hideLoading cancels it.
            it.setAnimation("media_loading.json")
            it.loop(true)
            it.playAnimation()
        }
    }

    /** Takes the view out of its parent, as removeSelf does. */
    fun detach() = removeSelf()

    fun hideLoading() {
        lottieLoading.cancelAnimation()
    }

    override fun getLayout(): Int {
        return R.layout.media_wattin_view
    }

    fun setText(tipText: String) {

    }

    fun setProgressText(progressText: String) {
        progressLabel.text = progressText
    }

    fun setProgressTotal(total: Int) {
        progressBar.max = total
    }

    /**
     * The value is read against the max set by setProgressTotal, and ProgressBar clamps anything
     * outside its range.
     */
    fun setcurrentProgress(current: Int) {
        progressBar.progress = current
    }

}
