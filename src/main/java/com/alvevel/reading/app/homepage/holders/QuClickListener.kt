/*
 * Handles a tap on a homepage flow Qu card. Inside the filterShowGuestDia block, it logs the click
 * through the same tracker method used for cartoon cards, tagged with the Qu page type and quId,
 * and then opens the bean's route.
 */
package com.alvevel.reading.app.homepage.holders

import android.app.Activity
import android.view.View
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.homepage.data.HomePageType
import com.alvevel.reading.app.homepage.data.v4.beans.HPQuBean
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowQu
import app.router2.Router

class QuClickListener(
    private val bean: HPQuBean,
    private val holder: QuViewHolder,
    item: HPDataFlowQu
) : View.OnClickListener {

    override fun onClick(view: View?) {

        filterShowGuestDia {

            // The position is reported as adapterPosition + 1, so the first card is 1; an unbound
            // holder at -1 reports 0.
            HomepageTracker.logFlowCartoonCard(
                bean.route,
                HomePageType.HPTypeFlowQu.value,
                bean.quId,
                false,
                holder.adapterPosition + 1

            )

            Router.getInstance().open(holder.rootView.context as Activity, bean.route)

        }
    }
}
