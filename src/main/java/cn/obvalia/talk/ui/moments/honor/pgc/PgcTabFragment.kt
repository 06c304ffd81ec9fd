/*
 * Hosts a tab strip over a view pager whose tabs come from PgcTabViewModel. onViewCreated reads
 * the starting page, observes the tab list, asks for it to load and registers on EventBus. Each
 * tab list that arrives builds a new adapter and restyles the SlidingTabLayout, while a per-user
 * preference forces tab 1 the first time. LazyFragment visibility callbacks drive a page-view
 * report and a stay-time log. A podcast-created event is re-posted as a dialog-show event after
 * 1.5 s if this fragment is still user-visible.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.cydevex.ui.widget.ViewPagerFixed
import cn.obvalia.talk.ui.moments.livedata.PgcTabViewModel
import cn.obvalia.talk.ui.moments.honor.PodcastEvent
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastTracker
import cn.obvalia.talk.ui.moments.model.Podcast
import cn.obvalia.talk.ui.moments.model.pgc.PgcTabInfo
import cn.obvalia.talk.ui.widget.tablayout.SlidingTabLayout
import cn.obvalia.talk.ui.widget.tablayout.TabLayoutListener
import com.alvevel.business.app.AppInstance
import app.daltenix.fragment.LazyFragment
import app.analytics.ReportUtils
import app.drawable.LayoutRes2
import app.drawable.ViewIds
import com.obvalia.utils.EventMessage
import com.obvalia.utils.Logger2

class PgcTabFragment : LazyFragment() {
    companion object Factory {
        fun newInstance(pageIndex: Int): PgcTabFragment {
            val f = PgcTabFragment()
            val argument = android.os.Bundle()
            argument.putInt("page_index", pageIndex)
            f.arguments = argument
            return f
        }
    }

    /**
     * Scoped to this fragment and created on first access.
     */
    private val viewModel: PgcTabViewModel by lazy {
        ViewModelProviders.of(this).get(PgcTabViewModel::class.java)
    }

    /**
     * Set only by the tabsLiveData observer; setupViewPager and the adapter read it, so they must
     * not run before the first delivery.
     */
    private lateinit var tabList: List<PgcTabInfo>
    private var pageIndex: Int = 0
    /**
     * Replaced by a new adapter each time a tab list arrives.
     */
    private lateinit var pagerAdapter: FragmentPagerAdapter

    /**
     * 0 means no visible period is being timed.
     */
    private var enterTimeMillis = 0L

    private fun setupViewPager(){
        // Uses childFragmentManager so pages are children of this fragment.
        pagerAdapter = object : FragmentPagerAdapter(this.childFragmentManager){
            override fun getCount(): Int {
                return tabList.size
            }

            override fun getItem(position: Int): Fragment {
                return when(position){
                    // Position 2 is always a FriendStudyFragment whatever the list holds, though
                    // its title still comes from tabList[2]; other positions are built from their
                    // tab's flag, id and name.
                    2 -> FriendStudyFragment.newInstance()
                    else -> RecVideoFragment.newInstance(tabList[position].flag, tabList[position].id, tabList[position].name)
                }
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return tabList[position].name
            }
        }
        requireView().findViewById<ViewPagerFixed>(ViewIds.viewPagerGrowup).adapter = pagerAdapter

        // Keeps up to 10 pages on each side alive, so a short list such as 6 tabs stays fully
        // created once visited.
        requireView().findViewById<ViewPagerFixed>(ViewIds.viewPagerGrowup).offscreenPageLimit = 10

        val tabLayout: SlidingTabLayout = requireView().findViewById(ViewIds.svIndicator)
        tabLayout.visibility = View.VISIBLE
        tabLayout.textsize = 16f
        tabLayout.textUnselectColor = Color.parseColor("#666666")
        tabLayout.textSelectColor = Color.parseColor("#32d2ff")
        tabLayout.indicatorColor = Color.parseColor("#32d2ff")
        tabLayout.setTextBold(1)
        tabLayout.indicatorHeight = 4f
        tabLayout.indicatorWidth = 20f
        tabLayout.indicatorCornerRadius = 2f
        // More than three tabs get fixed padding, e.g. 4 tabs use 15f; three or fewer share the
        // width equally.
        if (tabList.size > 3){
            tabLayout.tabPadding = 15f
        }else{
            tabLayout.isTabSpaceEqual = true
        }
        tabLayout.isSnapOnTabClick = true
        tabLayout.setOnTabSelectListener(object : TabLayoutListener{
            override fun onTabSelect(position: Int) {
                // Clears the tab's mark, such as the one selectTab sets on tab 2.
                tabLayout.clearTabMark(position)
            }

            override fun onTabReselect(position: Int) {
            }
        })
        tabLayout.setViewPager(requireView().findViewById(ViewIds.viewPagerGrowup))
        // An out-of-range index is ignored, e.g. 5 with 4 tabs.
        if (pageIndex in 0 until tabList.size) {
            tabLayout.currentTab = pageIndex
        }
        // First entry overrides pageIndex with tab 1; writing the flag false means later entries
        // keep pageIndex.
        if (isFirstEnter()) {
            tabLayout.currentTab = 1
            markFirstEnterDone()
        }
    }

    //build the pager once the tab list arrives
    private fun observeTabList(){
        viewModel.tabsLiveData.observe(viewLifecycleOwner, object : Observer<List<PgcTabInfo>>{
            override fun onChanged(t: List<PgcTabInfo>?) {
                // Throws if the LiveData emits null.
                tabList = t!!
                setupViewPager()
            }
        })
    }

    private fun markFirstEnterDone(){
        // The key is the prefix plus the current user id, so each account has its own flag; apply
        // writes asynchronously.
        AppInstance.getAppComponent().preferences.edit().putBoolean("pgc_list_first_enter" +
                AppInstance.getAppComponent().account.userId, false).apply()
    }

    private fun trackStayTime(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            enterTimeMillis = System.currentTimeMillis()
        } else {
            // Nothing is logged for a hide without an earlier show, e.g. the first invisible
            // callback.
            if (enterTimeMillis > 0) {
                // Elapsed milliseconds: visible at 10000 and hidden at 13500 gives 3500.
                val interval = System.currentTimeMillis() - enterTimeMillis
                val args = mapOf(
                    "page" to "趣配音",
                    "stay_microseconds" to interval.toInt(),
                    "page_type" to "1"
                )
                PodcastTracker.logLeave("2_Square_v1_page", "2_Default_area", "2_A1120408_ele", args)
            }
            // Reset so a repeated hide does not log again.
            enterTimeMillis = 0
        }
    }

    //check whether the user is first enter pgc tab
    private fun isFirstEnter(): Boolean{
        // Defaults to true, so a user with no stored flag counts as entering for the first time.
        return AppInstance.getAppComponent().preferences.getBoolean("pgc_list_first_enter" +
                AppInstance.getAppComponent().account.userId, true)
    }

    fun selectTab(){
        // Does nothing while the view is null.
        view?.findViewById<SlidingTabLayout>(ViewIds.svIndicator)?.markTab(2)
    }

    override fun loadIfVisible(visibleToUser: Boolean, fromResume: Boolean) {
        super.loadIfVisible(visibleToUser, fromResume)
        // The page view is reported only for visibility changes not caused by resume, but stay
        // time is tracked for both.
        if (!fromResume && visibleToUser) {
            ReportUtils.reportTaggedDefault("Fun_learning", "趣学习页面浏览次数")
        }
        trackStayTime(visibleToUser)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Tabs are loaded from onViewCreated rather than here.
     */
    override fun loadData() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes2.growup_fg_qu_study, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt yields 0 when the key is absent.
        pageIndex = arguments?.getInt("page_index") ?: 0
        observeTabList()

        // The observer is attached first, so the loaded list reaches setupViewPager.
        viewModel.loadTabs()

        // Pairs with unregister in onDestroyView, so events arrive only while the view exists,
        // which requireView in the handler relies on.
        de.greenrobot.event.EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        de.greenrobot.event.EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus calls this on the main thread for each posted EventMessage; only kCreatePodcast is
     * handled.
     */
    fun onEventMainThread(event: EventMessage) {
        when(event.eventType) {
            PodcastEvent.kCreatePodcast -> {
                // Runs 1500 ms later on the pager; if the fragment is no longer user-visible,
                // nothing is posted.
                requireView().findViewById<ViewPagerFixed>(ViewIds.viewPagerGrowup).postDelayed({
                    Logger2.log("share===10")
                    val obj = event.data
                    if (!userVisibleHint) {
                        return@postDelayed
                    }
                    // Only a Podcast payload is re-posted, as kCreateDlgShow carrying the same
                    // object.
                    if (obj != null && obj is Podcast) {
                        Logger2.log("share===40")
                        val message = EventMessage(PodcastEvent.kCreateDlgShow)
                        message.setData(obj)
                        de.greenrobot.event.EventBus.getDefault().post(message)
                    }
                }, 1500)
            }
            else -> {}
        }
    }
}
