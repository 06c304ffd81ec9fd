/*
 * Binds a row of up to four cells from the item's permanent list, each showing an image and a
 * title and opening its route on click. The row width is computed once when the holder is created
 * and split evenly among the four cells on every bind. All cells start invisible and only those
 * with a matching entry are shown. With two entries, for example, the third and fourth cells keep
 * their space but stay blank. Clicks run inside filterShowGuestDia, log the cell's 1-based slot,
 * open the route, and report both the click and the result of opening.
 */
package com.alvevel.reading.app.homepage.holders.ad

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.AppGlobals
import app.ad.AdManager
import app.util.DeviceUtils
import butterknife.R
import cn.cydevex.ad.track.ExConstraintLayout
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.cardreport.ActionLogger
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataSmallPermanent
import app.router2.Router

class HPStudyHolder(val rootView: View) : BaseViewHolder<HPDataSmallPermanent>(rootView) {

    private val seniorOne: ExConstraintLayout = itemView.findViewById(R.id.cl_senior_one)
    private val seniorThree: ExConstraintLayout = itemView.findViewById(R.id.cl_senior_three)
    private val seniorTwo: ExConstraintLayout = itemView.findViewById(R.id.cl_senior_two)
    private val seniorFour: ExConstraintLayout = itemView.findViewById(R.id.cl_senior_four)

    private val seniorOneImage: ImageView = itemView.findViewById(R.id.iv_senior_one)
    private val seniorOneTitle: TextView = itemView.findViewById(R.id.tv_senior_one)

    private val seniorTwoImage: ImageView = itemView.findViewById(R.id.iv_senior_two)
    private val seniorTwoTitle: TextView = itemView.findViewById(R.id.tv_senior_two)

    private val seniorThreeImage: ImageView = itemView.findViewById(R.id.iv_senior_three)
    private val seniorThreeTitle: TextView = itemView.findViewById(R.id.tv_senior_three)

    private val seniorFourImage: ImageView = itemView.findViewById(R.id.iv_senior_four)
    private val seniorFourTitle: TextView = itemView.findViewById(R.id.tv_senior_four)


    // Width shared by the four cells
    private var contentWidth: Int
    /**
     * Widths and visibility are reset before the null check, so even a null item leaves four
     * equal, invisible slots.
     */
    override fun bindItem(ad: HPDataSmallPermanent?) {
        // Float division is followed by truncation. A contentWidth of 1002 gives 250.5, stored as
        // 250, so up to 3 px of the row stay unused.
        seniorOne.layoutParams.width = (contentWidth / 4.0f).toInt()
        seniorTwo.layoutParams.width = (contentWidth / 4.0f).toInt()
        seniorThree.layoutParams.width = (contentWidth / 4.0f).toInt()
        seniorFour.layoutParams.width = (contentWidth / 4.0f).toInt()

        // INVISIBLE rather than GONE keeps each cell's space, so shown cells stay in their own
        // positions. The reset also clears cells a recycled holder had shown.
        seniorOne.visibility = View.INVISIBLE
        seniorTwo.visibility = View.INVISIBLE
        seniorThree.visibility = View.INVISIBLE
        seniorFour.visibility = View.INVISIBLE
        if (ad != null) {
            itemView.tag = ad
            // count maps entries to slots in list order. Entries past the fourth still increment
            // it but match no branch, so they are ignored.
            var count = 0
            for (bean in ad.permanent) {
                if (count == 0) {
                    seniorOne.visibility = View.VISIBLE
                    // The same converted item is handed to the cell and later to trackClick, so
                    // both refer to one object.
                    val item = bean.toAdItem()
                    seniorOne.setAdItem(item)
                    seniorOne.setOnClickListener {
                        filterShowGuestDia() {
                            // The first argument is the slot number (1 to 4), matching the cell's
                            // place in the row.
                            HomepageTracker.logFourGridButton(
                                1,
                                bean.title,
                                bean.route,
                                bean.picUrl,
                                bean.adId,
                                false
                            )

                            val opened = Router.instance()
                                    .open(rootView.context as Activity, bean.route)
                            // In this slot the open result is logged before trackClick; the other
                            // three slots report the click first.
                            ActionLogger.logAction(opened, "", "", "")
                            AdManager.getInstance().trackClick(item)
                        }
                    }
                    AppGlobals.getLogger().loadImage(bean.picUrl, seniorOneImage)
                    seniorOneTitle.text = bean.title
                } else if (count == 1) {
                    // Slots two to four repeat the first slot's binding with their own views and
                    // slot number.
                    seniorTwo.visibility = View.VISIBLE
                    val item = bean.toAdItem()
                    seniorTwo.setAdItem(item)
                    seniorTwo.setOnClickListener {
                        filterShowGuestDia() {
                            HomepageTracker.logFourGridButton(
                                2,
                                bean.title,
                                bean.route,
                                bean.picUrl,
                                bean.adId,
                                false
                            )
                            val opened = Router.instance()
                                    .open(rootView.context as Activity, bean.route)
                            AdManager.getInstance().trackClick(item)
                            ActionLogger.logAction(opened, "", "", "")
                        }
                    }
                    AppGlobals.getLogger().loadImage(bean.picUrl, seniorTwoImage)
                    seniorTwoTitle.text = bean.title
                } else if (count == 2) {
                    seniorThree.visibility = View.VISIBLE
                    val item = bean.toAdItem()
                    seniorThree.setAdItem(item)
                    seniorThree.setOnClickListener {
                        filterShowGuestDia() {
                            HomepageTracker.logFourGridButton(
                                3,
                                bean.title,
                                bean.route,
                                bean.picUrl,
                                bean.adId,
                                false
                            )
                            val opened = Router.instance()
                                    .open(rootView.context as Activity, bean.route)
                            AdManager.getInstance().trackClick(item)
                            ActionLogger.logAction(opened, "", "", "")
                        }
                    }
                    AppGlobals.getLogger().loadImage(bean.picUrl, seniorThreeImage)
                    seniorThreeTitle.text = bean.title
                } else if (count == 3) {
                    seniorFour.visibility = View.VISIBLE
                    val item = bean.toAdItem()
                    seniorFour.setAdItem(item)
                    seniorFour.setOnClickListener {
                        filterShowGuestDia() {
                            HomepageTracker.logFourGridButton(
                                4,
                                bean.title,
                                bean.route,
                                bean.picUrl,
                                bean.adId,
                                false
                            )
                            val opened = Router.instance()
                                    .open(rootView.context as Activity, bean.route)
                            AdManager.getInstance().trackClick(item)
                            ActionLogger.logAction(opened, "", "", "")
                        }
                    }
                    AppGlobals.getLogger().loadImage(bean.picUrl, seniorFourImage)
                    seniorFourTitle.text = bean.title
                }
                // The counter advances for every entry, including ignored ones past the fourth.
                count++
            }
        }


    }

    /**
     * init runs after the property initializers above, so seniorOne is already found and its
     * context can be used. The value is fixed for the holder's lifetime. For example, a landscape
     * side of 1080 px at density 3 gives 1080 - 372 = 708, so each cell is 177 px wide.
     */
    init {
        contentWidth = DeviceUtils.getLandscapeSide(seniorOne.context) - DeviceUtils.dpToPx(124f, seniorOne.context)
    }
}
