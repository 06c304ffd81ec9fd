/*
 * Hosts a three-page ViewPager (podcast list, feed, PGC tab) with a tab indicator, reading the
 * start page, the PGC sub-level and the back-button mode from intent extras. Parent-control hooks
 * installed before super.onCreate replace the first two pages with overtime fragments, and
 * observers on the status and setting view models put fresh list fragments back. Every swap edits
 * the fragments array and then calls notifyAdapterChanged, so the adapter rebuilds its pages. A
 * config view model feeds the "more" popup menu, whose red point is stored per user in
 * preferences. onResume reloads guide and status data and asks the server whether to show a
 * sign-chance dialog.
 */
package cn.obvalia.talk.ui.moments.honor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.obvalia.talk.ui.dialog.PodcastShareDialog
import cn.obvalia.talk.ui.moments.api.NetTaskCallback
import cn.obvalia.talk.ui.moments.callbacks.MomentsUtils
import cn.obvalia.talk.ui.moments.cells.Checkable2
import cn.obvalia.talk.ui.moments.cells.ReportProcessor
import cn.obvalia.talk.ui.moments.flags.MomentsFlags
import cn.obvalia.talk.ui.moments.parentcontrol.viewmodel.PCGuideViewModel
import cn.obvalia.talk.ui.moments.parentcontrol.viewmodel.PCSettingViewModel
import cn.obvalia.talk.ui.moments.honor.feed.MomentsFeedFragment as FeedListFragment
import cn.obvalia.talk.ui.moments.honor.HonorMomentsFragment as MomentsFragment
import cn.obvalia.talk.ui.moments.honor.pgc.PgcTabFragment
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastListFragment
import cn.obvalia.talk.ui.moments.livedata.PgcConfigViewModel
import cn.obvalia.talk.ui.moments.livedata.VideoActionInfoLiveData
import cn.obvalia.talk.ui.moments.livedata.VideoMuteActionLiveData
import cn.obvalia.talk.ui.moments.model.Podcast
import cn.obvalia.talk.ui.moments.model.SignChanceModel
import cn.obvalia.talk.ui.moments.model.pgc.PgcConfigInfo
import cn.obvalia.talk.ui.moments.model.podcast.SignChanceResponse
import cn.obvalia.talk.ui.moments.parentcontrol.base.PCAbstractActivity
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCGuideBean
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCSettingBean
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCStatusBean
import cn.obvalia.talk.ui.moments.parentcontrol.views.PCOvertimeFragment
import cn.obvalia.talk.ui.moments.parentcontrol.views.dialogs.GuideDialog
import cn.obvalia.talk.ui.widget.SignChanceDialog
import com.alvevel.business.app.AppInstance
import com.alvevel.business.guest.dia.GuestDia
import com.alvevel.business.guest.processor.GuestDiaProcessor
import com.alvevel.business.util.notify.FunctionNotifyManager
import com.alvevel.business.widget.SimpleViewPagerIndicator
import com.alvevel.business.widget.dialog.BaseDialog
import com.alvevel.business.widget.dialog.DialogListenerAdapter
import com.alvevel.reading.R
import com.alvevel.reading.dialog.StatusBarUtil
import com.obvalia.utils.DisplayUtils
import com.obvalia.utils.EventMessage
import com.obvalia.utils.Logger2
import app.analytics.ReportUtils
import app.guide.HomePageSwitch
import app.net.ApiClient
import analytics.report.JsonMap
import app.router2.Router
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_growup_honor_home.*

@GuestDia(isMain = true, isClose = false, isShowCancel = false, reportEvent = "Main_Page_View进入广场", reportContent = "广场页面弹窗")
class GrowupHomeActivity : PCAbstractActivity() {

    // Parallel arrays indexed by page; getCount reads titles.size, so both must keep the same
    // length of three.
    private val titles = arrayOfNulls<String>(3)
    private val fragments = arrayOfNulls<Fragment>(3)
    // Only forwarded to PgcTabFragment.newInstance for page 2.
    private var level2nd = 0
    // Requested start page; only 1 or 2 are honoured, and any other value (including 0) falls back
    // to page 1.
    private var levelTop = 1
    // Set to true by startGrowupHome; it makes isHomePage return false, so the back arrow shows.
    private var forceShowBack = false
    private lateinit var mAdapter: PagerAdapter
    private var moreMenuHelper: HonorMenuPopup? = null
    private lateinit var configVideoModel: PgcConfigViewModel

