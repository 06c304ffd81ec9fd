/*
 * An overlay for download progress built on the base view. One label shows either a formatted
 * progress value or free text, and a waving image can be started or stopped beside it. The label
 * and image are looked up after the base init has inflated dup_progress.
 */
package cn.obvalia.talk.ui.moments.honor

import android.content.Context
import android.support.annotation.IntRange
import android.support.annotation.UiThread
import android.util.AttributeSet
import android.widget.TextView
import com.alvevel.business.widget.WavingImageView
import com.alvevel.reading.R
import com.obvalia.utils.Logger

class DupDownLoadProgress(context: Context, set: AttributeSet? = null, defStyle: Int = 0)
    : DupBaseView(context, set, defStyle) {

    private val progressImage: WavingImageView
    private val progressText: TextView
    init {
        progressImage = findViewById(R.id.progress_img)
        progressText = findViewById<TextView>(R.id.progress_text)!!
    }

    override fun getLayout(): Int {
        return R.layout.dup_progress
    }

    @UiThread
    fun showProgress(formatStr: String, @IntRange progress: Int) {
        Logger.log("progress is $progress")
        // formatStr needs one integer specifier. For example, "%d%%" with 42 gives "42%". A
        // specifier that does not match the Int throws at runtime.
        progressText.text = String.format(formatStr, progress)
    }

    fun setText(tipText: String) {
        progressText.text = tipText
    }

    fun startWaving() {
        progressImage.startWaving()
    }

    fun stopWaving() {
        progressImage.stopWaving()
    }
}
