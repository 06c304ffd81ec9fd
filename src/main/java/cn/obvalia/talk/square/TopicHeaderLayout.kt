/*
 * Builds the header of a topic detail page by inflating a layout into this ConstraintLayout and
 * offering setters that each fill one child view, found by id. The caller passes the same style
 * value to loadBackground, loadCover and setTitle. For style 1 or 3 these pick matching
 * placeholder drawables and title icons; other values leave those parts of the views untouched.
 * Images load through the social service from AppHolder, and the setters can be called in any
 * order after construction.
 */
package cn.obvalia.talk.square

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
import cn.obvalia.talk.ui.moments.honor.podcast.detail.CountFormatter
import com.alvevel.business.app.AppHolder

class TopicHeaderLayout @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null, defStyle: Int = 0): ConstraintLayout(context, attributes, defStyle) {

    init {
        // Inflating in init attaches the children to this view, and every later findViewById
        // depends on that.
        ViewGroup.inflate(context, LayoutRes2.growup_topic_detail_header, this)
    }

    fun loadBackground(bg: String?, style: Int) {
        if (bg.isNullOrBlank()) {
            if (style == 1) {
                AppHolder.getInstance().socialService.loadResource(DrawableIds.growup_bg_topic, findViewById<ImageView>(ViewIds.ivTopicHeadBg))
            } else if (style == 3) {
                AppHolder.getInstance().socialService.loadResource(DrawableIds.growup_bg_super_topic, findViewById<ImageView>(ViewIds.ivTopicHeadBg))
            }
        } else {
            // A non-blank background URL gets an image-processing query appended that asks for a
            // blurred, 50x50 filled webp copy, so the header shows a small blurred image.
            val url = bg + "?x-oss-process=image/blur,r_30,s_20/resize,m_fill,h_50,w_50/format,webp"
            // The super-topic background is the fallback drawable for every style.
            AppHolder.getInstance().socialService.loadImage(url, findViewById<ImageView>(ViewIds.ivTopicHeadBg), DrawableIds.growup_bg_super_topic)
        }
    }

    fun loadCover(cover: String?, style: Int) {
        if (cover.isNullOrBlank()) {
            if (style == 1) {
                AppHolder.getInstance().socialService.loadResource(DrawableIds.growup_icon_topic_detail_holder, findViewById<ImageView>(ViewIds.ivTopicHeadCover))
            } else if (style == 3) {
                AppHolder.getInstance().socialService.loadResource(DrawableIds.growup_icon_super_topic_detail_holder, findViewById<ImageView>(ViewIds.ivTopicHeadCover))
            }
        } else {
            // 12dp is converted to pixels for the cover's corner radius.
            val radius = DeviceUtils.dpToPx(12f, context)
            AppHolder.getInstance().socialService.displayRounded(cover, findViewById<ImageView>(ViewIds.ivTopicHeadCover), radius)
        }
    }

    fun setTitle(title: String?, style: Int) {
        findViewById<TextView>(ViewIds.tvTopicTitle2)?.text = title
        if (style == 1) {
            findViewById<TextView>(ViewIds.tvTopicTitle2).setCompoundDrawablesWithIntrinsicBounds(DrawableIds.growup_icon_tag_white,0,0,0)
        } else if (style == 3) {
            findViewById<TextView>(ViewIds.tvTopicTitle2).setCompoundDrawablesWithIntrinsicBounds(DrawableIds.growup_icon_super_tag_white,0,0,0)
        }
    }

    fun setDesc(desc: String?) {
        findViewById<TextView>(ViewIds.tvTopicDesc)?.text = desc
        // Null, empty or whitespace-only text hides the description with GONE, which frees its
        // space.
        if (desc.isNullOrBlank()) {
            findViewById<TextView>(ViewIds.tvTopicDesc).visibility = View.GONE
        }
    }

    fun setJoinCount(count: Int) {
        // Zero or negative counts use INVISIBLE, so the row keeps its height. For example, count 0
        // hides the text, while count 5 shows the formatted count followed by a fixed suffix.
        if (count <= 0) {
            findViewById<TextView>(ViewIds.tvDetailJoinCount)?.visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(ViewIds.tvDetailJoinCount)?.text = "${CountFormatter.formatCount(count)}人学习和讨论"
            findViewById<TextView>(ViewIds.tvDetailJoinCount)?.visibility = View.VISIBLE
        }
    }
}
