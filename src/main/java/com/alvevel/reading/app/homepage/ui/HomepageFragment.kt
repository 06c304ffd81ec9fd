/*
 * Drives the home page feed: it builds a two-column staggered list whose adapter maps each data
 * class to a holder factory, asks HomePageViewModel for pages, and applies each HPV4Result to the
 * shared items list according to its request type. A full load (HPRequestAll or drop-to-refresh)
 * replaces the whole list, HPRequestFlow appends a page fetched at lastOffset, and HPRequestCard,
 * HPRequestCN and HPRequestEng swap one existing slot in place. Every request is sent through
 * feedViewModel, which loadLazyData sets, so requests made before that call are skipped. Lifecycle
 * callbacks and visibility hints drive page-duration reporting and card exposure checks, and a
 * change in the profile's VIP state reloads the feed from offset 0.
 */
package com.alvevel.reading.app.homepage.ui

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alvevel.business.app.AppHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.business.refresh.PicBaseRefreshRecycleViewV2
import com.alvevel.business.util.mode.AppModeManager
import com.alvevel.reading.R
import com.alvevel.reading.app.base.BaseLazyFragment
import com.alvevel.reading.app.homepage.launch.HomeLaunchController
import com.alvevel.reading.app.cardreport.HomeCardReporter2
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.ad.popup.HomePageViewModel
import com.alvevel.reading.app.ad.popup.HomeStateViewModel
import com.alvevel.reading.app.homepage.data.HPBaseData
import com.alvevel.reading.app.homepage.data.HomePageRequestType
import com.alvevel.reading.app.homepage.data.v4.HPDataV4
import com.alvevel.reading.app.homepage.data.v4.HPV4CardParser
import com.alvevel.reading.app.homepage.data.v4.HPV4Result
import com.alvevel.reading.app.homepage.data.v4.beans.HPDalteNixBean
import com.alvevel.reading.app.homepage.data.v4.cards.CardsOnlyParser
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataAdTopBanner
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataAdTopLR
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataAlbumBook
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataBigPermanent
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataBoutiqueBook
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCards
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCartoon
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataChineseBook
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataEngPicBook
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowAd
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowCartoon
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowPicBook
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowQu
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowSocial
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataSmallPermanent
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataSpilt
import com.alvevel.reading.app.homepage.data.v4.datas.HPV4BaseData
import com.alvevel.reading.app.homepage.data.v4.datas.HPV4LoadData
import com.alvevel.reading.app.homepage.data.v4.parser.HPV4CardParser as HPV4ItemParser
import com.alvevel.reading.app.homepage.holders.AdBannerViewHolder
import com.alvevel.reading.app.homepage.holders.AdTopLrViewHolderFactory
import com.alvevel.reading.app.homepage.holders.AlbumBookHolderFactory
import com.alvevel.reading.app.homepage.holders.AlbumHolderFactory
import com.alvevel.reading.app.homepage.holders.BigPermanentHolderFactory
import com.alvevel.reading.app.homepage.holders.CardsHolderFactory
import com.alvevel.reading.app.homepage.holders.CartoonHolderFactory
import com.alvevel.reading.app.homepage.holders.ChineseBookViewHolderFactory
import com.alvevel.reading.app.homepage.holders.FlowAdHolderFactory
import com.alvevel.reading.app.homepage.holders.FlowPicBookHolderFactory
import com.alvevel.reading.app.homepage.holders.HPLoadHolder
import com.alvevel.reading.app.homepage.holders.SmallPermanentHolderFactory
import com.alvevel.reading.app.homepage.holders.SmallPermanentCreator as SmallPermanentItemHolderFactory
import com.alvevel.reading.app.homepage.holders.SocialHolderFactory
import com.alvevel.reading.app.homepage.holders.SplitTitleHolderFactory
import com.alvevel.reading.app.homepage.holders.TriggeredPgcHolderFactory
import com.alvevel.reading.app.homepage.holders.VideoViewHolderFactory
import com.alvevel.reading.app.setting.PrivacyPolicyDialog
import com.alvevel.reading.app.setting.SettingsEntryView
import com.alvevel.reading.app.ybook.HomeYearEvent
import com.alvevel.reading.dialog.StatusBarUtil
import com.alvevel.reading.profile.user.UserProfileManager
import com.alvevel.ui.widgets.HomeNoNetworkPlaceView
import com.obvalia.login.view.LoginPrivacyStore
import com.obvalia.daltenix.DalteNixConfig
import com.obvalia.daltenix.DalteNixSyncManager
import com.obvalia.utils.DisplayUtils
import com.obvalia.utils.EventMessage
import com.obvalia.utils.Logger2
import app.core.AppController
import app.core.AppGlobals
import app.guide.UpdateManager
import app.widget.ProgressDialogs
import app.daltenix.ugc.DalteNixManager
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Serves as the list's refresh listener, item-click callback and reconnect listener, and hands
 * HomeStateViewModel to the adapter through get().
 */
