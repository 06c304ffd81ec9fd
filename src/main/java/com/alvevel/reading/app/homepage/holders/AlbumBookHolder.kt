/*
 * Binds a home-page album card made of a head (IP) book with two images, a title and a
 * description, plus up to three inner book views, and reports their impressions and clicks.
 * `bindItem` stores the data in `itemView.tag`, and the exposure callbacks from `ExposureHolder`
 * later read it back from there, so binding must come before reporting. Impressions for the head
 * book and for the album books are reported separately. Each part is guarded by its own flag in
 * the `dataMap` of an `HPReportConstraintLayout` item view, so each is reported only once while
 * its flag is set. Every click is wrapped in `filterShowGuestDia`, which sends a `HomepageTracker`
 * event and then opens a route through `Router`.
 */
package com.alvevel.reading.app.homepage.holders

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.AppGlobals
import app.util.DeviceUtils
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.R
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.homepage.data.HomePageType
import com.alvevel.reading.app.homepage.data.v4.beans.HPAlbumBookBean
import com.alvevel.reading.app.homepage.data.v4.beans.HPDalteNixBean
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataAlbumBook
import com.alvevel.reading.app.homepage.ui.HPBoutiqueInnerView
import com.obvalia.utils.AppContext
import com.obvalia.utils.DisplayUtils
import ad.exposure.Placement
import app.router2.Router

class AlbumBookHolder(private val view: View) : ExposureHolder<HPDataAlbumBook>(view) {

    private val headImage: CornerImageView = view.findViewById(R.id.iv_ip_album_head)
    private val leftImage: CornerImageView = view.findViewById(R.id.iv_ip_album_left)
    private val titleTwo: TextView = view.findViewById(R.id.tv_ip_album_title_two)
    private val descTwo: TextView = view.findViewById(R.id.tv_ip_album_desc_two)
    /**
     * Starts as 12 in dp; `init` converts it to pixels, so after construction it holds a pixel
     * radius.
     */
    private var cornerRadius = 12
    /**
     * Cover width for each inner view: a third of the landscape side minus 46 dp. For example, a
     * 2400 px side at density 3 gives (2400 - 138) / 3 = 754 px.
     */
    private var innerWidth =
        (DeviceUtils.getLandscapeSide(AppContext.getContext()) - DeviceUtils.dpToPx(46.0f, AppContext.getContext())).div(3)
    private val innerOne = view.findViewById<HPBoutiqueInnerView>(R.id.vHPBoutiqueInnerOne)
    private val innerTwo = view.findViewById<HPBoutiqueInnerView>(R.id.vHPBoutiqueInnerTwo)
    private val innerThree = view.findViewById<HPBoutiqueInnerView>(R.id.vHPBoutiqueInnerThree)
    private val headLayout: ConstraintLayout = view.findViewById(R.id.cl_ip_album_head)

    init {
        cornerRadius = DisplayUtils.dpToPx(cornerRadius.toFloat(), AppContext.getContext())
    }

    /**
     * Does nothing unless the item view is an `HPReportConstraintLayout`. Each sub-report checks
     * its own flag, so repeated exposure events don't report the same part twice.
     */
    private fun reportAll() {
        if (itemView is HPReportConstraintLayout) {
            reportIpBook()
            reportAlbumBooks()
        }
    }

    // dataMap key 1 marks the album books as already reported
    private fun reportAlbumBooks() {
        // Only the first three album books are reported, at positions index + 1, that is 1 to 3.
        // The flag is set after the loop.
        if (itemView is HPReportConstraintLayout &&
            (itemView as HPReportConstraintLayout).dataMap[1L] != true
        ) {
            ((itemView).tag as? HPDataAlbumBook)?.albumBooks?.forEachIndexed { index, hpDalteNixBean ->
                if (index < 3) {
                    HomepageTracker.reportBook(
                        hpDalteNixBean.route,
                        HomePageType.HPTypeEngOrAlbumBook.value,
                        hpDalteNixBean.bookId,
                        hpDalteNixBean.flagCover ?: "",
                        2,
                        position = index + 1,
                    )
                }
            }
            (itemView as HPReportConstraintLayout).dataMap[1] = true
        }
    }

    // dataMap key 0 marks the IP book as already reported
    private fun reportIpBook() {
        // Reports the head book with `isIpBook = true` at position 1. Flag key 0 keeps it apart
        // from the album books' key 1.
        if (itemView is HPReportConstraintLayout &&
            (itemView as HPReportConstraintLayout).dataMap[0L] != true
        ) {
            ((itemView).tag as? HPDataAlbumBook)?.let {
                it.ipBook?.let { ipBook ->
                    HomepageTracker.reportBook(
                        ipBook.route,
                        HomePageType.HPTypeEngOrAlbumBook.value,
                        ipBook.bookId,
                        ipBook.flagCover ?: "",
                        2,
                        isIpBook = true,
                        position = 1,
                    )
                }
            }
            (itemView as HPReportConstraintLayout).dataMap[0] = true
        }
    }

