/*
 * Binds a home-page card that shows learning features as swipeable pages under a sliding tab
 * strip, with a right arrow that opens the selected feature's route. bindItem builds one page view
 * per element according to its data type, gives the pages and data to a BannerPagerAdapter and
 * links the tab strip to the pager. The chosen tab index is kept in the HomeStateViewModel from
 * cardCallback, so it survives rebinding, and the card data mirrors it as a current item and a
 * 1-based position.
 */
package com.alvevel.reading.app.homepage.holders

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.R
import com.alvevel.reading.app.cardreport.ActionLogger as CardNavigator
import com.alvevel.reading.app.homepage.adapter.BannerPagerAdapter
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.ad.popup.HomeStateViewModel
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataAudioListenLevel
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCNStudy
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCards
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCrazyQuiz
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataENStudy
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataHanzi
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataStudy
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataWord
import com.alvevel.reading.app.homepage.data.v4.datas.HPV4BaseData
import com.alvevel.reading.app.homepage.ui.HPAudioListenLevelView
import com.alvevel.reading.app.homepage.ui.HPBecomeLiterateView
import com.alvevel.reading.app.homepage.ui.HPCNStudyView
import com.alvevel.reading.app.homepage.ui.HPCrazyQuizView
import com.alvevel.reading.app.homepage.ui.HPDailyLearnView
import com.alvevel.reading.app.homepage.ui.HPENStudyView
import com.alvevel.reading.app.homepage.ui.HPRememberWordsView
import com.alvevel.reading.app.homepage.ui.HPSlidingTabLayout
import app.router2.Router

/**
 * 首页功能卡片
 */
