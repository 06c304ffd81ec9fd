/*
 * Binds a pair of left and right ad tiles from HPDataAdTopLR; it is a plain helper, not an adapter
 * view holder. bind falls back to mock data from MockAdSource when no entries are given, needs at
 * least two entries, and uses the first two for images, ad items and click handling. useAltStyle
 * only changes which placeholder drawables the images get.
 */
package com.alvevel.reading.app.homepage.holders

import android.app.Activity
import android.view.View
import android.widget.ImageView
import butterknife.R
import cn.cydevex.ad.track.ExConstraintLayout
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.reading.app.cardreport.ActionLogger
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataAdTopLR
import com.alvevel.reading.app.homepage.data.v4.parser.MockAdSource
import app.core.AppGlobals
import app.ad.AdManager
import app.router2.Router

class SeniorAdHolder(val rootView: View, private val useAltStyle: Boolean) {
    private val leftImage: ImageView = rootView.findViewById(R.id.iv_senior_left)
    private val rightImage: ImageView = rootView.findViewById(R.id.iv_senior_right)
    private val leftRoot: ExConstraintLayout = rootView.findViewById(R.id.iv_senior_left_root)
    private val rightRoot: ExConstraintLayout = rootView.findViewById(R.id.iv_senior_right_root)

    fun bind(lr: HPDataAdTopLR?) {
        // A null lr, a null permanent list or an empty one all switch to MockAdSource.createLr().
        val lrData: HPDataAdTopLR?
        if (null == lr || null == lr.permanent || lr.permanent.size <= 0) {
            lrData = MockAdSource.createLr()
        } else {
            lrData = lr
        }
        // With fewer than two entries it returns before touching any view, so images and listeners
        // from an earlier bind stay; entries past index 1 are ignored.
        if (null == lrData || lrData.permanent.isEmpty() || lrData.permanent.size <= 1) {
            return
        }
        AppGlobals.getLogger().loadImage(
            lrData.permanent.get(0).picUrl,
            leftImage,
            if (useAltStyle)
                R.drawable.icon_senior_middle_alt1
            else
                R.drawable.icon_senior_middle1
        )
        AppGlobals.getLogger().loadImage(
            lrData.permanent.get(1).picUrl,
            rightImage,
            if (useAltStyle)
                R.drawable.icon_senior_right_alt1
            else
                R.drawable.icon_senior_right1
        )

        // Each tile root receives the ad item of its own entry, index 0 on the left and index 1 on
        // the right.
        leftRoot.setAdItem(lrData.permanent.get(0).toAdItem())
        rightRoot.setAdItem(lrData.permanent.get(1).toAdItem())

        // A left click logs button number 1, then opens the route, tracks the click with AdManager
        // and logs whether the route opened; the right tile does the same as button 2.
        leftImage.setOnClickListener {
            filterShowGuestDia {
                val ad = lrData.permanent.get(0)
                HomepageTracker.logTopTwoButtons(
                    1,
                    "",
                    ad.route,
                    ad.picUrl
                )
                val opened = Router.getInstance().openRoute(rootView.context as Activity, ad.route)
                AdManager.getInstance().trackClick(lrData.permanent.get(0).toAdItem())
                ActionLogger.logRouteResult(opened, "", "", "")
            }
        }

        rightImage.setOnClickListener {
            filterShowGuestDia {
                val ad = lrData.permanent.get(1)
                HomepageTracker.logTopTwoButtons(
                    2,
                    "",
                    ad.route,
                    ad.picUrl
                )
                val opened = Router.getInstance().openRoute(rootView.context as Activity, ad.route)
                AdManager.getInstance().trackClick(lrData.permanent.get(1).toAdItem())
                ActionLogger.logRouteResult(opened, "", "", "")
            }
        }

    }
}
