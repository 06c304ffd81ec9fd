/*
 * Binds a picture-book flow entry to a grid card. bindItem takes the first bean of the flow's
 * books list and fills the cover, flag, description, title and tag views, then installs a click
 * listener and sets the root view's height. That height is cached on the flow object in
 * itemHeight, so calculateHeight runs once per flow and later binds reuse the result.
 * getExtraHeight reads the tag icon's visibility, and bindItem sets that visibility before the
 * height is computed. Tracking and routing on click run only inside the block passed to
 * filterShowGuestDia.
 */
package com.alvevel.reading.app.homepage.holders.ad

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alvevel.reading.R

import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.homepage.data.HomePageType
import com.alvevel.reading.app.homepage.data.v4.beans.HPDalteNixBean
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowPicBook
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.obvalia.utils.DisplayUtils
import app.core.AppGlobals
import app.guide.TextLayoutHelper
import app.router2.Router

class PicBookViewHolder(
    val rootView: View
) : GridItemHolder<HPDataFlowPicBook>(rootView) {

    private val coverView: CornerImageView = rootView.findViewById(R.id.cover)
    private val flagImage: ImageView = rootView.findViewById(R.id.flagImage)
    private val titleText: TextView = rootView.findViewById(R.id.title)
    private val detailText: TextView = rootView.findViewById(R.id.detail)
    private val tagText: TextView = rootView.findViewById(R.id.tag2)
    private val tagIcon: ImageView = rootView.findViewById(R.id.tag2Image)
    private val booksText: TextView = rootView.findViewById(R.id.books)

    /**
     * Returns the card's height beyond the cover. It adds four gridPadding units, then a fixed
     * block of 110 dp when the tag icon is not GONE or 80 dp when it is, then the measured height
     * of detailText at the given width. With gridPadding of 10 px, for example, the padding part
     * is 40 px. Because it reads tagIcon's visibility, the result follows whatever the most recent
     * bind left in that view.
     */
    override fun getExtraHeight(width: Int): Int {

        val hasTagIcon = tagIcon.visibility != View.GONE
        val itemPadding = gridPadding * 4   // 上下左右边距， 上下 view 的边距
        val viewHeight = if (hasTagIcon) {
            GridItemHolder.dpToPx(110f)
        } else {
            GridItemHolder.dpToPx(80f)
        }
        // 绘本图标高度：110 + view 高度

        return itemPadding + viewHeight + TextLayoutHelper.measureHeightWithMaxLines(
            detailText,
            width,
            100
        )
    }

    override fun bindItem(obj: HPDataFlowPicBook?) {
        // This is reset to GONE on every bind, and nothing in this class shows it again.
        booksText.visibility = View.GONE
        obj?.let { flow ->
            itemView.tag = flow
            // Only the first book drives the card, and an empty list skips every view update
            // below.
            if(flow.books.isNotEmpty()) {
                flow.books[0].let { bean ->
                    if (coverView.tag != bean.picUrl) {
                        // The view tag holds the last URL requested, so rebinding the same bean
                        // skips reloading the cover.
                        coverView.tag = bean.picUrl
                        AppGlobals.getImageLoader().loadImage(bean.picUrl, coverView, R.drawable.default_corner_head)
                    }
                    // The first two corner arguments get 8 dp converted to pixels, and the last
                    // two get 0.
                    val  corner = DisplayUtils.dpToPx(8.0f, rootView.context)
                    coverView.setCorners(corner, corner, 0, 0)


                    // flagImage is shown only when flagCover is non-empty, but the image loader is
                    // called in either case.
                    if (TextUtils.isEmpty(bean.flagCover)) {
                        flagImage.visibility = View.GONE
                    } else {
                        flagImage.visibility = View.VISIBLE
                    }
                    AppGlobals.getImageLoader().displayImage(bean.flagCover, flagImage)

                    // detailText is hidden when desc is empty, yet its text is still assigned.
                    if (TextUtils.isEmpty(bean.desc)) {
                        detailText.visibility = View.GONE
                    } else {
                        detailText.visibility = View.VISIBLE
                    }
                    detailText.text = bean.desc

                    titleText.text = bean.title

                    // setTagText runs before loadTagIcon, so the final visibility of both tag
                    // views is decided by whether tagCover is empty.
                    setTagText(bean.tag)

                    loadTagIcon(bean.tagCover)

                    // Each bind creates a new listener that captures the current bean and this
                    // holder.
                    itemView.setOnClickListener(PicBookClickListener(bean, this, flow))

                    // 恢复 item 的高度
                    if (flow.itemHeight == 0) {
                        // A value of 0 means not yet measured. Once set, the cached height is
                        // reused on every rebind of this flow, so the card keeps the same size
                        // while scrolling.
                        flow.itemHeight = calculateHeight()
                    }

                    Log.d("FlowHolder+++", "pic width : ${itemWidth}")
                    // Assigning the params back to rootView is what applies the new height.
                    // Changing lp alone does not request a new layout.
                    val lp = rootView.layoutParams
                    lp.height = flow.itemHeight
                    rootView.layoutParams = lp
                }
            }
        }
    }

    /**
     * Shows or hides the tag icon and tag text together depending on whether url is empty, and
     * loads the icon only when url is non-empty.
     */
    private fun loadTagIcon(url: String?) {
        if (TextUtils.isEmpty(url)) {
            setTagVisibility(View.GONE)
        } else {
            setTagVisibility(View.VISIBLE)
            AppGlobals.getImageLoader().displayImage(url, tagIcon)
        }
    }

    private fun setTagVisibility(visibility: Int) {
        tagIcon.visibility = visibility
        tagText.visibility = visibility
    }

    /**
     * Empty text hides both tag views. Non-empty text only sets the text and leaves visibility
     * unchanged, so in bindItem the later loadTagIcon call decides it.
     */
    fun setTagText(text: String?) {
        if (TextUtils.isEmpty(text)) {
            tagText.text = text
            setTagVisibility(View.GONE)
        } else {
            tagText.text = text
        }
    }

    /**
     * Tracking and routing run only in the block given to filterShowGuestDia. adapterPosition is
     * read at click time and offset by one, so the first card reports 1. The root view's context
     * must be an Activity for the cast to succeed.
     */
    private class PicBookClickListener(val bean: HPDalteNixBean, val holder: PicBookViewHolder, flow: HPDataFlowPicBook) : View.OnClickListener {
        override fun onClick(v: View) {
            filterShowGuestDia {
                HomepageTracker.logFlowCartoonCard(bean.route, HomePageType.HPTypeFlowBookRecommend.value, bean.bookId, false,  holder.adapterPosition + 1)
                Router.getInstance().openRoute(this.holder.rootView.context as Activity,  bean.route)
            }
        }
    }
}