class FunctionCardHolder(
    val rootView: View,
    var cardCallback: ExtraMultiTypeAdapter.ExtraProvider<HomeStateViewModel>?
) :
    BaseViewHolder<HPDataCards>(rootView) {

    /**
     * Child views are looked up once per holder and reused on every bind.
     */
    private val tabLayout: HPSlidingTabLayout = rootView.findViewById(R.id.tl_function_card)
    private val rightArrow: ImageView = rootView.findViewById(R.id.iv_function_card_right)
    private val viewPager: ViewPager = rootView.findViewById(R.id.vp_function_card)

    /**
     * A null card returns before anything is touched, and a card with a null or empty list only
     * gets its tag set.
     */
    override fun bindItem(cards: HPDataCards?) {
        val tabs = arrayListOf<HPV4BaseData>()
        val views = arrayListOf<View>()
        if (cards == null) {
            return
        }
        itemView.tag = cards
        val data = cards.hpCards
        if (!data.isNullOrEmpty()){
            tabs.clear()
            tabs.addAll(cards.hpCards!!)
            var index : Int? = null
            for (a in tabs) {
                // Picks the page view by the element's concrete data type; each view is built with
                // the holder's context and filled through setDataInit.
                when (a) {
                    is HPDataStudy -> {
                        var v = HPDailyLearnView(itemView.context)
                        v.setDataInit(a)
                        views.add(v)
                    }
                    is HPDataHanzi -> {
                        val v = HPBecomeLiterateView(itemView.context)
                        v.setDataInit(a)
                        views.add(v)
                    }
                    is HPDataWord -> {
                        val v = HPRememberWordsView(itemView.context)
                        v.setDataInit(a)
                        views.add(v)
                    }
                    is HPDataCNStudy -> {
                        val v = HPCNStudyView(itemView.context)
                        v.setDataInit(a)
                        views.add(v)
                    }

                    is HPDataENStudy -> {
                        val v = HPENStudyView(itemView.context)
                        v.setDataInit(a)
                        views.add(v)
                    }
                    is HPDataCrazyQuiz -> {
                        val v = HPCrazyQuizView(itemView.context)
                        v.setDataInit(a)
                        views.add(v)
                    }

                    is HPDataAudioListenLevel ->{
                        val v = HPAudioListenLevelView(itemView.context)
                        v.setDataInit(a)
                        views.add(v)
                    }
                }

            }
            // Reads the tab saved in the view model; it stays null when there is no provider or no
            // model.
            val callback = cardCallback
            if (callback != null) {
                val cardCallback = callback.get()
                if (cardCallback != null) {
                    index = cardCallback.index
                }
            }
            // With no saved tab, the first element becomes current and is stored as position 1,
            // since position counts from one.
            if(index == null && tabs.isNotEmpty()){
                cards.position = 1
                cards.current = tabs[0]
            }
            // A saved index of 2 with five tabs gives position 3 and current tabs[2]; an index at
            // or past tabs.size changes neither field.
            if (index != null && index < tabs.size){
                cards.position = index + 1
                cards.current = tabs[index]
            }
            val adapter = BannerPagerAdapter(itemView.context, views,tabs)
            viewPager.adapter = adapter
            // Keeps two pages on each side of the visible one alive, so nearby tabs do not rebuild
            // their views.
            viewPager.offscreenPageLimit = 2
            tabLayout.visibility = View.VISIBLE
            tabLayout.setTextsize(16f)
            tabLayout.setTextUnselectColor(Color.parseColor("#FF666666"))
            tabLayout.setTextSelectColor(Color.parseColor("#FF32D1FF"))
            tabLayout.setIndicatorColor(Color.parseColor("#FF32D1FF"))
            tabLayout.setTextBold(1)
            tabLayout.setIndicatorHeight(6f)
            tabLayout.setIndicatorWidth(21f)
            tabLayout.setTabPadding(15f)
            tabLayout.setSnapOnTabClick(true)
            tabLayout.setViewPager(viewPager)
            tabLayout.setCurrentTab(index ?: 0)
            // Marks the selection made while binding so the listener skips reporting it
            cardCallback?.get()?.isVisible = true
            tabLayout.setOnTabSelectListener(FunctionCardTabListener(index,cards,this,tabs,views))
            // Clears the flag once the listener is attached, so the user's first selection is
            // still reported even if attaching fired no callback.
            cardCallback?.get()?.isVisible = false
            rightArrow.setOnClickListener {
                val pos = tabLayout.currentTab
                if(pos > tabs.size){
                    return@setOnClickListener
                }
                // The tab position is read before this block runs and is checked again against the
                // strip's tab count inside it.
                filterShowGuestDia {
                    val tabSize = tabLayout.tabCount
                    if(pos < 0 || tabSize < pos){
                        return@filterShowGuestDia
                    }
                    val data = tabs[pos]
                    // Logs the 1-based position; the fourth argument is true here and false for
                    // tab selections in the listener.
                    HomepageTracker.logOptionTabCard(pos + 1,data.title ?: "",false,true,data.route ?: "")
                    // Opens the route through the router, using the row's context as an Activity,
                    // and passes the router's result and the tab title to the action logger.
                    CardNavigator.logAction(
                        Router.getInstance()
                            .open(rootView.context as Activity?, data.route), "", "", "${(data.title)}"
                    )
                }
            }
        }
    }

    /**
     * Created once per bind with that bind's tabs and card data, so each selection refers to the
     * list currently shown.
     */
    class FunctionCardTabListener(
        private val index :Int?,
        private val cards: HPDataCards,
        private val holder : FunctionCardHolder,
        private val tabs: ArrayList<HPV4BaseData>,
        views: ArrayList<View>
    ) :
        HPSlidingTabLayout.TabSelectCallback {
        override fun onTabSelect(position: Int) {
            // The position is saved to the view model before any check, so even a selection that
            // is skipped below is restored on the next bind.
            holder.cardCallback?.get()?.index = position
            // A set flag marks the selection made during binding; it is consumed here, so only one
            // callback is skipped.
            if (holder.cardCallback?.get()?.isVisible == true) {
                holder.cardCallback?.get()?.isVisible = false
                return
            }
            // Positions past the data list are ignored after being saved.
            if (position >= tabs.size){
                return
            }
            val data = tabs[position]
            cards.current = data
            cards.position = position + 1
            HomepageTracker.logOptionTabCard(position + 1,data.title ?: "",false,false,data.route ?: "")
        }

        /**
         * Tapping the tab that is already selected does nothing.
         */
        override fun onTabReselect(position: Int) {

        }

    }


}
