/*
 * Turns exposure callbacks from RecyclerExposureTracker into homepage tracking events. onExposure
 * checks the class of the exposed item's data and, through HomepageTracker, sends a section event,
 * one event per item in the card, or an event for the first item of a flow card. onItemVisible
 * passes the visible fraction and placement on to the row's view holder when that holder
 * implements ExposureHolder. Both methods override hooks of the base class, which is given the
 * same RecyclerView.
 */
package com.alvevel.reading.app.cardreport

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ad.exposure.Placement
import ad.exposure.RecyclerExposureTracker
import ad.exposure.Taggable
import com.alvevel.reading.app.homepage.data.HomePageType
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataAlbumBook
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
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataPadPermanentAndCards
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataSmallPermanent
import com.alvevel.reading.app.homepage.holders.ExposureHolder
import com.obvalia.utils.Logger2

/**
 * recyclerView is nullable; when it is null, onItemVisible does nothing because the holder lookup
 * is skipped.
 */
class HomeCardReporter(private val recyclerView: RecyclerView?, pageId: String): RecyclerExposureTracker(recyclerView) {   // 辅助卡片上报的坐标的一个类

    /**
     * position is the adapter position; only the flow-card branches forward it, while the other
     * branches report each item's order within its card instead.
     */
    override fun onExposure(position: Int, data: Taggable) {   //曝光上报
        Logger2.log("XPJ:cardReport:pos:$position    data $data")

        // A 1-based counter shared by the loops below: it is incremented before each call, so a
        // card with three permanents reports 1, 2 and 3.
        var index = 0
        // Data of any type not listed here matches no branch and sends no event.
        when(data) {
            is HPDataSmallPermanent ->{  //小常驻报的是permanent数据
                for (permanent in data.permanent) {
                    index ++
                    HomepageTracker.logSmallPermanentButton(index,permanent.title, permanent.route, permanent.picUrl, permanent.adId)
                }
            }
            is HPDataPadPermanentAndCards ->{ //上报当前视图对应的卡片
                // When cards is null nothing is logged. Inside run, this.position is the cards
                // object's own position, not the method parameter, and a missing title or route is
                // sent as an empty string.
                data.cards?.run {
                    HomepageTracker.logPadPermanentCard(this.position, this.current?.title ?: "", route = this.current?.route ?: "")
                }
            }
            is HPDataFreePicBook ->{ // 先上整个分区的自定义事件，再遍历上报书的exp
                HomepageTracker.logFreePicBookSection()
                for (book in data.books) {
                    index ++
                    HomepageTracker.logFreePicBookButton(index, book.route, -1, book.bookId)
                }
            }
            is HPDataAlbumBook -> {
                // Passes type 2 here, while the English picture book branch below passes 1 to the
                // same call.
                HomepageTracker.logDalteNixSection(type = 2)
                // The header ipBook is reported with index 1 and isHeader = true before the loop
                // runs; the counter is still 0 at that point, so the first album book is also
                // reported with index 1.
                HomepageTracker.logAlbumBookButton(data.ipBook.route, HomePageType.HPTypeEngOrAlbumBook.value, data.ipBook.bookId, data.ipBook.flagCover ?: "",2,isHeader = true,index = 1)
                for (book in data.albumBooks) {
                    index ++
                    HomepageTracker.logAlbumBookButton(book.route, HomePageType.HPTypeEngOrAlbumBook.value, book.bookId, book.flagCover ?: "",2,index = index)
                }
            }
            is HPDataEngPicBook -> {
                HomepageTracker.logDalteNixSection(type = 1)
            }
            is HPDataChineseBook -> {
                HomepageTracker.logChineseBookExposure()
            }
            is HPDataCartoon -> {
                HomepageTracker.logCartoonSection()
            }
            is HPDataFlowCartoon -> {
                // A flow card reports only its first element, and only when the list is non-empty,
                // so an empty list sends no event; the adapter position goes in as position.
                if (data.cartoons.isNotEmpty()) {
                    HomepageTracker.logFlowCardButton(data.cartoons[0].route,HomePageType.HPTypeFlowCartoon.value,data.cartoons[0].cartoonId,position = position)
                }
            }
            is HPDataFlowSocial -> {
                // Same first-element rule, using socialId and the social flow type value.
                if (data.socials.isNotEmpty()) {
                    HomepageTracker.logFlowCardButton(data.socials[0].route,HomePageType.HPTypeFlowSocial.value,data.socials[0].socialId,position = position)
                }
            }
            is HPDataFlowAd -> {
                // An ad card holds a single ad object rather than a list, so there is no emptiness
                // check.
                HomepageTracker.logFlowCardButton(data.ad.route,HomePageType.HPTypeFlowAD.value,data.ad.id,position = position)
            }
            is HPDataFlowPicBook -> {
                if (data.books.isNotEmpty()) {
                    HomepageTracker.logFlowCardButton(data.books[0].route,HomePageType.HPTypeFlowBook.value,data.books[0].bookId,position = position)
                }
            }
            is HPDataFlowRecommendPicBook -> {
                if (data.books.isNotEmpty()) {
                    HomepageTracker.logFlowCardButton(data.books[0].route,HomePageType.HPTypeFlowBookRecommend.value,data.books[0].bookId,position = position)
                }
            }
            is HPDataFlowQu -> {
                // Same first-element rule, using quId and the flow type value for this card.
                if (data.qus.isNotEmpty()) {
                    HomepageTracker.logFlowCardButton(data.qus[0].route,HomePageType.HPTypeFlowQu.value,data.qus[0].quId,position = position)
                }
            }
        }
    }

    override fun onItemVisible(position: Int, view: View, percent: Float, area: Placement) {  //给发现卡片的holder传遍历的percent数据
        Logger2.log("XPJ :cardShow:pos:$position,percent:$percent,$area")
        // getChildViewHolder finds the holder bound to this child view; holders that do not
        // implement ExposureHolder never receive the update.
        recyclerView?.getChildViewHolder(view)?.let {
            // The star projection matches an ExposureHolder of any type argument.
            if (it is ExposureHolder<*>) {
                it.onExposureChanged(percent,area)
            }
        }
    }

}