class HomepageFragment :
    BaseHomeFragment(),
    PicBaseRefreshRecycleViewV2.RefreshListener,
    ExtraMultiTypeAdapter.ItemCallback<HPBaseData>,
    ExtraMultiTypeAdapter.ExtraProvider<HomeStateViewModel>,
    HomeNoNetworkPlaceView.OnReconnectClickListener, UserProfileManager.ProfileListener {
    /**
     * The one backing list given to HomepageAdapter; each change below is paired with the matching
     * notify call so adapter positions stay in step with it.
     */
    private val items: MutableList<HPBaseData> = mutableListOf<HPBaseData>()
    /**
     * The same footer instance is added and removed each time, so contains and indexOf find it and
     * the list holds at most one footer.
     */
    private val loadingItem: HPV4LoadData = HPV4LoadData()
    private val refreshProcessor: ScrollEndChecker = ScrollEndChecker()
    /**
     * feedLoadParams parses every feed request; bookLoadParams is used only for the book-detail
     * requests built in loadDalteNixDetails.
     */
    private val feedLoadParams: HPV4CardParser =
        HPV4CardParser(HPV4ItemParser())
    private val bookLoadParams: CardsOnlyParser =
        CardsOnlyParser(HPV4ItemParser())
    /**
     * Stays true until the first onFragmentVisible finishes, so the first show does not also
     * re-request the card slot.
     */
    private val firstLoad = AtomicBoolean(true)
    private var firstResume = true
    /**
     * Holds the last result of isVip() seen in onProfileUpdated; a later mismatch triggers a full
     * reload.
     */
    private var wasLoggedIn = false
    /**
     * Offset of the last feed response other than CN or Eng; load-more and reconnect requests
     * continue from it.
     */
    private var lastOffset = 0L
    private var exposureTracker: HomeCardReporter2? = null
    private var pageStartTime = 0L
    /**
     * Both counters start at 1, are bumped on each click of their card, and are stamped onto the
     * replacement data's times field.
     */
    private var chineseBookTimes = 1
    private var engBookTimes = 1
    /**
     * Set in onPause and consumed by onFragmentVisible to refresh the card slot after the page
     * comes back.
     */
    private var wasPaused = false
    private var isResumedFlag = false
    /**
     * Time of the previous HOMEYEAR_CLICK event, used to detect two clicks within 300 ms.
     */
    private var lastClickTime = 0L
    private var cachedViews: HashMap<Any?, Any?>? = null
    private var headerView: HPHeaderView? = null
    private var refreshRecyclerView: PicBaseRefreshRecycleViewV2? = null
    private var noNetworkView: HomeNoNetworkPlaceView? = null
    private var feedStatsTracker: HomeLaunchController? = null
    private var loginDialogShown: Boolean = false
    private var adapter: HomepageAdapter? = null
    private var cardViewModel: HomeStateViewModel? = null
    private var feedViewModel: HomePageViewModel? = null

    /**
     * Keeps the loading footer as the last row. If it is already present it is moved to the end:
     * with 10 items and the footer at index 4, it is removed and appended, then reported as moved
     * from 4 to 9. Otherwise it is appended and reported as one row inserted at size - 1.
     */
    private fun showLoadingItem() {
        if (items.contains(loadingItem)) {
            adapter?.releaseStickyHolder()
            val from = items.indexOf(loadingItem)
            items.remove(loadingItem)
            items.add(loadingItem)
            adapter?.notifyItemMoved(from, items.size - 1)
            return
        } else {
            items.add(loadingItem)
        }
        adapter?.notifyItemRangeInserted(items.size - 1, 1)
    }

    protected override fun getLayoutId(): Int {
        return R.layout.fragment_home_page
    }

    /**
     * Gets both view models scoped to this fragment and observes result LiveData with the fragment
     * as owner; every feed, card and book-detail response arrives through this observer.
     */
    protected override fun loadLazyData(): Boolean {
        cardViewModel = ViewModelProviders.of(this).get(HomeStateViewModel::class.java)
        feedViewModel = ViewModelProviders.of(this).get(HomePageViewModel::class.java)
        if (feedViewModel != null) {
            val liveData =
                feedViewModel!!.liveData
            if (liveData != null) {
                liveData.observe(this, object : Observer<HPV4Result> {
                    // Each result first removes the footer and dismisses the progress view, then
                    // shows data or the error state; finishLoad runs either way so the refresh or
                    // load-more indicator stops on failure too.
                    override fun onChanged(v4Result: HPV4Result) {
                        removeLoadingItem()
                        if (ProgressDialogs.hasProgressView(
                                getActivity(),
                                R.id.progress_view_home_page
                            )
                        ) {
                            ProgressDialogs.dismissProgress(
                                getActivity(),
                                R.id.progress_view_home_page
                            )
                        }
                        // On error with items already shown, the current list is kept; the
                        // no-network placeholder appears only when there is nothing to show.
                        if (v4Result.error != null) {
                            if (items.isEmpty() && noNetworkView != null) {
                                noNetworkView!!.setVisibility(View.VISIBLE)
                            }
                        } else {
                            applyHpData(v4Result.requestType, v4Result.v4Data)
                        }
                        if (refreshRecyclerView != null) {
                            refreshRecyclerView!!.finishLoad()
                        }
                    }
                })
            }
        }
        AppController.getInstance().resumeInit()
        return true
    }

    /**
     * The flag limits this to one attempt per fragment instance even if initView runs again; the
     * dialog is posted 600 ms later on the main looper and cannot be closed by touching outside or
     * pressing back.
     */
    private fun showLoginDialogOnce() {
        if (loginDialogShown) return
        loginDialogShown = true
        if (LoginPrivacyStore.shouldShowPrivacy(getActivity())) {
            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                public override fun run() {
                    val shareInfo = SettingsEntryView()
                    shareInfo.mIsCancelOutside = false
                    shareInfo.mIsCancelableBack = false
                    PrivacyPolicyDialog.show(getActivity(), shareInfo)
                }
            }, 600L)
        }
    }

    private fun initFeedStatsTracker() {
        feedStatsTracker = HomeLaunchController(getActivity())
    }

    /**
     * Null data is ignored. CN and Eng responses come from book-detail requests, not feed pages,
     * so they leave lastOffset alone: after a flow page with offset 30, a CN response keeps 30 and
     * the next load-more continues from 30.
     */
    private fun applyHpData(type: HomePageRequestType?, v4Data: HPDataV4?) {
        if (v4Data == null) {
            return
        }
        if (type != HomePageRequestType.HPRequestCN && type != HomePageRequestType.HPRequestEng) {
            lastOffset = v4Data.offset
        }
        val hpData: List<HPV4BaseData>? = v4Data.hpData
        when (type) {
            HomePageRequestType.HPRequestCard -> if (hpData != null) {
                replaceCards(hpData)
            }

            // The exposure tracker is reset and rechecked 300 ms later, before the list is
            // replaced wholesale; if hpData is null the old list stays but the tracker has still
            // been reset.
            HomePageRequestType.HPRequestAll, HomePageRequestType.HPRequestAllForDropToRefresh -> {
                if (exposureTracker != null) {
                    exposureTracker!!.reset()
                    exposureTracker!!.checkAfterDelay(300)
                }
                if (hpData != null) {
                    items.clear()
                    items.addAll(hpData)
                    adapter?.notifyDataSetChanged()
                }
            }

            // The footer was removed by the observer before this runs, so size counts content
            // only: with 20 items and 15 new ones the range inserted is (20, 15).
            HomePageRequestType.HPRequestFlow -> if (hpData != null) {
                val size = items.size
                items.addAll(hpData)
                Log.d(
                    "XPJ+++",
                    "+++++++ notify size $size ++++++ add ${hpData.size}"
                )
                adapter?.notifyItemRangeInserted(size, hpData.size)
            }

            HomePageRequestType.HPRequestCN -> if (hpData != null) {
                replaceChineseBook(hpData)
            }

            HomePageRequestType.HPRequestEng -> if (hpData != null) {
                replaceEngBook(hpData)
            }

            else -> Logger2.log("do nothing")
        }
    }

    /**
     * The footer is only ever appended by showLoadingItem, and each result removes it before
     * changing the list, so its old position equals the list size after removal.
     */
    private fun removeLoadingItem() {
        if (items.contains(loadingItem)) {
            items.remove(loadingItem)
            adapter?.releaseStickyHolder()
            adapter?.notifyItemRemoved(items.size)
        }
    }

    /**
     * Sets pull-to-refresh, the scroll-end processor, 16 dp and 6 dp grid spacing and a two-column
     * vertical staggered layout, then registers one holder factory per data class that can appear
     * in items.
     */
    private fun setupRecycler(refreshRecycleView: PicBaseRefreshRecycleViewV2) {
        refreshRecycleView.setIsSupportPullRefresh(true)
        refreshRecycleView.setRefreshProcessor(refreshProcessor)
        val dp16 = DisplayUtils.dpToPx(16f, getContext())
        val dp6 = DisplayUtils.dpToPx(6f, getContext())
        refreshRecycleView.addItemDecoration(HomepageGridDecoration(dp16, dp6))
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        refreshRecycleView.setLayoutManager(layoutManager)
        adapter = HomepageAdapter(this, items, this)
        adapter!!.registerType(
            HPDataBigPermanent::class.java,
            BigPermanentHolderFactory()
        )
        adapter!!.registerType(
            HPDataAdTopLR::class.java,
            AdTopLrViewHolderFactory()
        )
        adapter!!.registerType(
            HPDataAdTopBanner::class.java,
            AdBannerViewHolder.Creator()
        )
        adapter!!.registerType(
            HPDataSmallPermanent::class.java,
            SmallPermanentItemHolderFactory()
        )
        adapter!!.registerType(HPDataCards::class.java, CardsHolderFactory())
        adapter!!.registerType(
            HPDataAlbumBook::class.java,
            AlbumBookHolderFactory()
        )
        adapter!!.registerType(
            HPDataEngPicBook::class.java,
            AlbumHolderFactory()
        )
        adapter!!.registerType(
            HPDataChineseBook::class.java,
            ChineseBookViewHolderFactory()
        )
        adapter!!.registerType(HPDataCartoon::class.java, VideoViewHolderFactory())
        adapter!!.registerType(
            HPDataBoutiqueBook::class.java,
            SmallPermanentHolderFactory()
        )
        adapter!!.registerType(HPDataFlowAd::class.java, FlowAdHolderFactory())
        // The loading footer's class has its own holder so the row added by showLoadingItem can
        // render.
        adapter!!.registerType(HPV4LoadData::class.java, HPLoadHolder())
        adapter!!.registerType(HPDataSpilt::class.java, SplitTitleHolderFactory())
        adapter!!.registerType(
            HPDataFlowSocial::class.java,
            SocialHolderFactory()
        )
        adapter!!.registerType(
            HPDataFlowPicBook::class.java,
            FlowPicBookHolderFactory()
        )
        adapter!!.registerType(
            HPDataFlowQu::class.java,
            TriggeredPgcHolderFactory()
        )
        adapter!!.registerType(
            HPDataFlowCartoon::class.java,
            CartoonHolderFactory()
        )
        refreshRecycleView.setAdapter(adapter)
    }

    /**
     * Binds the header, placeholder and list views, adds status-bar padding outside pad mode,
     * sends the first full request with cache at the current lastOffset, and shows the progress
     * view that the observer later dismisses.
     */
    protected override fun initView() {
        headerView = rootView.findViewById<HPHeaderView?>(R.id.homepage_header)
        if (!AppModeManager.getInstance().isPadApp()) {
            StatusBarUtil.addStatusBarPadding(getActivity(), headerView)
        }
        noNetworkView =
            rootView.findViewById<HomeNoNetworkPlaceView?>(R.id.homepage_network_broken)
        refreshRecyclerView =
            rootView.findViewById<PicBaseRefreshRecycleViewV2?>(R.id.homepage_refresh_recycler)
        if (refreshRecyclerView != null) {
            setupRecycler(refreshRecyclerView!!)
        }
        initFeedStatsTracker()
        showLoginDialogOnce()
        // If loadLazyData has not yet set feedViewModel, the ?. call skips this request while the
        // progress view is still shown.
        feedViewModel?.requestWithCache(
            HomePageRequestType.HPRequestAll,
            lastOffset,
            PAGE_SIZE,
            feedLoadParams
        )
        ProgressDialogs.showProgress(
            getActivity(), R.id.progress_view_home_page,
            LoadProgressViewFactory,
            getString(R.string.loading)
        )
        // The exposure tracker is created only when the inner RecyclerView exists; each time
        // scrolling settles to idle it checks visible cards at once.
        if (refreshRecyclerView != null) {
            val recyclerView: RecyclerView? = refreshRecyclerView!!.getRecyclerView()
            if (recyclerView != null) {
                exposureTracker = HomeCardReporter2(recyclerView, "")
                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if (exposureTracker != null) {
                                exposureTracker!!.checkAfterDelay(0)
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * The profile listener added here is removed in onDestroy, not onDestroyView, so it outlives
     * the view.
     */
    protected override fun initListener() {
        if (refreshRecyclerView != null) {
            refreshRecyclerView!!.addRefreshListener(this)
        }
        if (noNetworkView != null) {
            noNetworkView!!.reconnectClickListener = this
        }
        UserProfileManager.getInstance().addListener(this)
    }

    /**
     * Starts timing the visit, then refreshes only the card slot when the page returns after a
     * pause with data already loaded; the first show is excluded through firstLoad.
     */
    protected override fun onFragmentVisible() {
        pageStartTime = System.currentTimeMillis()
        HomepageTracker.logPageEnter()
        if (!firstLoad.get() && !items.isEmpty() && wasPaused) {
            feedViewModel?.requestData(
                HomePageRequestType.HPRequestCard,
                lastOffset,
                PAGE_SIZE,
                feedLoadParams
            )
            wasPaused = false
        }
        firstLoad.set(false)
        releaseFeedStats()
        checkLoginCallback()
        super.onFragmentVisible()
    }

    /**
     * pageStartTime of 0 means no visit is being timed; resetting it makes the calls from onPause,
     * setUserVisibleHint and onDetach report one visit once. Start at 10000 ms and pause at 25000
     * ms logs 15000 and clears it.
     */
    private fun reportPageDuration() {
        if (0L == pageStartTime) return
        val duration = System.currentTimeMillis() - pageStartTime
        if (duration > 0) {
            HomepageTracker.logPageStayDuration(duration)
        }
        pageStartTime = 0L
    }

    /**
     * The update check is skipped for the "youxuepai" channel; the launch controller gets onEnter
     * then start on every show.
     */
    private fun releaseFeedStats() {
        if ("youxuepai" != AppGlobals.getPrefsHolder().getChannel()) {
            UpdateManager.getInstance().checkUpdate()
        }
        if (feedStatsTracker != null) {
            feedStatsTracker!!.onEnter()
        }
        if (feedStatsTracker != null) {
            feedStatsTracker!!.start()
        }
    }

    private fun requestFreeTrialOption() {
        // Registers with DalteNixManager a ResultCallback that overrides none of its members.
        DalteNixManager.getInstance().setCallback(object : DalteNixManager.ResultCallback {})
    }

    /**
     * 从登录返回后，若配置尚未就绪则清除标记并重新请求
     */
    private fun checkLoginCallback() {
        // The flag is cleared only when DalteNixManager is not enabled. Otherwise it stays set
        // and is checked again on the next page show.
        if (AppGlobals.getPrefs().getBoolean("login_callback_from_login", false)) {
            val dalteNixManager = DalteNixManager.getInstance()
            if (!dalteNixManager.isEnabled()) {
                AppHolder.getInstance().getPreferences()
                    .edit().putBoolean("login_callback_from_login", false).apply()
                // Runs only after the flag is cleared, so it is not repeated on later shows.
                requestFreeTrialOption()
            }
        }
    }

    /**
     * 下拉刷新
     */
    public override fun onRefresh() {
        // Pull-to-refresh always starts from offset 0 whatever lastOffset is; its result replaces
        // the whole list and its offset becomes the new lastOffset.
        feedViewModel?.requestWithCache(
            HomePageRequestType.HPRequestAllForDropToRefresh, 0L, PAGE_SIZE, feedLoadParams
        )
    }

    public override fun onLoadMore() {
        // The footer goes in first so the observer's removeLoadingItem finds it when the page, or
        // an error, comes back.
        showLoadingItem()
        feedViewModel?.requestData(
            HomePageRequestType.HPRequestFlow,
            lastOffset, PAGE_SIZE, feedLoadParams
        )
    }

    /**
     * Hides the placeholder and asks for a full load from lastOffset rather than 0, using
     * requestData instead of requestWithCache, with the reconnect progress view.
     */
    public override fun onReconnectClick() {
        if (noNetworkView != null) {
            noNetworkView!!.setVisibility(View.GONE)
        }
        feedViewModel?.requestData(
            HomePageRequestType.HPRequestAll,
            lastOffset,
            PAGE_SIZE,
            feedLoadParams
        )
        ProgressDialogs.showProgress(
            getActivity(),
            R.id.progress_view_home_page,
            ReconnectProgressViewFactory,
            getString(R.string.loading)
        )
    }

    /**
     * Takes the first HPDataChineseBook in the response, stamps the click count on it, and puts it
     * at the position of the first one in items. With [Banner, Cards, ChineseBook, ...] the loop
     * stops at 2; when none exists the loop ends at items.size and the bounds check skips the
     * swap.
     */
    private fun replaceChineseBook(iHPData: List<HPV4BaseData>) {
        var chineseBook: HPDataChineseBook? = null
        for (v4BaseData in iHPData) {
            if (v4BaseData is HPDataChineseBook) {
                chineseBook = v4BaseData
                chineseBook.times = this.chineseBookTimes
                break
            }
        }
        if (chineseBook != null) {
            var replacedAt = 0
            for (data in items) {
                if (data is HPDataChineseBook) {
                    break
                }
                replacedAt++
            }
            if (replacedAt >= 0 && replacedAt < items.size) {
                items.removeAt(replacedAt)
                items.add(replacedAt, chineseBook)
                adapter?.notifyItemChanged(replacedAt)
            }
        }
    }

    /**
     * Unlike the book versions, the loop has no break, so the last HPDataCards in the response is
     * used; after the swap the card view model is set visible.
     */
    private fun replaceCards(iHPData: List<HPV4BaseData>) {
        var cards: HPDataCards? = null
        for (v4BaseData in iHPData) {
            if (v4BaseData is HPDataCards) {
                cards = v4BaseData
            }
        }
        if (cards != null) {
            var replacedAt = 0
            for (data in items) {
                if (data is HPDataCards) {
                    break
                }
                replacedAt++
            }
            if (replacedAt >= 0 && replacedAt < items.size) {
                items.removeAt(replacedAt)
                items.add(replacedAt, cards)
                if (cardViewModel != null) {
                    cardViewModel!!.setVisible(true)
                }
                adapter?.notifyItemChanged(replacedAt)
            }
        }
    }

    /**
     * Works like replaceChineseBook, for HPDataEngPicBook and engBookTimes.
     */
    private fun replaceEngBook(iHPData: List<HPV4BaseData>) {
        var engBook: HPDataEngPicBook? = null
        for (v4BaseData in iHPData) {
            if (v4BaseData is HPDataEngPicBook) {
                engBook = v4BaseData
                engBook.times = this.engBookTimes
                break
            }
        }
        if (engBook != null) {
            var replacedAt = 0
            for (data in items) {
                if (data is HPDataEngPicBook) {
                    break
                }
                replacedAt++
            }
            if (replacedAt >= 0 && replacedAt < items.size) {
                items.removeAt(replacedAt)
                items.add(replacedAt, engBook)
                adapter?.notifyItemChanged(replacedAt)
            }
        }
    }

    /**
     * Collects the book ids in list order and requests them with bookLoadParams; the response
     * returns through the observer with the same type and reaches replaceChineseBook or
     * replaceEngBook.
     */
    private fun loadDalteNixDetails(
        books: List<HPDalteNixBean>,
        type: HomePageRequestType
    ) {
        val bookIDs: ArrayList<Long> = ArrayList<Long>()

        for (bean in books) {
            bookIDs.add(bean.bookId)
        }
        feedViewModel?.requestData(type, lastOffset, PAGE_SIZE, bookLoadParams, bookIDs, true)
    }

    /**
     * Visible while resumed schedules an exposure check in 300 ms; any other combination ends the
     * timed visit and resets the tracker.
     */
    public override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        if (isResumed() && visible) {
            if (exposureTracker != null) {
                exposureTracker!!.checkAfterDelay(300)
            }
        } else {
            reportPageDuration()
            if (exposureTracker != null) {
                exposureTracker!!.reset()
            }
        }
    }

    /**
     * wasPaused makes the next onFragmentVisible refresh the card slot, and clearing isResumedFlag
     * stops double-click scrolling while paused.
     */
    public override fun onPause() {
        super.onPause()
        wasPaused = true
        isResumedFlag = false
        reportPageDuration()
        if (exposureTracker != null) {
            exposureTracker!!.reset()
        }
    }

    /**
     * The counter is bumped before the request so the replacement carries the new count: the first
     * click on the Chinese card stamps 2 onto the response.
     */
    public override fun onItemClick(data: HPBaseData?) {
        if (data is HPDataChineseBook) {
            chineseBookTimes++
            loadDalteNixDetails(data.books, HomePageRequestType.HPRequestCN)
        } else if (data is HPDataEngPicBook) {
            engBookTimes++
            loadDalteNixDetails(data.books, HomePageRequestType.HPRequestEng)
        }
    }

    /**
     * Gives adapter holders the card view model; returns null until loadLazyData has run.
     */
    public override fun get(): HomeStateViewModel? {
        return cardViewModel
    }

    /**
     * Called when some code has updated the profile.
     */
    public override fun onProfileUpdated() {
        if (headerView != null) {
            headerView!!.refresh()
        }
        // The first update only records the VIP state. Later ones reload the whole feed from
        // offset 0 when that state flips, for example false to true.
        if (firstResume) {
            firstResume = false
            wasLoggedIn = UserProfileManager.getInstance().isVip()
        } else if (wasLoggedIn != UserProfileManager.getInstance().isVip()) {
            wasLoggedIn = UserProfileManager.getInstance().isVip()
            feedViewModel?.requestData(
                HomePageRequestType.HPRequestAll,
                0L,
                PAGE_SIZE,
                feedLoadParams
            )
        }
        // Config update and idle sync are scheduled on every profile update, whether or not the
        // VIP state changed.
        DalteNixConfig.updateConfig()
        DalteNixSyncManager.getInstance().scheduleSyncOnIdle(getActivity())
    }

    public override fun onDetach() {
        super.onDetach()
        reportPageDuration()
        if (exposureTracker != null) {
            exposureTracker!!.reset()
        }
    }

    public override fun onResume() {
        super.onResume()
        isResumedFlag = true
        // Exposure is checked on resume only when the page is also user-visible, matching the rule
        // in setUserVisibleHint.
        if (getUserVisibleHint()) {
            if (exposureTracker != null) {
                exposureTracker!!.checkAfterDelay(300)
            }
        }
    }

    /**
     * 快速连续点击时滚动到顶部
     *
     * @param event
     */
    public override fun onEventMainThread(event: EventMessage?) {
        // The event type is compared by reference. Two HOMEYEAR_CLICK events under 300 ms apart
        // while resumed scroll to the top: clicks at 1000 and 1200 ms differ by 200 and scroll.
        if (event != null && event.getType() === HomeYearEvent.HOMEYEAR_CLICK) {
            Log.i(getTag(), "HOMEYEAR_CLICK   ")
            if (isResumedFlag) {
                if (System.currentTimeMillis() - lastClickTime < 300) {
                    if (refreshRecyclerView != null) {
                        refreshRecyclerView!!.scrollToTop()
                    }
                }
            }
            // Updated on every such event, even when not resumed, so a click made while paused can
            // pair with the next one.
            lastClickTime = System.currentTimeMillis()
        }
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        // Clears the cachedViews map when the view is destroyed; the fragment's fields and items
        // are kept.
        clearCachedViews()
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Removes the profile listener added in initListener.
        UserProfileManager.getInstance().removeListener(this)
    }

    /**
     * release all of the cached views
     */
    fun clearCachedViews() {
        if (cachedViews != null) {
            cachedViews!!.clear()
        }
    }

    companion object {
        /**
         * Page size sent with every feed and book-detail request.
         */
        private const val PAGE_SIZE = 15

        @JvmStatic
        fun getHomepageFactory(): BaseLazyFragment {
            return HomepageFragment()
        }
    }
}
