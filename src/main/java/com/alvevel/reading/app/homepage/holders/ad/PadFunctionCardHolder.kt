/*
 * Binds a homepage pad row made of a side ad banner, a large permanent ad and a tabbed pager of
 * function cards. Construction sizes the card area from the screen's landscape side and passes the
 * leftover width ratio to the banner controller. Each bindItem binds both ads, builds one page
 * view per recognized card, restores the selected tab from the shared HomeStateViewModel and wires
 * the tab and arrow listeners. Tab selection writes the chosen card and its 1-based position into
 * the cards data and the 0-based index into the view model, so the next bind reopens the same tab.
 */
package com.alvevel.reading.app.homepage.holders.ad

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.R
import com.alvevel.reading.app.cardreport.ActionLogger
import com.alvevel.reading.app.ad.popup.HomeStateViewModel
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.homepage.adapter.BannerPagerAdapter
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataAudioListenLevel
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCNStudy
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCrazyQuiz
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataENStudy
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataHanzi
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataPadPermanentAndCards
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataStudy
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataWord
import com.alvevel.reading.app.homepage.data.v4.datas.HPV4BaseData
import com.alvevel.reading.app.homepage.holders.AdBannerController
import com.alvevel.reading.app.homepage.holders.SeniorAdHolder
import com.alvevel.reading.app.homepage.ui.HPSlidingTabLayout
import com.alvevel.reading.app.homepage.ui.pad.HPPadAudioListenLevelView
import com.alvevel.reading.app.homepage.ui.pad.HPPadBecomeLiterateView
import com.alvevel.reading.app.homepage.ui.pad.HPPadCNStudyView
import com.alvevel.reading.app.homepage.ui.pad.HPPadCrazyQuizView
import com.alvevel.reading.app.homepage.ui.pad.HPPadDailyLearnView
import com.alvevel.reading.app.homepage.ui.pad.HPPadENStudyView
import com.alvevel.reading.app.homepage.ui.pad.HPPadRememberWordsView
import app.util.DeviceUtils
import app.router2.Router

/**
 * dataSource may be null; every access is null-guarded, and without it the pager opens on the
 * first tab and no selection is remembered.
 */
