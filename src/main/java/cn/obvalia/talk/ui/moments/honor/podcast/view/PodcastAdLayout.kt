/*
 * Shows a screen-wide ad image whose aspect ratio follows the ad's size, and reports taps to a
 * callback set through setListener.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.drawable.LayoutRes2
import com.alvevel.business.app.AppInstance
import kotlinx.android.synthetic.main.growup_detail_ad_layout.view.*
import me.jessyan.autosize.utils.ScreenUtils

class PodcastAdLayout @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null, defStyle: Int = 0)
    : ConstraintLayout(context, attributes, defStyle) {

    init {
        inflate(context, LayoutRes2.growup_detail_ad_layout, this)
        val size = ScreenUtils.getScreenSize(context)
        // The first child's width is fixed to the screen width from ScreenUtils.
        getChildAt(0).layoutParams.width = size[0]
        ivAd.setOnClickListener {
            // Taps before setListener is called are ignored instead of throwing on the
            // uninitialized lateinit.
            if (this::listener.isInitialized) {
                listener.invoke()
            }
        }
    }

    fun bindAd(url: String?, width: Int, height: Int) {
        url?.let {
            AppInstance.getAppComponent().socialService.loadImage(url, ivAd)
        }
        // A zero width or height keeps the previous ratio; 750 by 300 gives "750:300".
        if (width != 0 && height != 0) {
            val layoutParams = ivAd.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.dimensionRatio = "${width}:${height}"
        }
    }

    private lateinit var listener: () -> Unit

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

}
