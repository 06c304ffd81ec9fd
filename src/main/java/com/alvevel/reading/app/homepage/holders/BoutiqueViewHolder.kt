/*
 * Shows a boutique card with a title, a description, a promo image and up to six book covers, and
 * reports which books were seen or tapped. bindItem stores the data in the item view's tag, sizes
 * the six covers and wires click listeners. Taps pass through a guest check before they are logged
 * and routed. onExposureChanged reacts to how much of the top or bottom half is visible and reads
 * the books back from the tag, so a bind must come before any exposure report. A half is reported
 * only while its dataMap flag (key 0 for top, key 1 for bottom) is not true, and reporting it sets
 * that flag.
 */
package com.alvevel.reading.app.homepage.holders

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alvevel.business.app.AppInstance
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.reading.R
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.cardreport.log
import com.alvevel.reading.app.homepage.data.v4.beans.HPDalteNixBean
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataBoutiqueBook
import com.alvevel.reading.app.homepage.ui.HPBoutiqueInnerView
import ad.exposure.Placement
import app.util.DeviceUtils
import com.obvalia.utils.AppContext
import com.obvalia.utils.DisplayUtils
import app.router2.Router

class BoutiqueViewHolder(val rootView: View) : ExposureHolder<HPDataBoutiqueBook>(rootView) {

    private val titleIcon: ImageView = rootView.findViewById(R.id.iv_title_icon)
    private val tvTitle: TextView = rootView.findViewById(R.id.tv_title)
    private val tvDesc: TextView = rootView.findViewById(R.id.iv_desc)
    private val ivFish: ImageView = rootView.findViewById(R.id.iv_fish)

    private val ivPromoButton: ImageView = rootView.findViewById(R.id.iv_promo_button)

    private val bookView1: HPBoutiqueInnerView = rootView.findViewById(R.id.book_view_1)
    private val bookView2: HPBoutiqueInnerView = rootView.findViewById(R.id.book_view_2)
    private val bookView3: HPBoutiqueInnerView = rootView.findViewById(R.id.book_view_3)
    private val bookView4: HPBoutiqueInnerView = rootView.findViewById(R.id.book_view_4)
    private val bookView5: HPBoutiqueInnerView = rootView.findViewById(R.id.book_view_5)
    private val bookView6: HPBoutiqueInnerView = rootView.findViewById(R.id.book_view_6)

    // 间距
    private var horizontalSpacing = 6
    private var verticalSpacing = 13
    /**
     * Cover width in pixels is the landscape side minus 46 dp, split three ways. For example, 1920
     * px minus 138 px (46 dp at density 3) is 1782, which gives 594 per cover.
     */
    private val itemWidth = (DeviceUtils.getLandscapeSide(AppContext.get()) - DeviceUtils.dpToPx(46f, AppContext.get())) / 3

    /**
     * Both spacings start as dp values, and this block runs after the property initializers, so
     * from here on they hold pixels.
     */
    init {
        horizontalSpacing = DisplayUtils.dpToPx(horizontalSpacing.toFloat(), AppContext.get())
        verticalSpacing = DisplayUtils.dpToPx(verticalSpacing.toFloat(), AppContext.get())
    }

    private fun openBook(index: Int, bean: HPDalteNixBean) {
        openBookWithGuestCheck(index, bean)
    }

    private fun openRoute(route: String) {
        openRouteWithGuestCheck(route)
    }


    /**
     * The click is logged and routed only inside the block given to filterShowGuestDia. The view's
     * context must be an Activity or the cast throws.
     */
    private fun openBookWithGuestCheck(index: Int, bean: HPDalteNixBean) {
        rootView.context.apply {
            filterShowGuestDia {
                HomepageTracker.logBookClick(index, bean.route, bookId = bean.bookId, isExposure = false)
                Router.instance.open(this as Activity, bean.route).log("", "", "")
            }
        }
    }

    /**
     * Uses the same guest gate as book taps, but logs a route click instead of a book click.
     */
    private fun openRouteWithGuestCheck(route: String) {
        rootView.context.apply {
            filterShowGuestDia {
                HomepageTracker.logRouteClick(false)
                Router.instance.open(this as Activity, route)
            }
        }
    }

    /**
     * Reports both halves. Each half still skips itself if its flag is already set, so repeated
     * calls log nothing new.
     */
    private fun reportAllExposure() {
        if (itemView is HPReportConstraintLayout) {
            reportTopExposure()
            reportBottomExposure()
        }
    }

    private fun reportBottomExposure() {
        (itemView as? HPReportConstraintLayout)?.apply {
            // Books from index 3 onward make up the bottom half and are logged with 1-based
            // positions, so the fourth book is position 4. The flag is set only when the tag holds
            // boutique data.
            if (dataMap[1] != true) {
                (itemView.tag as? HPDataBoutiqueBook)?.let {
                    it.books.forEachIndexed { index, bean ->
                        if (index >= 3) {
                            // Uses the same tracker call as clicks, with -1 as the third argument
                            // and isExposure left at its default.
                            HomepageTracker.logBookClick(index + 1, bean.route, -1, bean.bookId)
                        }
                    }
                    dataMap[1] = true
                }
            }
        }
    }

