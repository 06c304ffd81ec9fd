/*
 * Turns exposures in the home page list into analytics events. The base tracker hands over an
 * adapter position and the item bound there, and onExposure picks a HomepageTracker call by the
 * item's concrete type, filling it from that item's fields. Grid rows and free books report one
 * event per element, numbered from 1. Feed cards report only their first element and use the
 * adapter position as the order. Section items report a single show event. onItemVisible reports
 * nothing itself: it passes the visible fraction and placement on to the row's view holder, so
 * holders that implement ExposureHolder can track their own children.
 */
package com.alvevel.reading.app.cardreport

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alvevel.reading.app.homepage.data.HomePageType
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataAlbumBook
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCards
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCartoon
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataChineseBook
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataEngPicBook
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowAd
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowCartoon
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowPicBook
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowQu
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowRecommendPicBook
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowSocial
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFreePicBook
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataSmallPermanent
import com.alvevel.reading.app.homepage.holders.ExposureHolder

import com.obvalia.utils.Logger2
import com.alvevel.reading.app.cardreport.HomepageTracker.logFourGridButton
import com.alvevel.reading.app.cardreport.HomepageTracker.logOptionTabCard
import com.alvevel.reading.app.cardreport.HomepageTracker.logFreeBookSection
import com.alvevel.reading.app.cardreport.HomepageTracker.logFreeBookCard
import com.alvevel.reading.app.cardreport.HomepageTracker.logEnglishBookSection
import com.alvevel.reading.app.cardreport.HomepageTracker.logChineseBookSection
import com.alvevel.reading.app.cardreport.HomepageTracker.logCartoonVideoSection
import com.alvevel.reading.app.cardreport.HomepageTracker.logFlowCartoonCard

import ad.exposure.Placement
import ad.exposure.RecyclerExposureTracker
import ad.exposure.Taggable

/**
 * The RecyclerView goes to the base tracker and is also kept here, so that a visible view can be
 * mapped back to its holder.
 */
class HomeCardReporter2(
    recyclerView: RecyclerView?,
    pageId: String
) : RecyclerExposureTracker(recyclerView) {

    /**
     * Nullable: when it is null, no holder is looked up and onItemVisible only logs.
     */
    private val recyclerView: RecyclerView? = recyclerView

    /**
     * The when has no else branch, so a Taggable of any type not listed here produces only the log
     * line and no event.
     */
    override fun onExposure(childAdapterPosition: Int, bean: Taggable) {
        Logger2.log("ABC report :   cardReport:pos:  $childAdapterPosition    data $bean")
        when (bean) {
            is HPDataSmallPermanent -> {
                // withIndex is zero-based and the +1 makes the order 1-based, so the third button
                // reports ele_order 3. The item's adId is filed as adplanid.
                for ((index, item) in bean.permanent.withIndex()) {
                    logFourGridButton(index +1, item.title, item.route, item.picUrl, item.adId)
                }
            }
            is HPDataCards -> {
                // When no option is current, the title and route are sent as empty strings. isShow
                // true with isMore false selects the option-tab show event.
                val pos = bean.position
                val title = bean.current?.title ?: ""
                val route = bean.current?.route ?: ""
                logOptionTabCard(pos, title, true, false, route)
            }
            is HPDataFreePicBook -> {
                // The section show event goes first, then one event per book with order 1..n. The
                // -1 passed as books_num is not written into the event map by logFreeBookCard.
                logFreeBookSection(true)
                for ((index, item) in bean.books.withIndex()) {
                    logFreeBookCard(index +1, item.route, books_num = -1, books_id = item.bookId)
                }
            }
            is HPDataAlbumBook -> {
                // Album books and English picture books share the English section event and differ
                // only by show_type_spe: 2 here, 1 for English picture books.
                logEnglishBookSection(true, 2)
            }
            is HPDataEngPicBook -> {
                logEnglishBookSection(true, 1)
            }
            is HPDataChineseBook -> {
                logChineseBookSection(true)
            }
            is HPDataCartoon -> {
                // logCartoonVideoSection fixes show_type_spe to 1 on show.
                logCartoonVideoSection(true)
            }
            is HPDataFlowCartoon -> {
                // Only the first cartoon is reported, and the guard keeps cartoons[0] from
                // throwing on an empty list. The adapter position becomes ele_order, so a feed
                // card at position 12 reports order 12.
                if (bean.cartoons.isNotEmpty()) {
                    val first = bean.cartoons[0]
                    logFlowCartoonCard(first.route, HomePageType.HPTypeFlowCartoon.value, first.cartoonId, order = childAdapterPosition)
                }
            }
            is HPDataFlowAd -> {
                // An ad card holds a single ad rather than a list, so it needs no emptiness guard.
                // It is told apart from other feed cards only by the HPTypeFlowAD content type.
                logFlowCartoonCard(bean.ad.route, HomePageType.HPTypeFlowAD.value, bean.ad.id, order = childAdapterPosition)
            }
            is HPDataFlowSocial -> {
                if (bean.socials.isNotEmpty()) {
                    val first = bean.socials[0]
                    logFlowCartoonCard(first.route, HomePageType.HPTypeFlowSocial.value, first.socialId, order = childAdapterPosition)
                }
            }
            is HPDataFlowPicBook -> {
                if (bean.books.isNotEmpty()) {
                    val first = bean.books[0]
                    logFlowCartoonCard(first.route, HomePageType.HPTypeFlowBook.value, first.bookId, order = childAdapterPosition)
                }
            }
            is HPDataFlowRecommendPicBook -> {
                // Recommended books follow the same first-element rule as plain feed books. Only
                // the content type separates the two in the event.
                if (bean.books.isNotEmpty()) {
                    val first = bean.books[0]
                    logFlowCartoonCard(first.route, HomePageType.HPTypeFlowBookRecommend.value, first.bookId, order = childAdapterPosition)
                }
            }
            is HPDataFlowQu -> {
                if (bean.qus.isNotEmpty()) {
                    val first = bean.qus[0]
                    logFlowCartoonCard(first.route, HomePageType.HPTypeFlowQu.value, first.quId, order = childAdapterPosition)
                }
            }
        }
    }

    /**
     * Called with the view itself, unlike onExposure, which gets the bound data.
     */
    override fun onItemVisible(childAdapterPosition: Int, view: View, visibleFraction: Float, area: Placement) {
        Logger2.log("ABC :cardShow:pos:$childAdapterPosition,percent:$visibleFraction,$area")
        // 上报自定义view
        val holder = recyclerView?.getChildViewHolder(view)
        // getChildViewHolder throws IllegalArgumentException for a view that is not a direct child
        // of this RecyclerView. Holders that are not ExposureHolder are ignored. The star
        // projection is needed because the holder's type argument is unknown here.
        if (holder is ExposureHolder<*>)   holder.onExposureChanged(visibleFraction, area)
    }

}