    /**
     * `ALL` reports both parts at any rate. For `TOP`, a rate from 0.5 up to but not including 0.8
     * reports only the head book; 0.8 or more reports both, and below 0.5 reports nothing. For
     * `BOTTOM`, the album-only range starts at 0.25. For example, `TOP` at 0.6 reports only the
     * head book, and `BOTTOM` at 0.3 reports only the album books. Any other placement is ignored.
     */
    override fun onExposureChanged(exposureRate: Float, area: Placement) {
        when (area) {
            Placement.ALL -> reportAll()
            Placement.TOP -> if (exposureRate >= 0.5 && exposureRate < 0.8) {
                reportIpBook()
            } else if (exposureRate >= 0.8) {
                reportAll()
            }
            Placement.BOTTOM -> if (exposureRate >= 0.25 && exposureRate < 0.8) {
                reportAlbumBooks()
            } else if (exposureRate >= 0.8) {
                reportAll()
            }
            else -> {
            }
        }
    }

    override fun bindItem(data: HPDataAlbumBook?) {
        val hpDataAlbumBook: HPDataAlbumBook? = data
        hpDataAlbumBook?.let {
            // The report methods read the bound data back from this tag, not from a field.
            itemView.tag = hpDataAlbumBook
            val ipBook: HPAlbumBookBean = hpDataAlbumBook.ipBook
            AppGlobals.getInstance().loadImage(ipBook.picUrl1, headImage)
            AppGlobals.getInstance().loadImage(ipBook.flagCover1, leftImage)
            titleTwo.text = ipBook.title1
            descTwo.text = ipBook.desc1
            // The head image gets radius only on its first two corner arguments; the left image is
            // rounded on all four.
            applyHeadCorners()
            headLayout.setOnClickListener {
                filterShowGuestDia {
                    HomepageTracker.reportAlbumBook(
                        ipBook.route1,
                        -1,
                        ipBook.bookId1,
                        ipBook.flagCover1,
                        2,
                        false,
                        true,
                        1
                    )
                    // Opens the card-level `route1` of the whole data, not the head book's route.
                    // The view's context must be an `Activity` or the cast throws.
                    Router.getInstance().open(view.context as Activity, hpDataAlbumBook.route1)
                }
            }
            applyInnerCorners()
            // Only indexes 0 to 2 are bound, and extra entries are ignored. Inner views past the
            // list's size are not touched here.
            hpDataAlbumBook.albumBooks?.forEachIndexed { index: Int, bean: HPDalteNixBean ->
                when (index) {
                    0 -> {
                        innerOne.bindBean(bean)
                        innerOne.setOnClickListener {
                            filterShowGuestDia {
                                // The click positions are 2, 3 and 4 for the three inner views,
                                // since the head book's click uses position 1.
                                HomepageTracker.reportBook(
                                    bean.route,
                                    HomePageType.HPTypeEngOrAlbumBook.value,
                                    bean.bookId,
                                    bean.flagCover ?: "",
                                    isVip = false,
                                    position = 2,
                                )
                                Router.getInstance().open(view.context as Activity, bean.route)
                            }
                        }
                    }
                    1 -> {
                        innerTwo.bindBean(bean)
                        innerTwo.setOnClickListener {
                            filterShowGuestDia {
                                HomepageTracker.reportBook(
                                    bean.route,
                                    HomePageType.HPTypeEngOrAlbumBook.value,
                                    bean.bookId,
                                    bean.flagCover ?: "",
                                    isVip = false,
                                    position = 3,
                                )
                                Router.getInstance().open(view.context as Activity, bean.route)
                            }
                        }
                    }
                    2 -> {
                        innerThree.bindBean(bean)
                        innerThree.setOnClickListener {
                            filterShowGuestDia {
                                HomepageTracker.reportBook(
                                    bean.route,
                                    HomePageType.HPTypeEngOrAlbumBook.value,
                                    bean.bookId,
                                    bean.flagCover ?: "",
                                    isVip = false,
                                    position = 4,
                                )
                                Router.getInstance().open(view.context as Activity, bean.route)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun applyHeadCorners() {
        headImage.setCorners(cornerRadius, cornerRadius, 0, 0)
        leftImage.setCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
    }

    /**
     * Runs on every bind, so each inner view's cover width and radius are set again even when the
     * view is reused.
     */
    private fun applyInnerCorners() {
        innerOne.setCoverWidth(innerWidth, true)
        innerOne.setCornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
        innerTwo.setCoverWidth(innerWidth, true)
        innerTwo.setCornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
        innerThree.setCoverWidth(innerWidth, true)
        innerThree.setCornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
    }

    /**
     * Returns the view passed to the constructor.
     */
    fun getRootView(): View {
        return view
    }
}
