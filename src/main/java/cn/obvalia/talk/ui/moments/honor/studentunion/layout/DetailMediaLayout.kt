/*
 * Shows an avatar with a pendant, a nickname, a relative time, text, a rounded cover image and a
 * caption in a layout stretched to screen width. It sends avatar taps and whole-item taps to a
 * MediaActionListener. It implements FeedItem2.FeedTyped by returning feedType, which callers
 * assign and which stays 0 until they do. The init block inflates the layout and wires the clicks,
 * and each setter then writes one view found by id, independently of the others.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.drawable.DrawableIds
import app.drawable.LayoutRes2
import app.drawable.ViewIds
import app.util.DeviceUtils
import cn.obvalia.talk.ui.moments.honor.podcast.detail.TimeFormatter
import cn.obvalia.talk.ui.moments.honor.studentunion.detail.FeedItem2
import com.alvevel.business.app.AppInstance
import com.alvevel.business.widget.AvatarPendantView

import me.jessyan.autosize.utils.ScreenUtils

class DetailMediaLayout(context: Context, attributes: AttributeSet?, defStyle: Int) :
    ConstraintLayout(context, attributes, defStyle), FeedItem2.FeedTyped {

    var listener: MediaActionListener? = null

    /**
     * Backs the type property, and nothing in this class changes it.
     */
    var feedType: Long = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)

    override val type: Long
        get() = feedType

    init {
        // Inflating with this view as root makes the layout's root child 0, which then gets the
        // screen width from the first element of the size array.
        ViewGroup.inflate(context, LayoutRes2.growup_stu_detail_media_layout, this)
        val screenSize = ScreenUtils.getScreenSize(context)
        val child = getChildAt(0)
        child.layoutParams.width = screenSize[0]

        // The ImageView's own listener consumes avatar taps, so they reach onAvatarClick and not
        // onItemClick.
        findViewById<ImageView>(ViewIds.ivStuAvatar)!!.setOnClickListener {
            listener?.onAvatarClick()
        }


        setOnClickListener {
            listener?.onItemClick()
        }
    }

    fun setAvatar(url: String?) {
        url?.let {
            AppInstance.getAppComponent().socialService.displayCircle(
                it,
                findViewById<ImageView>(ViewIds.ivStuAvatar),
                DrawableIds.growup_default_avatar
            )
        }
    }

    fun setContent(content: String?) {
        findViewById<TextView>(ViewIds.tvStuContent)!!.text = content
    }

    fun setMediaContent(content: String?) {
        findViewById<TextView>(ViewIds.tvMediaContent)!!.text = content
    }

    fun setMediaCover(coverUrl: String?) {
        coverUrl?.let {
            // The 4dp corner radius is converted to pixels for the current display density.
            AppInstance.getAppComponent().socialService.displayRounded(
                it,
                findViewById<ImageView>(ViewIds.ivStuCover),
                DeviceUtils.dpToPx(4f, context)
            )
        }
    }

    fun setNickName(name: String?) {
        findViewById<TextView>(ViewIds.tvStuName)!!.text = name
    }

    fun setPendant(url: String?) {
        // Unlike the other setters, this lookup uses a safe call, so a layout without this view
        // makes the call a no-op. A null url is still passed through.
        findViewById<AvatarPendantView>(ViewIds.pendantView5)?.apply {
            setAndShowImageByUrl(url)
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden tag takes no space.
     */
    fun setTagVisible(visible: Boolean) {
        if (visible) {
            findViewById<ImageView>(ViewIds.ivStuTag)!!.visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(ViewIds.ivStuTag)!!.visibility = View.GONE
        }
    }

    fun setTime(time: String?) {
        time?.let {
            // time must parse as a Long, or toLong throws NumberFormatException. A null time
            // leaves the previous text in place.
            findViewById<TextView>(ViewIds.tvStuTime)!!.text = TimeFormatter.formatRelativeTime(it.toLong())
        }
    }

    interface MediaActionListener {
        fun onAvatarClick()
        fun onItemClick()
    }
}
