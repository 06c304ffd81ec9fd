/*
 * Shows an optional label and an optional ad image, hiding each view when its value is null or
 * empty, and forwards taps on either view to the listener.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import app.drawable.LayoutRes2
import com.alvevel.business.app.AppInstance
import kotlinx.android.synthetic.main.growup_label_info_layout.view.*

class LabelInfoLayout @JvmOverloads constructor(context: Context,
                                                attributes: AttributeSet? = null,
                                                defStyle: Int = 0) :
        RelativeLayout(context, attributes, defStyle) {
    // Clicks on the label or the ad are dropped while this is null.
    var listener: ClickListener? = null

    init {
        inflate(context, LayoutRes2.growup_label_info_layout, this)
        tvActivity2.setOnClickListener {
            listener?.onLabelClick(it)
        }

        ivAd2.setOnClickListener {
            listener?.onAdClick(it)
        }
    }

    fun setAdImage(adUrl: String?) {
        // Null and empty both hide the view, so passing null clears a previously shown ad.
        if (adUrl.isNullOrEmpty()) {
            ivAd2.visibility = View.GONE
        } else {
            ivAd2.visibility = View.VISIBLE
            AppInstance.getAppComponent().socialService.loadImage(adUrl, ivAd2)
        }
    }

    fun setLabalName(text: String?) {
        if (text.isNullOrEmpty()) {
            tvActivity2.visibility = View.GONE
        } else {
            tvActivity2.visibility = View.VISIBLE
            // The label is wrapped in hash signs, so "music" shows as "#music#".
            tvActivity2?.text = "#${text}#"
        }
    }

    interface ClickListener {
        fun onLabelClick(view: View)

        fun onAdClick(view: View)
    }

}
