/*
 * Shows a channel square: a pager with one child fragment per channel plus a sliding tab strip,
 * rebuilt each time the channel list view model emits. Parental-control state from
 * PCStatusViewModel and PCSettingViewModel drives two mutually exclusive overlays, an overtime
 * fragment or an empty fragment. Showing the overtime overlay pauses shared video playback, and
 * removing it through removeParentControlViews resumes playback if it had been playing. A popup
 * menu carries a per-user red-dot badge stored in preferences. Lifecycle and visibility callbacks
 * are forwarded to ChannelPresenter, and initListener starts channel loading, menu setup and the
 * parental-control observers in that order.
 */
package cn.obvalia.talk.ui.moments.honor

import android.graphics.Color
import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.PagerAdapter
import cn.obvalia.talk.square.ReissueSquareFragment
import cn.obvalia.talk.square.SquareBaseFragment
import cn.obvalia.talk.square.TopicRecommendFragment
import cn.obvalia.talk.square.card.element.CardVideoLayout
import cn.obvalia.talk.square.report.PlayerHelperCache
import cn.obvalia.talk.ui.moments.callbacks.MomentsUtils
import cn.obvalia.talk.ui.moments.discover.ChannelViewModel as MomentViewModel
import cn.obvalia.talk.ui.moments.honor.pgc.PgcTabFragment
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastTracker
import cn.obvalia.talk.ui.moments.livedata.PgcConfigViewModel as PgcConfigVideoModel
import cn.obvalia.talk.ui.moments.model.ChannelInfoBean
import cn.obvalia.talk.ui.moments.model.pgc.PgcConfigInfo
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCStatusBean
import cn.obvalia.talk.ui.moments.parentcontrol.viewmodel.PCSettingViewModel
import cn.obvalia.talk.ui.moments.parentcontrol.viewmodel.PCStatusViewModel
import cn.obvalia.talk.ui.moments.parentcontrol.views.OvertimeFragment
import cn.obvalia.talk.ui.widget.tablayout.SlidingGrowUpTabLayout
import cn.obvalia.talk.ui.widget.tablayout.TabLayoutListener
import com.alvevel.business.app.AppInstance
import com.alvevel.reading.R
import com.alvevel.reading.app.base.BaseLazyFragment
import com.alvevel.reading.dialog.StatusBarUtil
import com.obvalia.utils.EventMessage
import app.analytics.ReportUtils
import app.guide.join
import app.daltenix.fragment.ChannelPresenter
import kotlinx.android.synthetic.main.fragment_channel.*
import org.json.JSONArray

class ChannelFragment : BaseLazyFragment(), ChannelPresenter.PresenterView {

    companion object {
        fun create(): ChannelFragment {
            return ChannelFragment()
        }
    }

    /**
     * Scoped to this fragment; supplies the channel list, the error callback and reloads for the
     * retry button.
     */
    private lateinit var vModel: MomentViewModel

    /**
     * Replaced by a new adapter every time the channel list emits, because initViewPager runs
     * inside that observer.
     */
    private lateinit var mAdapter: PagerAdapter

    private var backButton: ImageView? = null

    /**
     * Read only in initView, so setShowBackButton must be called before initView to affect the
     * back button.
     */
    private var showBackButton = false

    /**
     * Non-null only while attached to flEmptyContainer. updateParentControl removes it before
     * adding the overtime overlay, so the two overlays are never shown together.
     */
    private var emptyFragment: HonorEmptyFragment? = null

    private var overtimeFragment: OvertimeFragment? = null

    private var pcSettingModel: PCSettingViewModel? = null

    private var pcStatusModel: PCStatusViewModel? = null

    private var moreMenu: HonorMenuPopup? = null

    private lateinit var configVideoModel: PgcConfigVideoModel

    /**
     * Captured just before the overtime overlay pauses the player, so removeParentControlViews can
     * restore the earlier state.
     */
    private var videoWasPlaying = false

