/*
 * Inflates the share panel into itself and stretches the first child to the screen width. Clicks
 * on the three share buttons are forwarded to an optional ShareListener, which the caller sets
 * after construction.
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

class ShareInfoLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Each callback receives the view that was clicked, so one listener can tell the buttons apart
     * or anchor UI to them.
     */
    interface ShareListener {
        fun onShareWechatMoments(v: View?)
        fun onShareWechat(v: View?)
        fun onShareClass(v: View?)
    }

    /**
     * Read at click time, so it can be set or replaced any time after construction; while it is
     * null, clicks are ignored.
     */
    var listener: ShareListener? = null

    init {
        inflate(context, LayoutRes2.growup_share_info_layout, this)

        // The first child is the root of the inflated layout. Its width is set from screenSize[0],
        // the screen width, while its height is left as the layout defines it.
        val screenSize = ScreenUtils.getScreenSize(context)
        val content = getChildAt(0)
        val params = content.layoutParams
        params.width = screenSize[0]

        val momentsLayout = findViewById<TextView>(ViewIds.share_wechat_moments)
        val wechatLayout = findViewById<TextView>(ViewIds.share_wechat)

        // The !! makes construction throw if the inflated layout lacks these ids.
        momentsLayout!!.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                listener?.onShareWechatMoments(v)
            }
        })
        wechatLayout!!.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                listener?.onShareWechat(v)
            }
        })

        findViewById<TextView>(ViewIds.share_class)!!.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                listener?.onShareClass(v)
            }
        })
    }

}