    private fun reportTopExposure() {
        (itemView as? HPReportConstraintLayout)?.apply {
            // The top half is the first three books, logged as positions 1 to 3.
            if (dataMap[0] != true) {
                (itemView.tag as? HPDataBoutiqueBook)?.books?.apply {
                    this.forEachIndexed { index, bean ->
                        if (index < 3) {
                            HomepageTracker.logBookClick(index + 1, bean.route, -1, bean.bookId)
                        }
                    }
                }
                // Unlike the bottom half, this flag is set even when the tag holds no boutique
                // data.
                dataMap[0] = true
            }
        }
    }

    /**
     * Thresholds differ by placement. TOP at 0.5 reports only the first three books, and BOTTOM
     * needs just 0.3 to report the rest. A ratio of 0.8 or more in either reports everything,
     * while smaller ratios and other placements do nothing.
     */
    override fun onExposureChanged(radio: Float, area: Placement) {
        when (area) {
            Placement.TOP -> {
                when {
                    radio >= 0.4 && radio < 0.8 -> {
                        reportTopExposure()
                    }
                    radio >= 0.8 -> {
                        reportAllExposure()
                    }
                }
            }
            Placement.BOTTOM -> {
                when {
                    radio >= 0.3 && radio < 0.8 -> {
                        reportBottomExposure()
                    }
                    radio >= 0.8 -> {
                        reportAllExposure()
                    }
                }
            }
            Placement.ALL -> {
                reportAllExposure()
            }
            else -> {
            }
        }
    }

    /**
     * Every cover gets the same width and the same pixel spacings. This runs on each bind, so the
     * covers always follow itemWidth.
     */
    private fun layoutBookViews() {
        bookView1.run {
            setCoverWidth(itemWidth)
            setCornerRadii(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing)
        }
        bookView2.run {
            setCoverWidth(itemWidth)
            setCornerRadii(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing)
        }
        bookView3.run {
            setCoverWidth(itemWidth)
            setCornerRadii(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing)
        }
        bookView4.run {
            setCoverWidth(itemWidth)
            setCornerRadii(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing)
        }
        bookView5.run {
            setCoverWidth(itemWidth)
            setCornerRadii(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing)
        }
        bookView6.run {
            setCoverWidth(itemWidth)
            setCornerRadii(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing)
        }
    }

    override fun bindItem(data: HPDataBoutiqueBook?) {
        // Null data is ignored and the view keeps its previous content. Otherwise the data goes
        // into the tag first, and exposure reporting reads it from there later.
        data?.let { boutiqueBook ->
            itemView.tag = boutiqueBook

            tvTitle.text = boutiqueBook.title1
            tvDesc.text = boutiqueBook.desc1
            layoutBookViews()
            val fishUrl = boutiqueBook.fishUrl
            // The promo image at fishUrl is loaded into ivFish through the app component's social
            // service.
            AppInstance.getAppComponent().socialService.loadImage(fishUrl, ivFish)

            titleIcon.setOnClickListener {
                // A null route1 becomes an empty string, which is then passed through the guest
                // check to the router.
                openRoute(boutiqueBook.route1 ?: "")
            }
            ivPromoButton.setOnClickListener {
                openRoute(boutiqueBook.route1 ?: "")
            }
            // Only the first six books are bound, each to the view matching its index, with a
            // 1-based position captured in its listener. Views without a matching book keep their
            // earlier binding and listener.
            boutiqueBook.books.forEachIndexed { index, bean ->
                when (index) {
                    0 -> {
                        bookView1.setOnClickListener {
                            openBook(index + 1, bean)
                        }
                        bookView1.bindBean(bean)
                    }
                    1 -> {
                        bookView2.setOnClickListener {
                            openBook(index + 1, bean)
                        }
                        bookView2.bindBean(bean)
                    }
                    2 -> {
                        bookView3.setOnClickListener {
                            openBook(index + 1, bean)
                        }
                        bookView3.bindBean(bean)
                    }
                    3 -> {
                        bookView4.setOnClickListener {
                            openBook(index + 1, bean)
                        }
                        bookView4.bindBean(bean)
                    }
                    4 -> {
                        bookView5.setOnClickListener {
                            openBook(index + 1, bean)
                        }
                        bookView5.bindBean(bean)
                    }
                    5 -> {
                        bookView6.setOnClickListener {
                            openBook(index + 1, bean)
                        }
                        bookView6.bindBean(bean)
                    }
                }
            }
        }
    }
}