    override fun initData(): Boolean {
        titles[0] = getString(R.string.following)
        titles[1] = getString(R.string.create_hard_work)
        titles[2] = getString(R.string.navigation_whole)

        // The defaults 1 and 0 match the values startHonorHome puts in its route.
        levelTop = intent.getIntExtra("level_top", 1)
        level2nd = intent.getIntExtra("level_2nd", 0)
        forceShowBack = intent.getBooleanExtra("force_show_back", false)
        Logger2.info("yyyy:forceShowBack:$forceShowBack")
        return true
    }

    override fun initViews() {
        moreMenuHelper = HonorMenuPopup(this)

        // Scoped to this activity, so the same instance survives configuration changes.
        configVideoModel = ViewModelProviders.of(this).get(PgcConfigViewModel::class.java)
        configVideoModel.loadConfig()
        configVideoModel.liveData.observe(this, Observer<PgcConfigInfo> { pgcConfigInfo ->
            run {
                if (pgcConfigInfo == null) return@Observer
                // moreMenuHelper was assigned at the top of initViews, so the !! cannot fail here.
                moreMenuHelper!!.updateExtendList(pgcConfigInfo.baseConfig.extendList)
            }
        })

        // The red point shows until the user clicks a level in the popup. The listener then clears
        // the per-user preference and hides the dot, so it stays hidden on later visits.
        moreMenuHelper?.run {
            val show = shouldShowMoreRedPoint()
            if (show) {
                ivMoreRedPoint.visibility = View.VISIBLE
            }
            setBadgeVisible(show)
            listener = object : HonorMenuPopup.OnLevelClickListener {
                override fun onLevelClick() {
                    clearMoreRedPoint()
                    ivMoreRedPoint.visibility = View.GONE
                }
            }

        }

        ivMore2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                moreMenuHelper?.run {
                    showNearView(ivMore2)
                }
                ReportUtils.reportTaggedDefault("Level_report", "广场右上角按钮点击")
            }
        })

        svPagerIndicator.visibility = View.VISIBLE
        svPagerIndicator.setTitles(titles, 18)
        svPagerIndicator.setEnableTabDivider(true)
        svPagerIndicator.setEnableDivider(false)
        svPagerIndicator.setNormalColor(Color.WHITE)
        svPagerIndicator.setIndicatorColor(Color.WHITE)
        svPagerIndicator.setIndicatorLineRaido(0.1f)
        svPagerIndicator.setmIndicatorLineHeight(10)
        svPagerIndicator.setEnableMiddleDivider(false)
        svPagerIndicator.setBaldOnSelect(true)

        fragments[0] = PodcastListFragment()
        fragments[1] = FeedListFragment()
        fragments[2] = PgcTabFragment.newInstance(level2nd)

        // getItem returns the stored instance instead of creating one. Replacing an array slot and
        // then notifying the adapter is how a page's content changes.
        mAdapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getItem(i: Int): Fragment {
                return fragments[i]!!
            }

            // Returning POSITION_NONE makes every notifyDataSetChanged drop and re-request all
            // pages, so fragments newly stored in the array are shown.
            override fun getItemPosition(`object`: Any): Int {
                return PagerAdapter.POSITION_NONE
            }

            // Also removes from the container the view of whichever fragment is stored at that
            // position when the page is destroyed.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                super.destroyItem(container, position, `object`)
                val vInfo = fragments[position]
                container.removeView(vInfo!!.view)
            }
        }
        viewPagerGrowup.adapter = mAdapter
        // Example: levelTop 2 opens the PGC tab directly; levelTop 0 or 3 opens page 1.
        if (levelTop < fragments.size && levelTop > 0) {
            viewPagerGrowup.setCurrentItem(levelTop, false)
        } else {
            viewPagerGrowup.setCurrentItem(1, false)
        }

        // With three pages, a limit of 2 keeps every page alive from any position.
        viewPagerGrowup.offscreenPageLimit = 2

        // In home-page mode the back arrow is hidden, the content gets 64 dp of bottom padding and
        // the feed enables its bottom margin. The red-dot flag is cleared and a kRedPointUpdate
        // event is posted so subscribers can refresh.
        if (isHomePage()) {
            ivGrowupBack.visibility = View.GONE
            val momentsFragment = fragments[1]
            if (momentsFragment is FeedListFragment) {
                momentsFragment.setBottomMarginEnabled(true)
            }
            val bottom = DisplayUtils.dpToPx(64f, this)
            clContainer.setPadding(0, 0, 0, bottom)
            AppInstance.getAppComponent().preferences.edit().putBoolean(redDotKey, false).apply()
            val message = EventMessage(FunctionNotifyManager.NotifyType.kRedPointUpdate)
            EventBus.getDefault().post(message)
        } else {
            ivGrowupBack.visibility = View.VISIBLE
        }
        setSmartPadding(ivGrowupBack, viewBgBar, ivMore2)
        StatusBarUtil.addStatusBarMargin(this, svPagerIndicator)

    }

    fun clearMoreRedPoint() {
        // The key is moreRedPointKey followed by the account's userId, so each account has its own
        // flag; it must match the key read in shouldShowMoreRedPoint.
        AppInstance.getAppComponent().preferences.edit().putBoolean("$moreRedPointKey${AppInstance.getAppComponent().account.userId}", false).apply()
    }

    override fun isHomePage(): Boolean {
        // forceShowBack overrides whatever HomePageSwitch returns.
        if (forceShowBack) return false
        return HomePageSwitch.alwaysTrue()
    }

    override fun registerListeners() {
        svPagerIndicator.setOnItemClick(object : SimpleViewPagerIndicator.OnItemClickListener {
            override fun onItemClick(i: Int) {
                // Ignores taps on indices beyond the adapter's page count.
                if (mAdapter.count > i) {
                    viewPagerGrowup.setCurrentItem(i, true)
                }
            }
        })
        viewPagerGrowup.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(i: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Keeps the indicator underline following the swipe offset; page selection needs
                // no other handling.
                svPagerIndicator.onPageScrolled(position, positionOffset)
            }

            override fun onPageScrollStateChanged(i: Int) {

            }
        })
        ivGrowupBack.setOnClickListener {
            onBackPressed()
        }
    }

    override fun getViews() {}

    override fun getLayoutResId(): Int {
        return R.layout.activity_growup_honor_home
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // After 50 ms, redraws the indicator at the current page with zero offset so it lines up
        // with the new layout.
        svPagerIndicator.postDelayed({
            svPagerIndicator.onPageScrolled(viewPagerGrowup.currentItem, 0f)
        }, 50)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // This checker, the overtime processor and the dialog processor are all installed before
        // super.onCreate runs.
        setChecker(object : Checkable2 {
            override fun isAvailable(): Boolean {
                return false
            }
        })

        // 超时处理
        setOverTimeView(object : ReportProcessor() {
            override fun process(activity: FragmentActivity?, bean: PCStatusBean): Boolean {
                // Replaces pages 0 and 1 with overtime fragments that share the status bean.
                // Checking fragments[0] stops the swap from repeating when the status is reported
                // again. Always returns true.
                if (MomentsFlags.isActive()
                        && fragments[0] !is PCOvertimeFragment) {
                    fragments[0] = PCOvertimeFragment(bean)
                    fragments[1] = PCOvertimeFragment(bean)
                    notifyAdapterChanged()
                }

                return true
            }
        })

        setShowDiaView(object : ReportProcessor() {
            override fun process(activity: FragmentActivity?, bean: PCStatusBean): Boolean {
                // The first call sets the paused flag and returns false; while the flag stays set,
                // later calls return true.
                if (MomentsFlags.isPaused()) {
                    return true
                } else {
                    MomentsFlags.setPaused(true)
                    return false
                }
            }
        })

        super.onCreate(savedInstanceState)

        getStatusViewModel().getStatus().observe(this, Observer<PCStatusBean> { bean ->
            if (bean.isOverTime || fragments[0] !is PCOvertimeFragment) {
                return@Observer
            }
            fragments[0] = PodcastListFragment()
            fragments[1] = FeedListFragment()
            notifyAdapterChanged()
        })


        settingViewModel = ViewModelProviders.of(this).get(PCSettingViewModel::class.java)
        settingViewModel.getSettingResult().observe(this, Observer<PCSettingBean> { bean ->
            if (bean.errorBean != null) {
                return@Observer
            }
            // When hasFlagBit4 is false for openStatus, fresh list fragments are created even if
            // the overtime pages were never shown.
            if (!MomentsUtils.hasFlagBit4(bean.openStatus)) {
                fragments[0] = PodcastListFragment()
                fragments[1] = FeedListFragment()
                notifyAdapterChanged()
            }
        })

        guideViewModel = ViewModelProviders.of(this).get(PCGuideViewModel::class.java)
        guideViewModel.guide.observe(this, Observer<PCGuideBean> { bean ->
            if (bean.errorBean != null) {
                return@Observer
            }
            if (bean.isShow) {
                GuideDialog.GuideDialogFactory.show(this)
            }
        })
        // Initial status request; onResume requests it again, so on first start it can be loaded
        // twice.
        getStatusViewModel().loadStatus()
    }

    private lateinit var settingViewModel: PCSettingViewModel
    private lateinit var guideViewModel: PCGuideViewModel

    private fun notifyAdapterChanged() {
        // A Handler built on the calling thread defers the notify until the current observer or
        // processor callback has returned.
        Handler().post {
            mAdapter.notifyDataSetChanged()
        }
    }

    fun shouldShowMoreRedPoint(): Boolean {
        // Defaults to true, so an account with no stored value sees the red point.
        return AppInstance.getAppComponent().preferences.getBoolean("$moreRedPointKey${AppInstance.getAppComponent().account.userId}", true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // These LiveData objects are singletons, so observers owned by this activity are removed
        // explicitly here.
        VideoMuteActionLiveData.getInstance().removeObservers(this)
        VideoActionInfoLiveData.getInstance().removeObservers(this)
    }

    override fun onEventMainThread(event: EventMessage) {
        super.onEventMainThread(event)
        if (event.type == PodcastEvent.kDeletePodcast) {
            val fragment = fragments[0]
            if (fragment is MomentsFragment) fragment.refreshList()
        } else if (event.type == PodcastEvent.kCreateDlgShow) {
            // The is check guards the cast below; events with no data or another payload type are
            // ignored.
            if (event.data != null && event.data is Podcast) {
                this.showCreatePodcastDialog(event.data as Podcast)
            }
        }

    }

    private fun showCreatePodcastDialog(podcast: Podcast) {
        val _podcastShareDialog = PodcastShareDialog()
        val bundle = Bundle()
        // The podcast travels to the share dialog as a Serializable under "post_card_key".
        bundle.putSerializable("post_card_key", podcast)
        _podcastShareDialog.setArguments(bundle)

        Logger2.debug("share==80")

        _podcastShareDialog.showAllowingLoss(supportFragmentManager, "showCreatePodcastDlg")
    }

    override fun onResume() {
        super.onResume()
        guideViewModel.loadGuide()
        getStatusViewModel().loadStatus()
        GuestDiaProcessor.processDiaAnn(this)
        // Runs on every resume, so the server is asked again each time the screen returns to the
        // foreground.
        this.requestReissuePop()
    }


    private fun requestReissuePop() {

        ApiClient.requestWithTag(this, "/ugc/growthcenter/reissue/pop", null, object : NetTaskCallback<SignChanceResponse>() {
            override fun onSuccess(ret: SignChanceResponse) {
                val ent = ret.ent
                // The dialog appears only when reissuepop is true; clicking its picture opens
                // ent.router through the Router.
                if (ent != null && ent.reissuepop) {
                    val model = SignChanceModel()
                    model.word1 = ent.word1
                    model.word2 = ent.word2
                    model.word3 = ent.word3

                    SignChanceDialog.show(this@GrowupHomeActivity, model, object : DialogListenerAdapter() {
                        override fun onPictureClicked(dialog: BaseDialog?) {
                            Router.getInstance().open(this@GrowupHomeActivity, ent.router)
                        }
                    })
                }
            }

            // Failures are ignored and no dialog is shown.
            override fun onFailure(code: Int, message: String) {
            }
        })
    }

    companion object {
        /**
         * Prefix of the per-user preference key; the userId is appended when reading and writing
         * it.
         */
        var moreRedPointKey = "growup_more_red_point_2"
        val redDotKey = "growup_red_dot"
        fun startHonorHome(activity: Activity) {
            // Builds the route with level_top 1 and level_2nd 0, which selects the feed page and
            // PGC sub-level 0.
            Router.getInstance().open(activity, String.format("/honor/home?level_top=%d&level_2nd=%d", 1, 0))
        }

        /**
         * Copies both levels from param and always sets force_show_back, so a screen opened this
         * way shows a back arrow.
         */
        fun startGrowupHome(context: Context, param: JsonMap) {
            val intent = Intent(context, GrowupHomeActivity::class.java)
            intent.putExtra("level_top", param.getInt("level_top"))
            intent.putExtra("level_2nd", param.getInt("level_2nd"))
            intent.putExtra("force_show_back", true)

            context.startActivity(intent)
        }
    }
}
