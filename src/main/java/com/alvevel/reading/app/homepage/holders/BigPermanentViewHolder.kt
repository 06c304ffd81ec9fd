/*
 * Shows the first two entries of an HPDataBigPermanent as a left and a right image, and opens each
 * entry's route when its image is tapped. bindItem loads both pictures and installs one listener
 * per image. Each listener holds the bound item and this holder and reads its fixed index, 0 or 1,
 * when tapped. It then logs the tap with HomepageTracker and passes the Router result to
 * ActionLogger.
 */
package com.alvevel.reading.app.homepage.holders

import android.app.Activity
import android.view.View
import android.widget.ImageView
import app.core.AppGlobals
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.reading.app.cardreport.ActionLogger
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataBigPermanent
import app.router2.Router

class BigPermanentViewHolder(v: View) : BaseViewHolder<HPDataBigPermanent>(v) {

    /**
     * Kept as a property so the listeners can take the Activity from its context.
     */
    val rootView = v

    // left and right permanent images
    private val leftImage: ImageView = v.findViewById(2131298056)
    private val rightImage: ImageView = rootView.findViewById(2131298059)

    override fun bindItem(item: HPDataBigPermanent?) {
        item ?: return
        // The item is tagged before the size check, so even a card with too few entries carries
        // its data on the view.
        itemView.tag = item
        // Fewer than two entries (0 or 1) stops binding here, so the images and listeners from an
        // earlier bind stay as they were. Together the two checks amount to size < 2.
        if (item.permanents.isEmpty() || item.permanents.size <= 1) {
            return
        }
        AppGlobals.getLogger().loadImage(item.permanents[0].picUrl, leftImage)
        AppGlobals.getLogger().loadImage(item.permanents[1].picUrl, rightImage)
        item.permanents[1].picUrl
        // New listeners are created on every bind, so each tap uses the item that was bound last.
        leftImage.setOnClickListener(BigPermanentLeftClickListener(item, this))
        rightImage.setOnClickListener(BigPermanentRightClickListener(item, this))
    }

    private class BigPermanentLeftClickListener(private val permanent: HPDataBigPermanent, private val holder: BigPermanentViewHolder) : View.OnClickListener {
        override fun onClick(p0: View?) {
            filterShowGuestDia {
                val permanentBean = permanent.permanents[0]
                HomepageTracker.logTopTwoButtons(1, "", permanentBean.route, permanentBean.picUrl)
                // The cast throws ClassCastException unless the view was inflated with an Activity
                // context.
                val charge = Router.instance.route((holder.rootView.context as Activity), permanentBean.route)
                ActionLogger.log(charge, "", "", "")
            }
        }
    }

    private class BigPermanentRightClickListener(private val permanent: HPDataBigPermanent, private val holder: BigPermanentViewHolder) : View.OnClickListener {
        override fun onClick(p0: View?) {
            filterShowGuestDia {
                val permanentBean = permanent.permanents[1]
                HomepageTracker.logTopTwoButtons(2, "", permanentBean.route, permanentBean.picUrl)
                val charge = Router.instance.route((holder.rootView.context as Activity), permanentBean.route)
                ActionLogger.log(charge, "", "", "")
            }
        }
    }

}
