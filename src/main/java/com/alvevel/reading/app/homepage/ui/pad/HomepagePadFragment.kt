/*
 * Drives a landscape, three-column home feed for tablets that loads data through HomePageViewModel
 * and shows it in a staggered RecyclerView. initView makes the first cached request. One LiveData
 * observer set up in loadLazyData receives every result and passes it to dispatchData, which
 * replaces the list, appends a page, or swaps a single card, depending on the request type. The
 * shared items list is the adapter's data, so each change to it is followed by a matching notify
 * call. Lifecycle callbacks track visibility, page stay time, card exposure, and whether cards
 * should be reloaded on the next visible.
 */
package com.alvevel.reading.app.homepage.ui.pad

import android.content.pm.ActivityInfo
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
import com.alvevel.reading.app.ad.popup.HomePageViewModel
import com.alvevel.reading.app.ad.popup.HomeStateViewModel
import com.alvevel.reading.app.cardreport.HomeCardReporter
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.homepage.launch.HomeLaunchController
import com.alvevel.reading.app.homepage.data.HomePageRequestType
import com.alvevel.reading.app.homepage.data.HPBaseData
import com.alvevel.reading.app.homepage.data.v4.HPDataV4
import com.alvevel.reading.app.homepage.data.v4.HPV4PadParser
import com.alvevel.reading.app.homepage.data.v4.beans.HPDalteNixBean
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataAlbumBook
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataBoutiqueBook
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCartoon
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataChineseBook
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataEngPicBook
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowAd
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowCartoon
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowPicBook
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowQu
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowSocial
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataPadPermanentAndCards
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataSmallPermanent
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataSpilt
import com.alvevel.reading.app.homepage.data.v4.datas.HPV4BaseData
import com.alvevel.reading.app.homepage.data.v4.datas.HPV4LoadData
import com.alvevel.reading.app.homepage.data.v4.cards.MixedCardsParser
import com.alvevel.reading.app.homepage.data.v4.parser.HPV4DataParser
import com.alvevel.reading.app.homepage.data.v4.HPV4Result
import com.alvevel.reading.app.homepage.holders.ad.CardHolderFactory
import com.alvevel.reading.app.homepage.holders.ad.CartoonVideoHolderFactory
import com.alvevel.reading.app.homepage.holders.ad.ChineseAlbumHolderCreator
import com.alvevel.reading.app.homepage.holders.ad.EngPicBookHolderFactory
import com.alvevel.reading.app.homepage.holders.ad.FlowCartoonHolderFactory
import com.alvevel.reading.app.homepage.holders.ad.HPFlowAdHolder
import com.alvevel.reading.app.homepage.holders.ad.PadFunctionCardHolderFactory
import com.alvevel.reading.app.homepage.holders.ad.PicBookViewHolderFactory
import com.alvevel.reading.app.homepage.holders.ad.QuViewHolderFactory
import com.alvevel.reading.app.homepage.holders.ad.SeniorTwoHolderFactory
import com.alvevel.reading.app.homepage.holders.ad.SocialFlowHolderFactory
import com.alvevel.reading.app.homepage.holders.ad.SpiltTitleHolderFactory
import com.alvevel.reading.app.homepage.holders.ad.AlbumHolderFactory
import com.alvevel.reading.app.homepage.holders.HPLoadHolder
import com.alvevel.reading.app.homepage.ui.BaseHomeFragment
import com.alvevel.reading.app.homepage.ui.ScrollEndChecker
import com.alvevel.reading.app.homepage.ui.LoadProgressViewFactory as LoadingProgressViewFactory
import com.alvevel.reading.app.homepage.ui.ReconnectProgressViewFactory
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
import app.daltenix.ugc.DalteNixManager
import app.widget.ProgressDialogs
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Acts as its adapter's item-click and extra-data source, as the refresh and load-more listener,
 * as the reconnect handler, and as a profile listener.
 */
