/*
 * Binds one flow-ad grid card from the item's ad: the cover image, the title and an optional
 * description, with the tag and the book count kept hidden. A click logs the card through
 * HomepageTracker with its 1-based position and then opens the ad's route. The card height is
 * computed once, stored on the data item as itemHeight, and reapplied on every later bind.
 * getExtraHeight gives the part of that height taken by padding, the tag area and the measured
 * description text.
 */
package com.alvevel.reading.app.homepage.holders.ad

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.AppGlobals
import app.guide.TextLayoutHelper
import butterknife.R
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.homepage.data.HomePageType
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowAd
import com.obvalia.utils.DisplayUtils
import app.router2.Router

class FlowAdViewHolder(val rootView: View) : GridItemHolder<HPDataFlowAd>(rootView) {
    private val cover: CornerImageView = itemView.findViewById(R.id.cover)
    private val topImage: ImageView = itemView.findViewById(R.id.iv_top_image)
    private val titleText: TextView = itemView.findViewById(R.id.title)
    private val descText: TextView = itemView.findViewById(R.id.colorText)
    private val tagText: TextView = itemView.findViewById(R.id.tv_tag)
    private val tagIcon: ImageView = itemView.findViewById(R.id.iv_button)
    private val books: TextView = itemView.findViewById(R.id.bookCount)

    override fun bindItem(baseFlowAd: HPDataFlowAd?) {
        // Reset views that a recycled holder may have shown, since this card never shows them.
        topImage.visibility = View.GONE
        books.visibility = View.GONE
        if (baseFlowAd != null) {
            itemView.tag = baseFlowAd
            val flowAd = baseFlowAd.ad
            // Skip reloading when the cover already shows this picture
            if (cover.tag != flowAd.picUrl) {
                cover.tag = flowAd.picUrl
                AppGlobals.getLogger().loadImageWithPlaceholder(flowAd.picUrl, cover, R.drawable.default_round_book)
            }
            val radius = DisplayUtils.dpToPx(8f, itemView.context)
            cover.setCorners(radius, radius, 0, 0)
            // An empty or null description is hidden so it takes no space, but its text is still
            // assigned so old content from a recycled view is replaced.
            if (TextUtils.isEmpty(flowAd.desc)) {
                descText.visibility = View.GONE
            } else {
                descText.visibility = View.VISIBLE
            }
            descText.text = flowAd.desc
            titleText.text = flowAd.title
            // getExtraHeight reads tagIcon's visibility, so hiding the tag here before the height
            // is computed below makes it take its 80 dp branch.
            setTagVisibility(View.GONE)

            itemView.setOnClickListener {
                filterShowGuestDia() {
                    // The position is logged 1-based, so the first card (adapterPosition 0)
                    // reports 1.
                    HomepageTracker.logFlowCartoonCard(
                        flowAd.route,
                        HomePageType.HPTypeFlowAD.value,
                        flowAd.id,
                        false,
                        adapterPosition + 1
                    )
                    // The cast requires the holder's view context to be an Activity.
                    Router.instance().open(rootView.context as Activity, flowAd.route)
                }
            }
            // Zero means not yet measured. Once a height is stored on the item, later binds reuse
            // it instead of measuring again.
            if (baseFlowAd.itemHeight == 0) {
                baseFlowAd.itemHeight = calculateHeight()
            }
            val params = itemView.layoutParams
            params.height = baseFlowAd.itemHeight
            itemView.layoutParams = params
        }
    }

    private fun setTagVisibility(visibility: Int) {
        tagIcon.visibility = visibility
        tagText.visibility = visibility

    }


    override fun getExtraHeight(width: Int): Int {
        // The tag area is 80 dp when the icon is gone and 110 dp otherwise. For example, with
        // gridPadding 10 px the total is 40 px, plus 80 dp in pixels, plus the description height.
        val tagIconHeight = if (tagIcon.visibility == View.GONE) {
            dpToPx(80f)
        } else {
            dpToPx(110f)
        }

       // The description is measured at the given width, with up to 100 lines counted.
       return  (gridPadding * 4) + tagIconHeight + TextLayoutHelper.measureHeightWithMaxLines(descText, width, 100)
    }
}
