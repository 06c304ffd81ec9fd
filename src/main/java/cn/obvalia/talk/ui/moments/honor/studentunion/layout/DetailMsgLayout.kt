/*
 * Shows a message text and a relative time in a layout stretched to screen width. It reports its
 * type through FeedItem2.FeedTyped from feedType, which defaults to 0 and is set by callers. The
 * init block inflates the layout and sizes its root, and the two setters then fill their views in
 * any order.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.layout

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.drawable.LayoutRes2
import app.drawable.ViewIds
import cn.obvalia.talk.ui.moments.honor.podcast.detail.TimeFormatter
import cn.obvalia.talk.ui.moments.honor.studentunion.detail.FeedItem2

import me.jessyan.autosize.utils.ScreenUtils

class DetailMsgLayout(context: Context, attributes: AttributeSet?, defStyle: Int) :
    ConstraintLayout(context, attributes, defStyle), FeedItem2.FeedTyped {

    var feedType: Long = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)

    override val type: Long
        get() = feedType

    init {
        ViewGroup.inflate(context, LayoutRes2.growup_stu_detail_msg_layout, this)
        val screenSize = ScreenUtils.getScreenSize(context)
        val child = getChildAt(0)
        // The inflated root is child 0 because this view was the inflate root, and it takes the
        // first element of the screen size array as its width.
        child.layoutParams.width = screenSize[0]
    }

    fun setMsg(msg: String?) {
        findViewById<TextView>(ViewIds.tvStuMsg)!!.text = msg
    }

    fun setTime(time: String?) {
        // A null time keeps the old text, and a non-numeric string makes toLong throw
        // NumberFormatException.
        time?.let {
            findViewById<TextView>(ViewIds.tvMsgTime)!!.text = TimeFormatter.formatRelativeTime(it.toLong())
        }
    }
}
