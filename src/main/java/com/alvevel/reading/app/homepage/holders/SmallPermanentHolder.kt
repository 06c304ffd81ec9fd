/*
 * Binds a four-slot grid of small permanent ads: bindItem hides every slot, then fills one slot
 * per entry of item.permanent in order and gives it a click listener. Clicks go through
 * handleAdClick, which is gated by filterShowGuestDia and logs the 1-based slot, opens the route,
 * logs the route result and reports the click to AdManager.
 */
package com.alvevel.reading.app.homepage.holders

import android.app.Activity
import android.view.View
import butterknife.R
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.reading.app.cardreport.ActionLogger
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.homepage.data.v4.beans.HPAdInfoBean
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataSmallPermanent
import com.alvevel.reading.app.homepage.ui.HPSmallPermanentInnerView
import app.ad.AdManager
import app.router2.Router

class SmallPermanentHolder(val rootView: View) : BaseViewHolder<HPDataSmallPermanent>(rootView) {
    private val innerOne: HPSmallPermanentInnerView =
        rootView.findViewById(R.id.hp_small_inner_one)
    private val innerTwo: HPSmallPermanentInnerView =
        rootView.findViewById(R.id.hp_small_inner_two)

    private val innerThree: HPSmallPermanentInnerView =
        rootView.findViewById(R.id.hp_small_inner_three)

    private val innerFour: HPSmallPermanentInnerView =
        rootView.findViewById(R.id.hp_small_inner_four)

    override fun bindItem(item: HPDataSmallPermanent?) {
        // INVISIBLE rather than GONE, so unused slots still take up their space; with two entries,
        // slots three and four stay blank.
        innerOne.visibility = View.INVISIBLE
        innerTwo.visibility = View.INVISIBLE
        innerThree.visibility = View.INVISIBLE
        innerFour.visibility = View.INVISIBLE
        if (null == item) {
            return
        }
        rootView.setTag(item)
        var index = 0
        // Only indexes 0 to 3 match a slot, so entries past the fourth are skipped. index is
        // copied into position for the listeners: a lambda capturing the var would read its final
        // value, so with three entries every slot would log 4.
        item.permanent.forEach { bean ->
            val position: Int = index
            when (index) {
                0 -> {
                    innerOne.visibility = View.VISIBLE
                    innerOne.setOnClickListener {
                        handleAdClick(position + 1, bean)
                    }
                    innerOne.bindData(bean)
                }
                1 -> {
                    innerTwo.visibility = View.VISIBLE
                    innerTwo.setOnClickListener {
                        handleAdClick(position + 1, bean)
                    }
                    innerTwo.bindData(bean)
                }
                2 -> {
                    innerThree.visibility = View.VISIBLE
                    innerThree.setOnClickListener {
                        handleAdClick(position + 1, bean)
                    }
                    innerThree.bindData(bean)
                }
                3 -> {
                    innerFour.visibility = View.VISIBLE
                    innerFour.setOnClickListener {
                        handleAdClick(position + 1, bean)
                    }
                    innerFour.bindData(bean)
                }

            }
            index++
        }
    }

    /**
     * position arrives 1-based, so the first slot is logged as 1.
     */
    private fun handleAdClick(position: Int, ad: HPAdInfoBean) {
        filterShowGuestDia {
            HomepageTracker.logFourGridButton(
                position,
                ad.title,
                ad.route,
                ad.picUrl,
                ad.adId,
                false
            )
            // Requires the holder's view to sit in an Activity context.
            val opened = Router.getInstance().openRoute(rootView.context as Activity, ad.route)
            ActionLogger.logRouteResult(opened, "", "", "")
            AdManager.getInstance().trackClick(ad.toAdItem())
        }
    }
}
