/*
 * Binds one video ad plan to a CardVideoAdItem and makes the card open the plan's route when
 * tapped. bindView fills the view from adInfo.plan and stores the plan id in the view tag as
 * PodcastReportData. CardExposureTracker reads that tag as lid to report the ad's exposure. The
 * click listener reads the same adInfo at click time to route and report.
 */
package cn.obvalia.talk.square.binder

import android.view.View
import app.widget.ViewUtils
import app.analytics.ReportUtils
import app.router2.Router
import cn.obvalia.talk.square.card.CardVideoAdItem
import cn.obvalia.talk.ui.moments.model.podcast.PodcastReportData
import cn.obvalia.talk.ui.moments.model.square.VideoAdInfo
import cn.obvalia.talk.ui.widget.video.player.PlayerViewHelper
import com.alvevel.business.recycler.RecyclerItemBinder
import com.obvalia.utils.AppContext

class VideoAdCard(
    private val adInfo: VideoAdInfo,
    private var playerHelper: PlayerViewHelper?
) : RecyclerItemBinder<CardVideoAdItem>(CardVideoAdItem::class.java) {
    override fun bindView(item: CardVideoAdItem?, position: Int, itemCount: Int) {
        // With no view there is nothing to bind, so no listener or tag is set.
        if (item == null) {
            return
        }
        item.mPlayerHelper = playerHelper
        item.feedType = adInfo.displayType.toLong()
        item.setMediaInfo(adInfo.plan)
        item.setHeadCover(adInfo.plan?.avatar)
        item.setNickname(adInfo.plan?.nickname)
        item.setDescriptions(adInfo.plan?.title, adInfo.plan?.desc)
        item.setOnClickListener(VideoAdClickListener(item, this, position))

        val reportData = PodcastReportData()
        // A null plan leaves lid null, which CardExposureTracker reads as 0 and never reports.
        reportData.lid = adInfo.plan?.plan_id
        item.tag = reportData
    }

    private class VideoAdClickListener(
        private val item: CardVideoAdItem,
        private val card: VideoAdCard,
        private val position: Int
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            Router.get().open(ViewUtils.getActivity(item), card.adInfo.plan?.route)
            // order is 1-based, so position 0 is sent as 1, matching the tracker's ad exposure
            // event.
            ReportUtils.reportWithParams(AppContext.get(), "绘本-广场-信息流广告", "广告位素材点击"
                , mapOf("adplanid" to card.adInfo.plan?.plan_id, "order" to position + 1)
            )
        }
    }
}