    /**
     * Three cases. Control open and overtime: the empty overlay is swapped for the overtime
     * overlay. Control open and not overtime: the overtime overlay is swapped for the empty
     * overlay. Control closed: both are removed. Example: two overtime statuses in a row create
     * and pause once, and the second only refreshes the overlay text.
     */
    private fun updateParentControl(status: PCStatusBean) {
        if (status.isOpenControl) {
            if (status.isOverTime) {
                emptyFragment?.let {
                    childFragmentManager.beginTransaction()
                        .remove(it)
                        .commitAllowingStateLoss()
                    emptyFragment = null
                    flEmptyContainer.visibility = View.GONE
                }
                // Only the first overtime status creates the overlay and pauses playback. Later
                // ones leave videoWasPlaying as it was before the pause.
                if (overtimeFragment == null) {
                    overtimeFragment = OvertimeFragment.newInstance(status)
                    childFragmentManager.beginTransaction()
                        .add(R.id.flOvertimeContainer, overtimeFragment!!)
                        .commitAllowingStateLoss()
                    flOvertimeContainer.visibility = View.VISIBLE
                    // Must be read before pause(), otherwise isPlaying would already report false.
                    videoWasPlaying = CardVideoLayout.isPlaying()
                    PlayerHelperCache.getPlayerHelper(context!!).pause()
                } else {
                    overtimeFragment?.updateContentText(status)
                }
            } else {
                overtimeFragment?.let {
                    childFragmentManager.beginTransaction()
                        .remove(it)
                        .commitAllowingStateLoss()
                    overtimeFragment = null
                    flOvertimeContainer.visibility = View.GONE
                }
                if (emptyFragment == null) {
                    emptyFragment = HonorEmptyFragment()
                    childFragmentManager.beginTransaction()
                        .add(R.id.flEmptyContainer, emptyFragment!!)
                        .commitAllowingStateLoss()
                    flEmptyContainer.visibility = View.VISIBLE
                }
            }
        } else {
            removeParentControlViews()
        }
    }

    /**
     * Clears both overlays. Playback is resumed only if an overtime overlay existed, since that is
     * the only path that paused it.
     */
    private fun removeParentControlViews() {
        overtimeFragment?.let {
            childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            overtimeFragment = null
            flOvertimeContainer.visibility = View.GONE
            CardVideoLayout.resumeIfWasPlaying(videoWasPlaying)
        }
        emptyFragment?.let {
            childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            emptyFragment = null
            flEmptyContainer.visibility = View.GONE
        }
    }

    private fun observeViewModels() {
        // Status model is fragment-scoped; each emitted status goes through updateParentControl.
        pcStatusModel = ViewModelProviders.of(this).get(PCStatusViewModel::class.java)
        pcStatusModel?.status?.observe(this, Observer { info ->
            updateParentControl(info)
        })

        // Activity-scoped, so results produced elsewhere in the same activity also reach this
        // observer.
        pcSettingModel = ViewModelProviders.of(activity as FragmentActivity)
            .get(PCSettingViewModel::class.java)
        pcSettingModel?.getSettingResult()?.observe(this, Observer { settingResult ->
            if (settingResult.errorBean != null) return@Observer
            // Failed results are ignored. A successful result without flag bit 4 in openStatus
            // drops the overlays at once, without waiting for a status reload.
            if (!MomentsUtils.hasFlagBit4(settingResult.openStatus)) {
                removeParentControlViews()
            }
        })
    }

    private fun initViewPager() {
        mAdapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return channels.size
            }

