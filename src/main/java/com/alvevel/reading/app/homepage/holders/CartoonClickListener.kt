/*
 * Handles a tap on a homepage flow cartoon card. Everything runs inside the block handed to
 * filterShowGuestDia: it first reports the click to HomepageTracker, then opens the bean's route
 * through Router, using the holder's root view context as the Activity.
 */
package com.alvevel.reading.app.homepage.holders

import android.app.Activity
import android.view.View
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.homepage.data.HomePageType
import com.alvevel.reading.app.homepage.data.v4.beans.HPCartoonBean
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowCartoon
import app.router2.Router

class CartoonClickListener(
    private val bean: HPCartoonBean,
    private val holder: CartoonViewHolder,
    item: HPDataFlowCartoon
) : View.OnClickListener {

    override fun onClick(view: View?) {

        filterShowGuestDia {

            // The adapter position is zero-based, so adding one reports the first card as 1; a
            // holder that is no longer bound returns -1 and would be reported as 0.
            HomepageTracker.logFlowCartoonCard(
                bean.route,
                HomePageType.HPTypeFlowCartoon.value,
                bean.cartoonId,
                false,
                holder.adapterPosition + 1
            )

            Router.getInstance().open(holder.rootView.context as Activity, bean.route)

        }
    }
}