class HomepagePadFragment : BaseHomeFragment(), PicBaseRefreshRecycleViewV2.RefreshListener,
    ExtraMultiTypeAdapter.ItemCallback<HPBaseData>, ExtraMultiTypeAdapter.ExtraProvider<HomeStateViewModel>,
    HomeNoNetworkPlaceView.OnReconnectClickListener,
    UserProfileManager.ProfileListener {

    companion object {
        @JvmStatic
        fun newInstance(): BaseLazyFragment = HomepagePadFragment()
    }


    private var refreshView: PicBaseRefreshRecycleViewV2? = null
    private var adapter: HPPadListAdapter? = null
    /**
     * Offset for the next page request; dispatchData takes it from each response except Chinese-
     * and English-book replacements.
     */
    private var loadOffset: Long = 0

    /**
     * True only while the fragment is both resumed and user-visible; it gates the double-tap
     * scroll to top.
     */
    private var isVisibleToUser: Boolean = false
    private var cardViewModel: HomeStateViewModel? = null
    private var viewModel: HomePageViewModel? = null
    /**
     * Set in onPause so that the next onFragmentVisible re-requests the card block once.
     */
    private var needReload: Boolean = false
    private var headerView: HPPadHeaderView? = null
    private var noNetworkView: HomeNoNetworkPlaceView? = null
    /**
     * Backing list shared with the adapter; every add, remove or move here is followed by the
     * matching notify call.
     */
    private val items: MutableList<HPBaseData> = mutableListOf()
    /**
     * A single instance, so contains and indexOf can find the loader row by identity wherever it
     * sits.
     */
    private val loadingItem = HPV4LoadData()
    private val refreshProcessor = ScrollEndChecker()
    /**
     * Still true on the first onFragmentVisible, which skips the card reload there because
     * initView already requested everything.
     */
    private val firstResume = AtomicBoolean(true)
    private var statsHelper: HomeLaunchController? = null
    private var resumeTimeMillis: Long = 0

    /**
     * This parser is used for full, flow, card and reconnect requests, while engRequestParams is
     * used only for the id-based book swaps.
     */
    private val chineseRequestParams = HPV4PadParser(HPV4DataParser())
    private val engRequestParams = MixedCardsParser(HPV4DataParser())

    private var lastYearClickTime: Long = 0L

    /**
     * Despite the name, this holds the last seen isVip value, which onProfileUpdated compares to
     * decide on a full reload.
     */
    private var wasLoggedIn = false
    private var firstVisit = true
    private var loginDialogShown = false

    /**
     * Keeps exactly one loader row at the end: with 8 items and the loader at 3, it is moved from
     * 3 to 7; with 10 items and no loader, it is appended at 10.
     */
    private fun addLoadingItem() {
        if (items.contains(loadingItem)) {
            adapter?.refreshLastHolder()
            val from = items.indexOf(loadingItem)
            items.remove(loadingItem)
            items.add(loadingItem)
            adapter?.notifyItemMoved(from, items.size - 1)
        } else {
            items.add(loadingItem)
            adapter?.notifyItemRangeInserted(items.size - 1, 1)
        }
    }

    private fun showSettingDialog() {
        // Runs at most once per fragment instance, even when the privacy check below is false.
        if (loginDialogShown) return
        loginDialogShown = true
        if (LoginPrivacyStore.shouldShowPrivacy(activity)) {
            // The dialog opens 600 ms later on the main thread and cannot be closed by touching
            // outside or pressing back.
            Handler(Looper.getMainLooper()).postDelayed({
                val settingsEntry = SettingsEntryView()
                settingsEntry.mIsCancelOutside = false
                settingsEntry.mIsCancelableBack = false
                PrivacyPolicyDialog.show(activity, settingsEntry)
            }, 600)
        }
    }

    private fun initStatsHelper() {
        statsHelper = HomeLaunchController(activity)
    }

    private fun setupRecyclerView(refreshView: PicBaseRefreshRecycleViewV2) {
        with(refreshView) {
            setIsSupportPullRefresh(true)
            setRefreshProcessor(refreshProcessor)
            // Three vertical columns; the spacings passed below are 10 dp, 32 dp and 20 dp,
            // converted to pixels for this context.
            val layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            setLayoutManager(layoutManager)
            val padding =
                DisplayUtils.dpToPx(32F, this@HomepagePadFragment.getContext())
            val decoration =
                DisplayUtils.dpToPx(10F, this@HomepagePadFragment.getContext())
            val decorationV =
                DisplayUtils.dpToPx(20F, this@HomepagePadFragment.getContext())
            addItemDecoration(
                ItemSpaceDecoration(
                    decoration, padding,
                    decorationV
                )
            )
            this@HomepagePadFragment.adapter =
                HPPadListAdapter(this@HomepagePadFragment, items, this@HomepagePadFragment)

            // Maps each data class that can sit in items to the holder factory that renders it,
            // including HPV4LoadData for the loader row.
            this@HomepagePadFragment.adapter?.apply {
                registerType(HPDataPadPermanentAndCards::class.java, CardHolderFactory())
                registerType(HPDataSmallPermanent::class.java, SeniorTwoHolderFactory())
                registerType(HPDataAlbumBook::class.java, AlbumHolderFactory())
                registerType(HPDataEngPicBook::class.java, EngPicBookHolderFactory())
                registerType(HPDataChineseBook::class.java, ChineseAlbumHolderCreator())
                registerType(HPDataCartoon::class.java, CartoonVideoHolderFactory())
                registerType(HPV4LoadData::class.java, HPLoadHolder())
                registerType(HPDataBoutiqueBook::class.java, PadFunctionCardHolderFactory())
                registerType(HPDataFlowAd::class.java, HPFlowAdHolder())
                registerType(HPDataSpilt::class.java, SpiltTitleHolderFactory())
                registerType(HPDataFlowSocial::class.java, SocialFlowHolderFactory())
                registerType(HPDataFlowPicBook::class.java, PicBookViewHolderFactory())
                registerType(HPDataFlowQu::class.java, QuViewHolderFactory())
                registerType(HPDataFlowCartoon::class.java, FlowCartoonHolderFactory())
            }

            setAdapter(this@HomepagePadFragment.adapter)
        }
    }

    /**
     * CN and Eng results only swap one card and are requested with the current loadOffset, so they
     * must not move the paging offset.
     */
    private fun dispatchData(type: HomePageRequestType?, data: HPDataV4?) {
        if (null == data) return
        if (type != HomePageRequestType.HPRequestCN && type != HomePageRequestType.HPRequestEng) {
            loadOffset = data.offset
        }
        val hpData = data.hpData

        when (type) {
            // A full or pull-to-refresh result replaces the whole list and restarts exposure
            // tracking after 300 ms.
            HomePageRequestType.HPRequestAll, HomePageRequestType.HPRequestAllForDropToRefresh -> {
                exposureTracker?.apply {
                    reset()
                    checkAfterDelay(300)
                }
                hpData?.apply {
                    items.clear()
                    items.addAll(hpData)
                    adapter?.notifyDataSetChanged()
                }
            }
            HomePageRequestType.HPRequestFlow -> {
                // A paging result is appended: with 20 items and 15 new ones, the insert is
                // notified at 20 for 15 rows.
                hpData?.apply {
                    val size = items.size
                    items.addAll(hpData)
                    adapter?.notifyItemRangeInserted(size, hpData.size)
                }
            }
            HomePageRequestType.HPRequestCardAndBigPermanent -> {
                hpData?.apply {
                    replacePadCards(hpData)
                }
            }
            HomePageRequestType.HPRequestCN -> {
                hpData?.apply {
                    replaceChineseBook(hpData)
                }
            }
            HomePageRequestType.HPRequestEng -> {
                hpData?.apply {
                    replaceEngBook(hpData)
                }
            }
            else -> {
                Logger2.log("do nothing")
            }
        }
    }

    /**
     * Assumes the loading item is last, so after removal items.size is the position it
     * occupied, e.g. 8 items with the loader at 7 become 7 items and position 7 is notified.
     */
    private fun removeLoadingItem() {
        if (items.contains(loadingItem)) {
            items.remove(loadingItem)
            adapter?.refreshLastHolder()
            adapter?.notifyItemRemoved(items.size)
        }
    }

    /**
     * A zero start time means nothing is being timed. Resetting it after a report keeps onPause,
     * onDetach and setUserVisibleHint from logging the same stay twice.
     */
    private fun reportStayDuration() {
        if (resumeTimeMillis == 0L) return
        val duration = System.currentTimeMillis() - resumeTimeMillis
        if (duration > 0) {
            HomepageTracker.logPageStayDuration(duration)
        }
        resumeTimeMillis = 0L
    }

    private fun stopStatistics() {
        // Skips the update check for one channel value, then tells statsHelper the page was
        // entered and starts it.
        if ("youxuepai" != AppGlobals.getPrefsHolder().channel) {
            UpdateManager.getInstance().checkUpdate()
        }
        statsHelper?.onEnter()
        statsHelper?.start()
    }

    private fun showFreeTrialDialog() {
        DalteNixManager.getInstance().setCallback(object : DalteNixManager.ResultCallback {
        })
    }

    /**
     * The preference flag is cleared only when DalteNixManager is not enabled, so while it is
     * enabled the flag remains and is checked again on every onFragmentVisible.
     */
    private fun checkLoginCallback() {
        if (AppGlobals.getPrefs()
                .getBoolean("login_callback_from_login", false)
        ) {
            val isEnable = DalteNixManager.getInstance().isEnabled
            if (!isEnable) {
                AppHolder.getInstance().preferences.edit()
                    .putBoolean("login_callback_from_login", false).apply()
                showFreeTrialDialog()
            }
        }
    }

    /**
     * Collects the bookId of each bean and requests 15 entries at the current offset with those
     * ids; both CN and Eng swaps use engRequestParams here.
     */
    private fun loadBooksForIds(list: List<HPDalteNixBean>, type: HomePageRequestType) {
        val ids = mutableListOf<Long>()
        for (item in list) {
            ids.add(item.bookId)
        }
        viewModel?.requestData(
            type,
            loadOffset,
            15,
            engRequestParams,
            ids,
            true
        )
    }

    /**
     * Start at 1 and rise on each click of the matching card; replaceChineseBook and
     * replaceEngBook stamp the current value onto the new card as times.
     */
    private var chineseBookTimes = 1
    private var engBookTimes = 1

    /**
     * Takes the first Chinese-book entry in the response and puts it in place of the first one in
     * items at the same position.
     */
    private fun replaceChineseBook(hpData: List<HPV4BaseData>) {
        var data: HPDataChineseBook? = null
        for (im in hpData) {
            if (im is HPDataChineseBook) {
                data = im
                data.times = chineseBookTimes
                break
            }
        }
        if (null != data) {
            var index = 0
            for (im in items) {
                if (im is HPDataChineseBook) {
                    break
                }
                index++
            }
            // If no Chinese-book card is present, index ends equal to items.size (5 for 5 items),
            // which falls outside 0 until 5, so nothing is replaced.
            if (index in 0 until items.size) {
                items.removeAt(index)
                items.add(index, data)
                adapter?.notifyItemChanged(index)
            }
        }
    }

    //保留原有的广告位和大常驻入口，其余卡片替换
    private fun replacePadCards(hpData: List<HPV4BaseData>) {
        // Unlike the book swaps, the loop has no break, so if the response holds several card
        // blocks, the last one wins.
        var newData: HPDataPadPermanentAndCards? = null
        for (im in hpData) {
            if (im is HPDataPadPermanentAndCards) {
                newData = im
            }
        }
        if (null != newData) {
            var index = 0
            for (im in items) {
                if (im is HPDataPadPermanentAndCards) {
                    break
                }
                index++
            }
            if (index in 0 until items.size) {
                val oldData = items.removeAt(index)
                // The cast cannot fail because the search loop stopped only on this type. The old
                // ad banner and big permanent entry are carried over to the new block.
                oldData as HPDataPadPermanentAndCards
                newData.adBanner = oldData.adBanner
                newData.bigPermanent = oldData.bigPermanent
                items.add(index, newData)
                // Marks the card state visible in the shared HomeStateViewModel before the row is
                // rebound.
                cardViewModel?.isVisible = true
                adapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * Same search-and-swap as replaceChineseBook, but for the English picture-book card and
     * engBookTimes.
     */
    private fun replaceEngBook(hpData: List<HPV4BaseData>) {
        var data: HPDataEngPicBook? = null
        for (im in hpData) {
            if (im is HPDataEngPicBook) {
                data = im
                data.times = engBookTimes
                break
            }
        }
        if (null != data) {
            var index = 0
            for (im in items) {
                if (im is HPDataEngPicBook) {
                    break
                }
                index++
            }
            if (index in 0 until items.size) {
                items.removeAt(index)
                items.add(index, data)
                adapter?.notifyItemChanged(index)
            }
        }
    }


    override fun onProfileUpdated() {
        headerView?.refresh()
        // The first callback only records isVip; later callbacks reload the whole feed from offset
        // 0 when isVip has changed in either direction.
        if (firstVisit) {
            firstVisit = false
            wasLoggedIn = UserProfileManager.getInstance().isVip
        } else if (wasLoggedIn != UserProfileManager.getInstance().isVip) {
            wasLoggedIn = UserProfileManager.getInstance().isVip
            viewModel?.requestData(
                HomePageRequestType.HPRequestAll,
                0,
                15,
                chineseRequestParams
            )
        }
        // Runs on every profile update, whether or not a reload was triggered.
        DalteNixConfig.updateConfig()
        DalteNixSyncManager.getInstance().scheduleSyncOnIdle(activity)
    }

    /**
     * Null until loadLazyData has created the HomeStateViewModel.
     */
    override fun get(): HomeStateViewModel? =
        cardViewModel

    /**
     * The counter is raised before the request, so the card that arrives in the response gets the
     * new times value.
     */
    override fun onItemClick(data: HPBaseData?) {
        if (data is HPDataChineseBook) {
            chineseBookTimes++
            loadBooksForIds(data.books, HomePageRequestType.HPRequestCN)
        } else if (data is HPDataEngPicBook) {
            engBookTimes++
            loadBooksForIds(data.books, HomePageRequestType.HPRequestEng)
        }
    }

    /**
     * The loader row is appended before the request; the observer removes it when any result
     * arrives, including an error.
     */
    override fun onLoadMore() {
        addLoadingItem()
        viewModel?.requestData(
            HomePageRequestType.HPRequestFlow,
            loadOffset,
            15,
            chineseRequestParams
        )
    }


    override fun onDestroy() {
        super.onDestroy()
        UserProfileManager.getInstance().removeListener(this)
    }

    override fun onDetach() {
        super.onDetach()
        reportStayDuration()
        exposureTracker?.reset()
    }

    /**
     * Two events less than 300 ms apart while visible count as a double tap and scroll to the top.
     * lastYearClickTime is updated on every event, even while hidden.
     */
    override fun onEventMainThread(event: EventMessage?) {
        event ?: return
        if (event.type == HomeYearEvent.HOMEYEAR_CLICK) {
            Log.i(tag, "HOMEYEAR_CLICK   ")
            if (isVisibleToUser) {
                val timeInterval = System.currentTimeMillis() - lastYearClickTime
                if (timeInterval < 300) {//双击
                    if (isVisibleToUser) {
                        refreshView?.scrollToTop()
                    }
                }
            }
            lastYearClickTime = System.currentTimeMillis()
        }
    }

    override fun onPause() {
        super.onPause()
        // Marks the visible cards as stale and stops stay-time and exposure tracking for the
        // hidden page.
        needReload = true
        isVisibleToUser = false
        reportStayDuration()
        exposureTracker?.reset()
    }

    /**
     * Hides the offline view and asks for a full reload at the current loadOffset; an HPRequestAll
     * result replaces all items when it arrives.
     */
    override fun onReconnectClick() {
        noNetworkView?.visibility = View.GONE
        viewModel?.requestData(
            HomePageRequestType.HPRequestAll,
            loadOffset,
            15,
            chineseRequestParams
        )
        ProgressDialogs.showProgress(
            activity, R.id.hpProgress, ReconnectProgressViewFactory,
            getString(R.string.loading)
        )
    }

    override fun onResume() {
        super.onResume()
        // Visibility is restored only when the user-visible hint is also set; otherwise resuming
        // does not start exposure checks.
        if (userVisibleHint) {
            isVisibleToUser = true
            exposureTracker?.checkAfterDelay(300)
        }
    }

    /**
     * Pull-to-refresh always starts again from offset 0; dispatchData treats its result like a
     * full load.
     */
    override fun onRefresh() {
        viewModel?.requestWithCache(
            HomePageRequestType.HPRequestAllForDropToRefresh,
            0,
            15,
            chineseRequestParams
        )
    }

    /**
     * Starts stay timing, forces landscape when the activity is missing or in another orientation,
     * and then, on any visible after the first, reloads the card block only if items exist and a
     * pause has happened.
     */
    override fun onFragmentVisible() {
        resumeTimeMillis = System.currentTimeMillis()
        HomepageTracker.logPageEnter()
        if (activity == null || activity?.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        if (!firstResume.get() && items.isNotEmpty() && needReload) {
            viewModel?.requestData(
                HomePageRequestType.HPRequestCardAndBigPermanent,
                loadOffset,
                15,
                chineseRequestParams
            )
            needReload = false
        }
        // Cleared after the check above, so the very first visible never triggers the card reload.
        firstResume.set(false)
        stopStatistics()
        checkLoginCallback()
        super.onFragmentVisible()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Both conditions must hold: a visible hint on a fragment that is not resumed still counts
        // as hidden and ends stay timing.
        this.isVisibleToUser = isResumed && isVisibleToUser
        if (isResumed && isVisibleToUser) {
            exposureTracker?.checkAfterDelay(300)
        } else {
            reportStayDuration()
            exposureTracker?.reset()
        }
    }

    private var exposureTracker: HomeCardReporter? = null

    override fun getLayoutId() = R.layout.fragment_home_page

    /**
     * Creates both view models scoped to this fragment and registers the observer that handles
     * every request result, then returns true.
     */
    override fun loadLazyData(): Boolean {
        cardViewModel = ViewModelProviders.of(this).get(HomeStateViewModel::class.java)
        viewModel = ViewModelProviders.of(this).get(HomePageViewModel::class.java)
        viewModel?.liveData?.observe(this, object : Observer<HPV4Result> {
            override fun onChanged(result: HPV4Result) {
                // On every result the loader row and any loading dialog are removed first, so
                // neither remains after an error.
                removeLoadingItem()
                if (ProgressDialogs.hasProgressView(
                        activity,
                        R.id.hpProgress
                    )
                ) {
                    ProgressDialogs.dismissProgress(activity, R.id.hpProgress)
                }
                if (result.error != null) {
                    // An error shows the offline view only if nothing was ever loaded; with
                    // existing items, the old list stays on screen.
                    if (items.isEmpty()) {
                        noNetworkView?.visibility = View.VISIBLE //没有网络，返回从未加载过
                    }
                } else {
                    dispatchData(result.requestType, result.v4Data)
                }
                // Ends the pull-refresh or load-more state whatever the result was.
                refreshView?.finishLoad()
            }
        })
        AppController.getInstance().resumeInit()
        return true
    }

    override fun initView() {
        headerView = rootView.findViewById(R.id.headerView)
        // The status bar padding is added to the header only when AppModeManager does not report
        // pad mode.
        if (!AppModeManager.getInstance().isPadApp)
            StatusBarUtil.addStatusBarPadding(activity, headerView)
        noNetworkView = rootView.findViewById(R.id.hpNoNetwork)
        refreshView = rootView.findViewById(R.id.refreshView)
        refreshView?.let {
            setupRecyclerView(it)
        }
        initStatsHelper()
        showSettingDialog()
        // This initial request goes out only if loadLazyData has already created viewModel; when
        // it is null, the safe call skips it.
        viewModel?.requestWithCache(
            HomePageRequestType.HPRequestAll,
            loadOffset,
            15,
            chineseRequestParams
        )
        ProgressDialogs.showProgress(
            activity, R.id.hpProgress, LoadingProgressViewFactory,
            getString(R.string.loading)
        )

        refreshView?.recyclerView?.let {
            // Exposure is rechecked at once each time scrolling comes to rest.
            exposureTracker = HomeCardReporter(it, "")
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        exposureTracker?.checkAfterDelay(0)
                    }
                }
            })
        }
    }

    override fun initListener() {
        refreshView?.addRefreshListener(this)
        noNetworkView?.reconnectClickListener = this

        // Paired with removeListener in onDestroy.
        UserProfileManager.getInstance().addListener(this)
    }
}
