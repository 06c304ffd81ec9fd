/*
 * Binds a boutique-book homepage card: a title, a description, a banner image, two header icons
 * and up to ten book tiles laid out in equal columns. bindItem stores the data on itemView.tag,
 * and the exposure reporters read it back from there, so a card reports no books before it is
 * bound. onExposureChanged picks which range of books to report from the visible ratio. Per-layout
 * flags in HPReportConstraintLayout.dataMap keep each range from being logged twice. Taps on tiles
 * or icons go through filterShowGuestDia before they are logged and routed through Router.
 */
package com.alvevel.reading.app.homepage.holders.ad

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.DeviceUtils
import com.alvevel.business.app.AppInstance
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.reading.R
import com.alvevel.reading.app.cardreport.ActionLogger
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.homepage.data.v4.beans.HPDalteNixBean
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataBoutiqueBook
import com.alvevel.reading.app.homepage.holders.ExposureHolder
import com.alvevel.reading.app.homepage.holders.HPReportConstraintLayout
import com.alvevel.reading.app.homepage.ui.pad.HPPadBoutiqueInnerView
import com.obvalia.utils.AppContext
import ad.exposure.Placement
import app.router2.Router

class BoutiqueBookHolder(val view: View) :
    ExposureHolder<HPDataBoutiqueBook>(view) {

    // five columns share the screen side left after 144dp of margins
    private var itemWidth = (DeviceUtils.getLandscapeSide(AppContext.get())
            - DeviceUtils.dpToPx(144f, AppContext.get())
            ) / 5

    /**
     * Both spacings go to every tile's updateCornerRadius in layoutBookViews, in horizontal,
     * vertical, horizontal, vertical order; with a 2x density they are 16 px and 42 px.
     */
    private var horizontalSpacing = DeviceUtils.dpToPx(8f, AppContext.get())
    private var verticalSpacing = DeviceUtils.dpToPx(21f, AppContext.get())


    private val leftIcon = view.findViewById<ImageView>(R.id.ib_left)
    private val tvTitle = view.findViewById<TextView>(R.id.tv_title)
    private val tvDesc = view.findViewById<TextView>(R.id.tv_desc)
    private val fishImage = view.findViewById<ImageView>(R.id.iv_fish)
    private val rightIcon = view.findViewById<ImageView>(R.id.ib_right)

    /**
     * Tiles are matched to books by index in bindItem, so a book at index 10 or later has no tile
     * and is never shown.
     */
    private val bookView0 = view.findViewById<HPPadBoutiqueInnerView>(R.id.book_view_0)
    private val bookView1 = view.findViewById<HPPadBoutiqueInnerView>(R.id.book_view_1)
    private val bookView2 = view.findViewById<HPPadBoutiqueInnerView>(R.id.book_view_2)
    private val bookView3 = view.findViewById<HPPadBoutiqueInnerView>(R.id.book_view_3)
    private val bookView4 = view.findViewById<HPPadBoutiqueInnerView>(R.id.book_view_4)
    private val bookView5 = view.findViewById<HPPadBoutiqueInnerView>(R.id.book_view_5)
    private val bookView6 = view.findViewById<HPPadBoutiqueInnerView>(R.id.book_view_6)
    private val bookView7 = view.findViewById<HPPadBoutiqueInnerView>(R.id.book_view_7)
    private val bookView8 = view.findViewById<HPPadBoutiqueInnerView>(R.id.book_view_8)
    private val bookView9 = view.findViewById<HPPadBoutiqueInnerView>(R.id.book_view_9)

    /**
     * The position is 1-based, the same numbering the exposure reports use, and all the work runs
     * inside the lambda given to filterShowGuestDia, which decides whether it runs.
     */
    private fun openBookWithGuest(position: Int, bean: HPDalteNixBean) {
        filterShowGuestDia {
            HomepageTracker.logBookClick(position, bean.route, bookId = bean.bookId, isExposure = false)

            // The cast needs the view's context to be an Activity and throws otherwise; whatever
            // Router returns is handed to ActionLogger with three empty strings.
            val logger =
                Router.instance.open(view.context as Activity, bean.route)
            ActionLogger.logAction(logger, "", "", "")
        }
    }

    /**
     * Both header icons land here with route1, or an empty string when route1 is null.
     */
    private fun openRouteWithGuest(route: String) {
        filterShowGuestDia {
            HomepageTracker.logFreeBookSection(false)
            Router.instance.open(view.context as Activity, route)
        }
    }

    /**
     * Reports both ranges when the card is mostly visible; each range still checks its own flag,
     * so a range already logged is skipped.
     */
    private fun reportExposure() {
        if (itemView is HPReportConstraintLayout) {
            reportTopExposure()
            reportBottomExposure()
        }
    }

    // books from the fourth on, reported once per layout
    private fun reportBottomExposure() {
        (itemView as? HPReportConstraintLayout)?.run {
            // Key 1L marks the lower range as logged, and it is set only when the tag holds data,
            // so a call before bindItem can be repeated later.
            if (dataMap[1L] != true) {
                val data = tag as? HPDataBoutiqueBook
                data?.run {
                    for ((index, book) in this.books.withIndex()) {
                        // Index 3 and up become positions 4 and up, so ten books give positions 4
                        // to 10.
                        if (index >= 3)
                            HomepageTracker.logBookClick(
                                index + 1,
                                book.route,
                                -1,
                                book.bookId
                            )
                    }
                    dataMap[1L] = true
                }
            }
        }
    }

    // first three books, reported once per layout
    private fun reportTopExposure() {
        (itemView as? HPReportConstraintLayout)?.run {
            // Key 0L guards the first three books, apart from the 1L flag of the lower range.
            if (dataMap[0L] != true) {
                val data = tag as? HPDataBoutiqueBook
                data?.run {
                    books?.run {
                        for ((index, book) in books.withIndex()) {
                            // Indexes 0 to 2 become positions 1 to 3.
                            if (index < 3)
                                HomepageTracker.logBookClick(
                                    index + 1,
                                    book.route,
                                    -1,
                                    book.bookId
                                )
                        }
                    }
                }
                dataMap[0L] = true
            }
        }
    }


    /**
     * Runs on every bind and gives all ten tiles the same width and spacing, whether or not a book
     * fills the tile.
     */
    private fun layoutBookViews() {
        bookView0.applyWidth(itemWidth)
        bookView0.updateCornerRadius(
            horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing
        )

        bookView1.applyWidth(itemWidth)
        bookView1.updateCornerRadius(
            horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing
        )

        bookView2.applyWidth(itemWidth)
        bookView2.updateCornerRadius(
            horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing
        )

        bookView3.applyWidth(itemWidth)
        bookView3.updateCornerRadius(
            horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing
        )

        bookView4.applyWidth(itemWidth)
        bookView4.updateCornerRadius(
            horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing
        )

        bookView5.applyWidth(itemWidth)
        bookView5.updateCornerRadius(
            horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing
        )

        bookView6.applyWidth(itemWidth)
        bookView6.updateCornerRadius(
            horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing
        )

        bookView7.applyWidth(itemWidth)
        bookView7.updateCornerRadius(
            horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing
        )

        bookView8.applyWidth(itemWidth)
        bookView8.updateCornerRadius(
            horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing
        )

        bookView9.applyWidth(itemWidth)
        bookView9.updateCornerRadius(
            horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing
        )
    }


    /**
     * For example, TOP at 0.5 reports only the first three books, TOP at 0.9 reports both ranges,
     * and TOP at 0.3 reports nothing; BOTTOM uses a lower entry threshold of 0.3.
     */
    override fun onExposureChanged(ratio: Float, area: Placement) {
        when (area) {
            Placement.TOP -> if (ratio >= 0.4 && ratio < 0.8) {
                reportTopExposure()
            } else if (ratio >= 0.8) {
                reportExposure()
            }
            Placement.BOTTOM -> if (ratio >= 0.3 && ratio < 0.8) {
                reportBottomExposure()
            } else if (ratio >= 0.8) {
                reportExposure()
            }
            // ALL reports both ranges at any ratio, and placements not listed here are ignored.
            Placement.ALL -> reportExposure()
            else -> {}
        }
    }

    /**
     * Null data changes nothing, so the views keep whatever an earlier bind set.
     */
    override fun bindItem(data: HPDataBoutiqueBook?) {
        data?.run {
            // The tag must be set here because the exposure reporters read the data only from
            // itemView.tag.
            itemView.tag = this
            tvTitle.text = this.title1
            tvDesc.text = this.desc1
            layoutBookViews()
            AppInstance.getAppComponent().socialService.loadImage(this.fishUrl, fishImage)

            // Both icons open the same route1.
            leftIcon.setOnClickListener {
                openRouteWithGuest(route = this.route1 ?: "")
            }

            rightIcon.setOnClickListener {
                openRouteWithGuest(route = this.route1 ?: "")
            }


            // If there are fewer than ten books, the unused tiles are not cleared and keep the
            // listener and bean from an earlier bind.
            for ((index, book) in this.books.withIndex()) {
                when (index) {
                    0 -> {
                        bookView0.setOnClickListener {
                            openBookWithGuest(index + 1, book)
                        }
                        bookView0.bindBean(book)
                    }
                    1 -> {
                        bookView1.setOnClickListener {
                            openBookWithGuest(index + 1, book)
                        }
                        bookView1.bindBean(book)
                    }
                    2 -> {
                        bookView2.setOnClickListener {
                            openBookWithGuest(index + 1, book)
                        }
                        bookView2.bindBean(book)
                    }
                    3 -> {
                        bookView3.setOnClickListener {
                            openBookWithGuest(index + 1, book)
                        }
                        bookView3.bindBean(book)
                    }
                    4 -> {
                        bookView4.setOnClickListener {
                            openBookWithGuest(index + 1, book)
                        }
                        bookView4.bindBean(book)
                    }
                    5 -> {
                        bookView5.setOnClickListener {
                            openBookWithGuest(index + 1, book)
                        }
                        bookView5.bindBean(book)
                    }
                    6 -> {
                        bookView6.setOnClickListener {
                            openBookWithGuest(index + 1, book)
                        }
                        bookView6.bindBean(book)
                    }
                    7 -> {
                        bookView7.setOnClickListener {
                            openBookWithGuest(index + 1, book)
                        }
                        bookView7.bindBean(book)
                    }
                    8 -> {
                        bookView8.setOnClickListener {
                            openBookWithGuest(index + 1, book)
                        }
                        bookView8.bindBean(book)
                    }
                    9 -> {
                        bookView9.setOnClickListener {
                            openBookWithGuest(index + 1, book)
                        }
                        bookView9.bindBean(book)
                    }
                }
            }
        }

    }
}
