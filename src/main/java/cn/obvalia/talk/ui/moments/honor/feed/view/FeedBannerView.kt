/*
 * Shows a horizontally paging ad banner inside a feed and reports banner exposures and clicks
 * through AdEventTracker. Page selections from the BannerView go through onPageChanged, which
 * records currentIndex and reports an exposure. The trigger flag's observer reports the current
 * banner again whenever it delivers true. Exposures are sent only while the enabled flag last
 * delivered true and only for an index inside the list set by setBannerList. Both observers are
 * registered at construction and on attach, and removed on detach.
 */
package cn.obvalia.talk.ui.moments.honor.feed.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import ad.cache.AdEventTracker
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import app.drawable.LayoutRes
import app.drawable.ViewIds
import app.util.DeviceUtils
import cn.obvalia.talk.square.report.SquareFeedPresenter
import cn.obvalia.talk.ui.moments.discover.FlagLiveDataD as ReportEnabledFlag
import cn.obvalia.talk.ui.moments.discover.FlagLiveDataB as ReportTriggerFlag
import cn.obvalia.talk.ui.moments.model.feed.BannerItemData
import cn.obvalia.talk.ui.moments.model.feed.FeedBannerList
import com.alvevel.business.widget.banner.BannerItem
import com.alvevel.business.widget.banner.BannerView
import com.obvalia.utils.Logger

class FeedBannerView @JvmOverloads constructor(
    context: Context, attributes: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attributes, defStyle), SquareFeedPresenter.Typed {
    /**
     * Source for item lookups in both report methods; while it is null, nothing is reported.
     */
    private var bannerList: FeedBannerList<BannerItemData>? = null

    /**
     * Zero-based index of the page last counted as shown, with -1 meaning none yet; reports send
     * it as currentIndex + 1, so page 0 becomes "1".
     */
    private var currentIndex = -1

    /**
     * Last value delivered by the enabled flag; every exposure report checks it first.
     */
    private var reportEnabled = false
    private val observer = Observer<Boolean> { reportEnabled = it }

    // Reports the exposure of the banner currently shown when triggered
    private val reportObserver = Observer<Boolean> {
        Logger.log("yyyy:TYPE_BANNER_AD_3：it:$it currentIndex:$currentIndex")
        if (it) {
            reportBannerExposure(currentIndex)
        }
    }

    init {
        View.inflate(context, LayoutRes.growup_feed_banner_view, this)
        findViewById<BannerView>(ViewIds.feedBannerView).apply {
            setAspectRatio(3.0431035f)
            setMode(!DeviceUtils.isPortrait(context))
            setSizeConfig(BannerView.SizeConfig().apply {
                setKeepPageEdges(false)
                setSideMargin(DeviceUtils.dpToPx(8f, context))
                setVerticalPadding(DeviceUtils.dpToPx(2f, context))
                setPageMargin(DeviceUtils.dpToPx(12f, context))
            })
            // Only page selection drives reporting; the scroll callbacks are left empty.
            setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int, positionOffset: Float, positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    Logger.log("yyyy:onPageSelected $position")
                    onPageChanged(position)
                }
            })
        }
        ReportTriggerFlag.INSTANCE.observeForever(reportObserver)
        ReportEnabledFlag.INSTANCE.observeForever(observer)
    }

    private fun reportBannerClick(index: Int) {
        // Unlike exposures, clicks are reported regardless of reportEnabled and showing. The
        // tracker gets pos + 1 and currentIndex + 1 rather than the clicked index, so with pos 0
        // and currentIndex 2 it receives "1" and "3".
        bannerList?.itemAt(index)?.let {
            AdEventTracker.reportClickWithIds(
                "2_Square_page",
                "2_Square_advertisement_banner_area",
                it.bannerId.toString(),
                (pos + 1).toString(),
                (currentIndex + 1).toString()
            )
            Logger.log("yyyy:clickPoint report index:$index,pos:$pos,currentIndex:$currentIndex")
        }
    }

    private fun reportBannerExposure(index: Int) {
        if (!reportEnabled) {
            return
        }
        // Rejects indexes outside the list. With no list the bound is 0, so every index fails.
        // With 3 items, both -1 and 3 are dropped.
        if (index < 0 || index >= (bannerList?.itemCount() ?: 0)) {
            return
        }
        bannerList?.itemAt(index)?.let {
            AdEventTracker.reportShowWithIds(
                "2_Square_page",
                "2_Square_advertisement_banner_area",
                it.bannerId.toString(),
                (pos + 1).toString(),
                (currentIndex + 1).toString()
            )
            Logger.log("yyyy:showPoint report index:$index,pos:$pos，currentIndex:$currentIndex")
        }
    }

    private var showing = true
    private fun onPageChanged(position: Int) {
        // While hidden, neither currentIndex nor reports change. So if the page moves from 0 to 1
        // while hidden, the next selection of page 1 after showing resumes is still reported.
        if (showing) {
            // Reselecting the page already counted sends no second exposure.
            if (currentIndex != position) {
                currentIndex = position
                reportBannerExposure(position)
            }
        }
    }

    fun setBannerList(list: FeedBannerList<BannerItemData>) {
        bannerList = list
        findViewById<BannerView>(ViewIds.feedBannerView).setList(list)
        findViewById<BannerView>(ViewIds.feedBannerView).setOnBannerClickListener(object :
            BannerView.BannerClickListener {
            override fun onBannerClick(item: BannerItem?, position: Int) {
                reportBannerClick(position)
            }
        })
        // A one-item list gets index 0 directly, giving the trigger observer a valid index without
        // waiting for a page selection.
        if (list.itemCount() == 1) {
            currentIndex = 0
        }
    }

    /**
     * Makes the banner span every column when it is an item of a StaggeredGridLayoutManager. It
     * then registers both observers again so they resume after a detach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = true
        ReportTriggerFlag.INSTANCE.observeForever(reportObserver)
        ReportEnabledFlag.INSTANCE.observeForever(observer)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the observers, so flag changes no longer reach this view until it is attached again.
        ReportEnabledFlag.INSTANCE.removeObserver(observer)
        ReportTriggerFlag.INSTANCE.removeObserver(reportObserver)
    }

    /**
     * Position supplied by the owner; both reports send it as pos + 1.
     */
    var pos = 0
    fun setMarginTop(top: Float) {
        (findViewById<BannerView>(ViewIds.feedBannerView)?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = DeviceUtils.dpToPx(
            top,
            context
        )
    }

    /**
     * While false, page selections neither move currentIndex nor report exposures, but the trigger
     * observer can still report.
     */
    fun setShowing(showing: Boolean) {
        this.showing = showing
    }

    override val type: Long
        get() = 3L

    /**
     * Returns the same observer instance that is given to the trigger flag, so outside code can
     * add or remove that exact registration.
     */
    fun getReportObserver(): Observer<Boolean> {
        return reportObserver
    }
}
