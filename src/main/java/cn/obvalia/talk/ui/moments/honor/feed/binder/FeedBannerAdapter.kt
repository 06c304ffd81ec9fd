/*
 * Binds a FeedBannerView row in a recycler list by handing it the banner list and top margin. It
 * tags the view with a PodcastReportData whose stag is the adapter position.
 * RecyclerVisibilityDetector reads that tag back from child.tag to report the banner's exposure.
 */
package cn.obvalia.talk.ui.moments.honor.feed.binder

import cn.obvalia.talk.ui.moments.honor.feed.view.FeedBannerView
import cn.obvalia.talk.ui.moments.model.feed.BannerItemData
import cn.obvalia.talk.ui.moments.model.feed.FeedBannerList
import cn.obvalia.talk.ui.moments.model.podcast.PodcastReportData
import com.alvevel.business.recycler.RecyclerItemBinder

class FeedBannerAdapter(list: FeedBannerList<BannerItemData>, private val marginTop: Float): RecyclerItemBinder<FeedBannerView>(FeedBannerView::class.java) {
    private var bannerList: FeedBannerList<BannerItemData> = list

    /**
     * Only the most recently bound view is kept, and setBannerShowing does nothing before the
     * first bind.
     */
    private var bannerView: FeedBannerView? = null

    override fun bindView(view: FeedBannerView?, position: Int, extra: Int) {
        bannerView = view
        view?.run {
            pos = position
            run {
                setBannerList(bannerList)
                setMarginTop(this@FeedBannerAdapter.marginTop)
                val data = PodcastReportData()
                data.stag = position.toString()
                // lid comes from the report object's own hashCode, and the detector counts the
                // banner only when that value is positive.
                data.lid = data.hashCode().toLong()
                tag = data
            }
        }
    }

    fun setBannerShowing(isShowing: Boolean) {
        bannerView?.let {
            it.setShowing(isShowing)
        }
    }
}
