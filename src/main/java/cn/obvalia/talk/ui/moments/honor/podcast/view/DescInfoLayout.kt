/*
 * Shows a post's description text, and hides the whole view when there is nothing to show.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.drawable.LayoutRes2
import app.drawable.ViewIds

import me.jessyan.autosize.utils.ScreenUtils

class DescInfoLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, LayoutRes2.growup_desc_info_layout, this)
        val size = ScreenUtils.getScreenSize(context)
        // The first child takes the screen width rather than the parent's width.
        getChildAt(0).layoutParams.width = size[0]
    }

    fun setDesc(desc: String?) {
        // Null or empty text hides the view with GONE. Any other text makes it visible again
        // before the text is set.
        if (desc.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            this.findViewById<TextView>(ViewIds.tvContent2)!!.text = desc
        }
    }

}
