/*
 * Binds one card of a two-column book flow from the first book of an HPDataFlowPicBook: its cover,
 * an optional flag image, title, description, tag text and icon, plus a click that logs and opens
 * a route. The card height comes from SizedHpHolder's coverHeight and textWidth plus the measured
 * height of the description. It is stored on item.itemHeight and applied to root's layout params
 * on every bind.
 */
package com.alvevel.reading.app.homepage.holders

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.HomePageType
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowPicBook
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.obvalia.utils.AppContext
import com.obvalia.utils.DisplayUtils
import app.router2.Router
import app.core.AppGlobals
import app.guide.TextLayoutHelper

class DalteNixHolder(v: View) : SizedHpHolder<HPDataFlowPicBook>(v) {

    val root: View = v

    private val coverImage = root.findViewById<CornerImageView>(R.id.cover)
    private val topImage = root.findViewById<ImageView>(R.id.image_top)
    private val titleText = root.findViewById<TextView>(R.id.title)
    private val descText = root.findViewById<TextView>(R.id.desc)
    private val tagText = root.findViewById<TextView>(R.id.tag_text)
    private val tagIcon = root.findViewById<ImageView>(R.id.tag_icon)
    private val booksText = v.findViewById<TextView>(R.id.books)

    /**
     * The sum is coverHeight plus a fixed 60dp plus the measured height of descText at textWidth.
     * The measurement uses whatever text descText already holds, so it must run after bindItem
     * sets the description.
     */
    private fun computeItemHeight(): Int {
        val fixedHeight = DisplayUtils.dpToPx(60f, AppContext.get())
        val textHeight =
            TextLayoutHelper.measureHeightWithMaxLines(descText, textWidth, 120)
        return coverHeight + fixedHeight + textHeight
    }

    /**
     * The tag text and icon share one visibility. The later call, bindTagIcon, decides the final
     * state, so with empty text and a non-empty icon URL both views end up visible.
     */
    private fun bindTagText(text: String?) {
        if (TextUtils.isEmpty(text)) {
            setTagVisibility(View.GONE)
            return
        }
        tagText.text = text
    }

    private fun bindTagIcon(url: String?) {
        if (TextUtils.isEmpty(url)) {
            setTagVisibility(View.GONE)
            return
        }
        setTagVisibility(View.VISIBLE)
        AppGlobals.getLogger().loadImage(url, tagIcon)
    }

    private fun setTagVisibility(visibility: Int) {
        tagIcon.visibility = visibility
        tagText.visibility = visibility
    }

    override fun bindItem(item: HPDataFlowPicBook?) {
        // booksText is hidden before the null check, so it stays hidden even when no item is
        // bound.
        booksText.visibility = View.GONE
        if (item == null) {
            return
        }
        itemView.tag = item

        if (item.books.isEmpty()) {
            return
        }
        val bean = item.books[0]

        // The cover tag holds the URL last loaded into this view, which skips a reload when a
        // recycled holder is bound to the same cover again.
        if (coverImage.tag != bean.picUrl) {
            coverImage.tag = bean.picUrl
            AppGlobals.getLogger().loadImage(bean.picUrl, coverImage, R.drawable.ic_daltenix_rec_default)
        }
        val radius = DisplayUtils.dpToPx(8f, root.context)
        coverImage.setCorners(radius, radius, 0, 0)
        // topImage is hidden when flagCover is empty, yet loadImage below is still called for it.
        if (TextUtils.isEmpty(bean.flagCover)) {
            topImage.visibility = View.GONE
        } else {
            topImage.visibility = View.VISIBLE
        }
        AppGlobals.getLogger().loadImage(bean.flagCover, topImage)
        if (TextUtils.isEmpty(bean.desc)) {
            descText.visibility = View.GONE
        } else {
            descText.visibility = View.VISIBLE
        }
        descText.text = bean.desc
        titleText.text = bean.title
        bindTagText(bean.tag)
        bindTagIcon(bean.tagCover)
        itemView.setOnClickListener {
            filterShowGuestDia {
                // The card position is sent as adapterPosition + 1, so the first card is reported
                // as 1.
                HomepageTracker.logFlowCartoonCard(
                    bean.route,
                    HomePageType.HPTypeFlowBookRecommend.value,
                    bean.bookId,
                    false,
                    adapterPosition + 1
                )
                Router.getInstance().open(root.context as Activity, bean.route)
            }
        }

        // Zero means the height has not been computed yet. Storing it on the item lets a re-bind
        // of the same item skip the text measurement.
        if (item.itemHeight == 0) {
            item.itemHeight = computeItemHeight()
        }
        // The existing params are changed and then assigned back, because assigning layoutParams
        // is what makes the view lay out again at the new height.
        root.layoutParams = root.layoutParams.apply {
            height = item.itemHeight
        }
    }
}
