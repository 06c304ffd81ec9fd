/*
 * Binds an ad banner: a tap opens the ad's route and reports a click with its plan id. Each bind
 * reports an exposure, so an ad that scrolls back into view is counted again.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.adapter

import android.app.Activity
import app.analytics.ReportUtils
import app.router2.Router
import app.widget.ViewUtils
import cn.obvalia.talk.ui.moments.honor.podcast.view.PodcastAdLayout
import cn.obvalia.talk.ui.moments.model.podcast.PodcastAd
import com.alvevel.business.recycler.RecyclerItemBinder

class PodcastAdItem(val podcastAd: PodcastAd) : RecyclerItemBinder<PodcastAdLayout>(PodcastAdLayout::class.java) {

    override fun bindView(layout: PodcastAdLayout?, position: Int, size: Int) {
        layout?.apply {
            setListener {
                Router.getInstance().open(context as Activity, podcastAd.route)
                val map = mapOf(Pair("adplanid", podcastAd.plan_id))
                ReportUtils.reportWithParams(this@apply.context, "Rec_report", "广告位素材点击", map)
            }
            bindAd(podcastAd.picture, podcastAd.width, podcastAd.height)
        }
        // This exposure report runs outside the null check, so it is sent even when layout is
        // null.
        val map = mapOf(Pair("adplanid", podcastAd.plan_id))
        ReportUtils.reportWithParams(ViewUtils.getActivity(layout), "Rec_report", "广告位曝光", map)
    }

}