            // displaytype 1 picks by type: 1 gives TopicRecommendFragment, 2 gives
            // ReissueSquareFragment, anything else gives SquareBaseFragment. displaytype 2 gives a
            // PgcTabFragment, and 3 gives a web page with null url or name replaced by "". Any
            // other displaytype falls back to SquareBaseFragment. For example, displaytype 1 with
            // type 2 yields ReissueSquareFragment.
            override fun getItem(position: Int): Fragment {
                val listBean = channels[position]
                return when (listBean.displaytype) {
                    //原生
                    1 -> {
                        if (listBean.type == 1) {
                            TopicRecommendFragment.newInstance(
                                listBean.url,
                                listBean.name, listBean.type
                            )
                        } else if (listBean.type == 2) {
                            ReissueSquareFragment
                                .create(listBean.url, listBean.name, listBean.type)
                        }else{
                            SquareBaseFragment.create(
                                listBean.url,
                                listBean.name, listBean.type
                            )
                        }
                    }
                    2 -> PgcTabFragment.newInstance(1)
                    //H5
                    3 -> HonorWebFragment.newInstance(
                        listBean.url ?: "",
                        listBean.name ?: ""
                    )
                    else -> SquareBaseFragment.create(
                        listBean.url,
                        listBean.name, listBean.type
                    )
                }
            }

