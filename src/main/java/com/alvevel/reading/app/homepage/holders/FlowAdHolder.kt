/*
 * Binds a feed ad card from HPDataFlowAd. bindItem resets the parts that are always hidden, loads
 * the cover and fills in the title and description. It then installs a guest-filtered click that
 * logs the card and opens the ad route, and finally sizes the root view. calculateItemHeight
 * measures the height once and bindItem caches it in the item's itemHeight, so later binds of the
 * same item reuse it.
 */
package com.alvevel.reading.app.homepage.holders

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.R
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.homepage.data.HomePageType
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowAd
import app.core.AppGlobals
import app.guide.TextLayoutHelper
import com.obvalia.utils.AppContext
import com.obvalia.utils.DisplayUtils
import app.router2.Router

class FlowAdHolder(val rootView: View) : SizedHpHolder<HPDataFlowAd>(rootView) {

    private val coverImage: CornerImageView = rootView.findViewById(R.id.cover)
    private val topImage: ImageView = rootView.findViewById(R.id.top_icon)
    private val titleText: TextView = rootView.findViewById(R.id.title)
    private val descText: TextView = rootView.findViewById(R.id.desc)

    private val tagText: TextView = rootView.findViewById(R.id.tv_tag)
    private val tagIcon: ImageView = rootView.findViewById(R.id.icon_img_tag)
    private val booksText: TextView = rootView.findViewById(R.id.books_count)

    /**
     * Runs only while item.itemHeight is 0, and bindItem stores its result on the item.
     */
    private fun calculateItemHeight(): Int {
        // 60dp of fixed spacing + cover height + description text height
        return DisplayUtils.dpToPx(60f, AppContext.get()) +  coverHeight +
                TextLayoutHelper.measureHeightWithMaxLines(descText, textWidth, 120)
    }

    private fun setTagVisibility(visibility: Int) {
        tagIcon.visibility = visibility
        tagText.visibility = visibility
    }

    override fun bindItem(item: HPDataFlowAd?) {
        // These two resets come before the null check, so a recycled view never keeps a book count
        // or top icon from an earlier item; this card never shows either.
        booksText.visibility = View.GONE
        topImage.visibility = View.GONE
        if (null == item) {
            return
        }
        rootView.tag = item
        val ad = item.ad
        // The URL kept in the view tag skips reloading when the same cover is bound again.
        if (coverImage.tag != ad.picUrl) {
            coverImage.tag = ad.picUrl
            AppGlobals.getLogger()
                .loadImage(ad.picUrl, coverImage, R.drawable.icon_study_card_2)
        }
        val corner = DisplayUtils.dpToPx(8f, rootView.context)
        // Rounds only the two top corners by 8dp.
        coverImage.setCorners(corner, corner, 0, 0)

        if (TextUtils.isEmpty(ad.desc)) {
            descText.visibility = View.GONE
        } else {
            descText.visibility = View.VISIBLE
        }
        descText.text = ad.desc

        titleText.text = ad.title
        setTagVisibility(View.GONE)
        rootView.setOnClickListener {
            filterShowGuestDia {
                // adapterPosition is 0-based, so the first card is logged as position 1.
                HomepageTracker.logFlowCartoonCard(
                    ad.route,
                    HomePageType.HPTypeFlowAD.value,
                    ad.id,
                    false,
                    adapterPosition + 1
                )
                // The view's context must be an Activity for this cast to succeed.
                Router.getInstance().openRoute(rootView.context as Activity, ad.route)
            }
        }

        if (item.itemHeight == 0) {
            item.itemHeight = calculateItemHeight()
        }
        val param = rootView.layoutParams
        param.height = item.itemHeight
        rootView.layoutParams = param
    }

}
