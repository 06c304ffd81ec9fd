/*
 * Shows one recommended media item: a cover with a play button, a title, a formatted play count
 * and up to two tag labels. The child views are looked up once in init and filled by setMedia.
 * Clicking the cover opens the item's route through the router from the hosting activity.
 */
package com.alvevel.cartoon.ui.recommend.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.alvevel.cartoon.model.Item
import app.res3.LayoutId
import app.res3.ViewIds
import app.widget.ViewUtils
import app.router2.Router

class MediaRecommendAlbumMediaView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attributes, defStyle) {

    private lateinit var ivCoverWithPlay: MediaCoverWithPlayView

    private lateinit var tvMediaTitle: TextView

    /**
     * Index 0 holds tv_tag_1 and index 1 holds tv_tag_2; setMedia depends on this order.
     */
    private val tagViews = mutableListOf<TextView>()

    private lateinit var tvReadCount: TextView

    var onMoreClick: () -> Unit = {}

    var onItemClick: (Int) -> Unit = {}

    init {
        View.inflate(context, LayoutId.media_recommend_album_media, this)?.let {

            ivCoverWithPlay = it.findViewById(ViewIds.iv_cover_1)

            tvMediaTitle = it.findViewById(ViewIds.tv_media_title_1)

            tvReadCount = it.findViewById(ViewIds.tv_media_read_count_1)

            tagViews.add(it.findViewById(ViewIds.tv_tag_1))

            tagViews.add(it.findViewById(ViewIds.tv_tag_2))
        }
    }

    /**
     * A null item leaves every view unchanged. A non-null item must have non-null multimedia and
     * tags, or !! throws a NullPointerException.
     */
    fun setMedia(medias: Item?) {
        medias?.let {

            ivCoverWithPlay.setImage(it.multimedia!!.cover)

            // This replaces the listener the cover view set on itself, so the cover's onClick
            // lambda is not called.
            ivCoverWithPlay.setOnClickListener(MediaItemClickListener(it, this))

            tvMediaTitle.text = it.multimedia!!.title

            // Traced: 9999 stays "9999", while 123456 / 10000f = 12.3456 formats as "12.3w".
            // String.format uses the default locale, so the decimal separator can vary.
            val playCount = it.multimedia!!.play_times

            // counts outside 0..9999 are shown in units of ten thousand
            val readCount = if (playCount in 0..9999) playCount.toString() else String.format("%.1f", it.multimedia!!.play_times / 10000f) + "w"

            tvReadCount.text = readCount

            val tags = it.tags!!

            // A single tag goes into the second label and the first is hidden. Otherwise tags fill
            // the labels in order, tags past the second are ignored, and zero tags hide both
            // labels.
            if (tags.size == 1) {
                tagViews[0].visibility = View.GONE
                tagViews[1].visibility = View.VISIBLE
                tagViews[1].text = tags[0].title
            } else {
                for (index in 0..1) {
                    if (tags.size > index) {
                        tagViews[index].isVisible = true
                        tagViews[index].text = tags[index].title
                    } else {
                        tagViews[index].isVisible = false
                    }
                }
            }
        }
    }

    /**
     * Keeps the host view so that ViewUtils can resolve the activity that the route is opened
     * from.
     */
    private class MediaItemClickListener(
        private val item: Item,
        private val host: MediaRecommendAlbumMediaView
    ): OnClickListener {
        override fun onClick(v: View) {
            Router.getRouter().open(ViewUtils.getActivity(host), item.route)
        }
    }

}