            // Channels without a cover use their name as the title; channels with a cover get the
            // fixed string "imageType".
            override fun getPageTitle(position: Int): CharSequence? {
                return if (channels.get(position).cover.isNullOrEmpty()) {
                    channels.get(position).name
                } else {
                    "imageType"
                }
            }
        }

        viewPaper.adapter = mAdapter
        // Keeps up to 20 pages on either side alive, so channel pages keep their state while
        // swiping.
        viewPaper.offscreenPageLimit = 20
        tablayout.visibility = View.VISIBLE


        tablayout.run {
            setTextsize(16f)
            setTextUnselectColor(Color.parseColor("#999999"))
            setTextSelectColor(Color.parseColor("#333333"))
            setIndicatorColor(Color.parseColor("#32d2ff"))
            setTextBold(1)
            setIndicatorHeight(0f)
            setIndicatorWidth(0f)
            setIndicatorCornerRadius(2f)
            val titleList = this
            // Depends on setChannelList having run first. With more than 3 channels tabs get
            // padding 15; with 3 or fewer they share the width equally.
            if (titleList.channelList.size > 3) {
                setTabPadding(15f)
            } else {
                setTabSpaceEqual(true)
            }
            setSnapOnTabClick(true)
            setOnTabSelectListener(GrowUpTabSelectListener(this))
            setViewPager(viewPaper)
            // Starts on the second tab (index 1) after the pager is attached.
            setCurrentTab(1)
        }
    }

    /**
     * Key is redDotKey plus the current user id, so each account has its own badge. It defaults to
     * true until dismissRedPoint stores false.
     */
    fun shouldShowRedPoint(): Boolean {
        val pref = AppInstance.getAppComponent().preferences
        return pref.getBoolean(GrowupHomeActivity.redDotKey + AppInstance.getAppComponent().account.userId(),
            true)
    }

    fun initMoreMenu() {

        // Requires an attached activity.
        moreMenu = HonorMenuPopup(activity!!)
        configVideoModel = ViewModelProviders.of(this)
            .get(PgcConfigVideoModel::class.java)
        configVideoModel.loadConfig()
        // Null configs are skipped; each non-null config replaces the menu's extend list.
        configVideoModel.liveData.observe(this, Observer<PgcConfigInfo> {
            it ?: return@Observer
            moreMenu!!.updateExtendList(it.baseConfig.extendList)
        })
        moreMenu?.apply {
            val showRedPoint = shouldShowRedPoint()
            if (showRedPoint) {
                ivMoreRedPoint.visibility = View.VISIBLE
            }
            setBadgeVisible(showRedPoint)
            // Clicking the level entry persists the dismissal and hides the badge immediately.
            listener = object : HonorMenuPopup.OnLevelClickListener {
                override fun onLevelClick() {
                    dismissRedPoint()
                    ivMoreRedPoint.visibility = View.GONE
                }
            }
        }

        ivMore2.setOnClickListener {
            moreMenu?.showNearView(ivMore2)
            // Reported on every click, whether or not the menu was already showing.
            ReportUtils.reportTaggedDefault("Level_report", "广场右上角按钮点击")
        }
    }

    fun dismissRedPoint() {
        AppInstance.getAppComponent().preferences.edit()
            .putBoolean(GrowupHomeActivity.redDotKey + AppInstance.getAppComponent().account.userId(), false)
            .apply()
    }
    /**
     * Forwards selections to the tab layout so its highlight follows; reselection does nothing.
     */
    class GrowUpTabSelectListener(var tabLayout: SlidingGrowUpTabLayout) : TabLayoutListener {

        override fun onTabReselect(position: Int) {

        }

        override fun onTabSelect(position: Int) {
            tabLayout.updateTabSelection(position)
        }

    }

    fun setShowBackButton(show: Boolean) {
        this.showBackButton = show
    }

    /**
     * Calls the base setUserVisibleHint directly, skipping this class's override, so the presenter
     * is not notified on this path.
     */
    override fun applyUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }
    // presenter
    private val presenter = ChannelPresenter(this, this)

    /**
     * Backing list for the adapter's count, items and titles; cleared and refilled on each
     * channel-list emission.
     */
    private val channels = mutableListOf<ChannelInfoBean>()
    override fun dispatchVisibility(visible: Boolean) {
        presenter.dispatchVisibility(visible)
    }

    /**
     * Passes visibility to the empty overlay; becoming visible reloads parental-control status,
     * which reaches updateParentControl through the observer. The force flag is not used.
     */
    override fun loadIfVisible(visible: Boolean, force: Boolean) {
        emptyFragment?.setUserVisibleHint(visible)
        if (visible) {
            pcStatusModel?.loadStatus()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.onActivityCreated()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }
    override fun onFragmentVisible() {
        vOpenPush.refreshVisibility()
    }
    /**
     * Updates the base state first, then forwards the hint to the presenter.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        presenter.setUserVisibleHint(isVisibleToUser)
    }
    override fun onEventMainThread(message: EventMessage?) {
    }

    override fun loadLazyData(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_channel
    }

    /**
     * Applies showBackButton as set before this call; the button delegates to the activity's back
     * handling.
     */
    override fun initView() {
        backButton = rootView.findViewById(R.id.ivBack)
        backButton?.setOnClickListener {
            activity?.onBackPressed()
        }
        backButton?.visibility = if (showBackButton) View.VISIBLE else View.GONE
    }

    override fun initData() {
    }

    /**
     * The channel observer is registered before loadChannels. Success hides the network-error
     * view, errors show it, and its button retries the load.
     */
    override fun initListener() {

        StatusBarUtil.addStatusBarHeightToView(activity, viewBgBar)
        vModel = ViewModelProviders.of(this)
            .get(MomentViewModel::class.java)
        vModel.getChannelList().observe(this, androidx.lifecycle.Observer {
            netErrorView?.visibility = View.GONE
            val map = ArrayMap<String, String>()
            val array = JSONArray()
            // Reported as the default channel regardless of which tab setCurrentTab selects.
            val defaultChannel = "推荐"
            channels.clear()
            // Names are collected in list order for the show log, alongside the fixed default
            // channel.
            it.forEach { info ->
                channels.add(info)
                array.put(info.name)
            }
            map["channels"] = array.join()
            map["default_channel"] = defaultChannel
            PodcastTracker.Logger2.logShow("2_Square_v1_page", "2_Navugation_area", "", map)
            // Must precede initViewPager, whose tab-padding choice reads channelList.
            tablayout.setChannelList(channels)
            initViewPager()
        })

        netErrorView?.setBtnClickListener {
            vModel.loadChannels()
        }
        vModel.setErrorListener {
            netErrorView?.visibility = View.VISIBLE
        }
        vModel.loadChannels()
        // Menu setup and parental-control observers come after the first channel load has been
        // requested.
        initMoreMenu()

        observeViewModels()
    }

    override fun isVisibleToUser(): Boolean {
        return presenter.isVisibleToUser()
    }
}