class PadFunctionCardHolder(
    val rootView: View,
    var dataSource: ExtraMultiTypeAdapter.ExtraProvider<HomeStateViewModel>?
) : BaseViewHolder<HPDataPadPermanentAndCards>(rootView) {

    private val functionPager: ViewPager = rootView.findViewById(R.id.vp_function_card)
    private val rightArrow: ImageView = rootView.findViewById(R.id.iv_function_card_right)
    private val tabLayout: HPSlidingTabLayout = rootView.findViewById(R.id.tl_function_card)
    private val container: ConstraintLayout = rootView.findViewById(R.id.cl_function_card)
    /**
     * Works on this holder's root view and is rebound on every bind with the data's bigPermanent
     * value, null included.
     */
    private val bigPermanentHolder = SeniorAdHolder(rootView, true)

    /**
     * Landscape side minus 84dp, set once by bannerHolder's initializer; it must stay declared
     * above bannerHolder, or its own initializer would run later and reset it to 0.
     */
    private var availableWidth: Int = 0

    /**
     * Example: landscape side 2000px at density 2 gives availableWidth 2000 - 168 = 1832,
     * leftWidth 1832 * 470 / 952 = 904, and a banner ratio of (1832 - 904) / 2000 = 0.464.
     */
    private var bannerHolder = run {
        val width = DeviceUtils.getLandscapeSide(rootView.context)
        width.also { availableWidth = it - DeviceUtils.dpToPx(84f, rootView.context) }

        //左侧卡片区域宽度按 470/952 的比例计算
        val leftWidth = (availableWidth * 470 / 952f).toInt()
        // Set during construction, before the first layout pass, so the card area takes the
        // computed width.
        container.layoutParams.width = leftWidth


        return@run AdBannerController(
            rootView.findViewById(R.id.item_banner_view),
            (availableWidth - leftWidth) * 1f / width
        )

    }

    override fun bindItem(data: HPDataPadPermanentAndCards?) {

        // Both ads are bound before the early return below, so they refresh even when there are no
        // cards.
        bannerHolder.bind(data?.adBanner)

        data?.let {
            itemView.tag = it
        }

        bigPermanentHolder.bind(data?.bigPermanent)

        val list: ArrayList<HPV4BaseData> = ArrayList()

        val views: ArrayList<View> = ArrayList()
        data?.cards?.let { cardsData ->
            if (cardsData.hpCards.isNullOrEmpty()) {
                // Exits bindItem entirely, leaving the pager, tabs and listeners as the previous
                // bind set them.
                return
            }

            list.clear()
            // The check above ensures hpCards is non-null here.
            list.addAll(cardsData.hpCards!!)

            for (item in list) {
                // Items of any other type are skipped and get no page view.
                when (item) {
                    is HPDataStudy -> {
                        HPPadDailyLearnView(itemView.context).apply {
                            setDataInit(item)
                            views.add(this)
                        }
                    }
                    is HPDataHanzi -> {
                        HPPadBecomeLiterateView(itemView.context).apply {
                            setDataInit(item)
                            views.add(this)
                        }
                    }
                    is HPDataWord -> {
                        HPPadRememberWordsView(itemView.context).apply {
                            setDataInit(item)
                            views.add(this)
                        }
                    }
                    is HPDataCNStudy -> {
                        HPPadCNStudyView(itemView.context).apply {
                            setDataInit(item)
                            views.add(this)
                        }
                    }
                    is HPDataENStudy -> {
                        HPPadENStudyView(itemView.context).apply {
                            setDataInit(item)
                            views.add(this)
                        }
                    }
                    is HPDataCrazyQuiz -> {
                        HPPadCrazyQuizView(itemView.context).apply {
                            setDataInit(item)
                            views.add(this)
                        }
                    }
                    is HPDataAudioListenLevel -> {
                        HPPadAudioListenLevelView(itemView.context).apply {
                            setDataInit(item)
                            views.add(this)
                        }
                    }
                }
            }
            // Saved 0-based tab index from the view model; cardsData.position is 1-based, so index
            // 2 gives position 3 and current list[2].
            val position = dataSource?.get()?.index
            if (position == null && list.isNotEmpty()) {
                cardsData.position = 1
                cardsData.current = list[0]

            }
            // An index at or past the end updates neither field, so cardsData keeps its earlier
            // position and current.
            if (position != null && position < list.size) {
                cardsData.position = position + 1
                cardsData.current = list[position]

            }

            val pagerAdapter = BannerPagerAdapter(itemView.context, views, list)
            functionPager.adapter = pagerAdapter
            // Keeps two pages on each side of the current one alive.
            functionPager.offscreenPageLimit = 2

            // The adapter is set first, then the tabs are linked to the pager, then the saved tab
            // is restored, defaulting to the first.
            tabLayout.apply {
                setVisibility(View.VISIBLE)
                setTextsize(16.toFloat())

                //设置tab栏的一些属性
                setTextUnselectColor(Color.parseColor(""))
                setTextSelectColor(Color.parseColor(""))
                setIndicatorColor(Color.parseColor(""))
                setTextBold(1)
                setIndicatorHeight(9.toFloat())
                setIndicatorWidth(32.toFloat())
                setTabPadding(15.toFloat())
                setSnapOnTabClick(true)

                setViewPager(functionPager)
                setCurrentTab(position ?: 0)
            }
            // isVisible stays true only until it is cleared below; while it is true, an
            // onTabSelect call just clears it and returns without updating the selection or
            // logging.
            dataSource?.get()?.let {
                it.isVisible = true
            }
            tabLayout.setOnTabSelectListener(object :
                HPSlidingTabLayout.TabSelectCallback {
                override fun onTabSelect(position: Int) {
                    // Ignores tab positions with no matching card in list.
                    if (position >= list.size) {
                        return
                    }
                    if (dataSource?.get()?.isVisible == true) {
                        dataSource?.get()?.isVisible = false
                        return
                    }
                    val item = list[position]
                    cardsData.current = item
                    val pos =
                        position + 1 //系统是从0开始的，这里从1开始
                    cardsData.position = pos
                    HomepageTracker.logOptionTabCard(
                        pos,
                        item.title ?: "",
                        isShow = false,
                        isMore = false,
                        jumpPage = item.route ?: ""
                    )
                    // Stored so a later bind restores this tab through setCurrentTab.
                    dataSource?.get()?.index = position

                }

                override fun onTabReselect(position: Int) {
                }
            })
            dataSource?.get()?.let {
                it.isVisible = false
            }
            // View.setOnClickListener replaces the previous listener, so the arrow always uses
            // this bind's list.
            rightArrow.setOnClickListener {
                val currentTab = tabLayout.getCurrentTab()
                if (currentTab > list.size) {
                    return@setOnClickListener
                }
                // The tab index is read before the block runs, and the card is only opened from
                // inside the block passed to filterShowGuestDia.
                filterShowGuestDia {
                    if (currentTab >= 0 && tabLayout.getTabCount() >= currentTab) {
                        list[currentTab].let { card: HPV4BaseData ->
                            val pos =
                            currentTab + 1 //系统是从0开始的，这里从1开始
                            HomepageTracker.logOptionTabCard(
                                pos,
                                card.title ?: "",
                                isShow = false,
                                isMore = true
                            )

                            // The context must be an Activity or null, since the cast otherwise
                            // throws.
                            val route = Router.getInstance().route(rootView.context as Activity?, card.route)
                            ActionLogger.log(
                                route,
                                "",
                                "",
                                "" + card.title + ""
                            )
                        }
                    }
                }
            }
        }
    }
}
