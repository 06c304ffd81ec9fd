/*
 * Fills a picture-book album card inflated into this layout: each setter writes one value into one
 * child view by id, with counts formatted by CountFormatter and fixed text placed around some
 * values.
 */
package cn.obvalia.talk.square

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.drawable.LayoutRes2
import app.drawable.ViewIds
import app.util.DeviceUtils
import cn.obvalia.talk.ui.moments.honor.podcast.detail.CountFormatter
import com.alvevel.business.app.AppHolder

class TopicPicBookCardLayout @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null, defStyle: Int = 0): ConstraintLayout(context, attributes, defStyle) {

    init {
        ViewGroup.inflate(context, LayoutRes2.growup_topic_pb_card, this)
    }

    fun setPbCover(url: String?) {
        // The cover's corner radius is 8dp, converted to pixels for the current screen.
        val radius = DeviceUtils.dpToPx(8f, context)
        AppHolder.getInstance().socialService.displayRounded(url, findViewById<ImageView>(
            ViewIds.ivPbCover), radius)
    }

    fun setAlbumName(name: String?) {
        findViewById<TextView>(ViewIds.tvAlbumName)?.text = name
    }

    fun setAlbumDesc(desc: String?) {
        findViewById<TextView>(ViewIds.tvAlbumDesc)?.text = desc
    }

    fun setBookCount(count: Int) {
        // Unlike the other setters, this uses a lookup that is not null-safe, so the layout must
        // contain tvBookCount.
        findViewById<TextView>(ViewIds.tvBookCount).text = "${CountFormatter.formatCount(count)}本"
    }

    fun setAlbumLevel(level: String?) {
        // The level is shown after a fixed prefix label.
        findViewById<TextView>(ViewIds.tvAlbumLevel)?.text = "难度:" + level
    }
}
