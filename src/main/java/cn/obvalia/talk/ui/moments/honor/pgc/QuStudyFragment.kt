/*
 * Shows a tabbed pager of learning content whose tabs come from PgcTabViewModel. When the tab list
 * arrives, the fragment builds a FragmentPagerAdapter and styles a SlidingTabLayout bound to the
 * same ViewPagerFixed. It registers with EventBus in onViewCreated and unregisters in
 * onDestroyView, and re-posts podcast-creation events as dialog-show events after a delay. A
 * per-account SharedPreferences flag makes the first visit open on the second tab.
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
import cn.obvalia.talk.ui.moments.viewmodel.pgc.PgcTabViewModel
import cn.obvalia.talk.ui.moments.honor.PodcastEvent as MomentsEventType
import cn.obvalia.talk.ui.moments.model.Podcast
import cn.obvalia.talk.ui.moments.model.pgc.PgcTabInfo
import cn.obvalia.talk.ui.widget.tablayout.OnTabSelectListener
import cn.obvalia.talk.ui.widget.tablayout.SlidingTabLayout

import com.obvalia.utils.EventMessage
import com.obvalia.utils.Logger
import de.greenrobot.event.EventBus
import com.alvevel.business.app.AppInstance
import com.obvalia.analytics.Analytics
import lib.talk.growup.R

class QuStudyFragment : BaseStudyFragment() {

    /**
     * Lazy, so the fragment-scoped ViewModel is created on first access, which is the observeTabs
     * call in onViewCreated.
     */
    private val pgcTabViewModel: PgcTabViewModel by lazy {
        ViewModelProviders.of(this).get(PgcTabViewModel::class.java)
    }

    private lateinit var mAdapter: FragmentPagerAdapter

    /**
     * Assigned only by the tabs observer; the adapter's methods read it, so setupViewPager must
     * run after each assignment.
     */
    private lateinit var tabList: List<PgcTabInfo>

    companion object {
        fun newInstance()=QuStudyFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.growup_fg_qu_study, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeTabs()
        pgcTabViewModel.loadTabs()
        EventBus.getDefault().register(this)
    }


    private fun observeTabs() {
        pgcTabViewModel.tabs.observe(viewLifecycleOwner, Observer {
            // Throws if the LiveData emits null. Every emission rebuilds the adapter and
            // reconfigures the tab layout.
            tabList = it!!
            setupViewPager()
        })
    }

    private fun setupViewPager() {
        mAdapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                // Index 2 always gets PgcMainFragment, whatever tabList[2] holds, and
                // selectPodcastTab targets that same index. Every other index gets a list fragment
                // built from that tab's flag, id and name.
                return if (2 == position) {
                    PgcMainFragment.getPgcMainFragment()
                } else PgcListFragment.getPgcListFragment(tabList[position].flag, tabList[position].id, tabList[position].name)
            }

            override fun getCount(): Int {
                return tabList.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return tabList[position].name
            }
        }
        var viewPager = requireView().findViewById<ViewPagerFixed>(R.id.viewPagerGrowup)
        viewPager.adapter = mAdapter
        viewPager = requireView().findViewById<ViewPagerFixed>(R.id.viewPagerGrowup)
        // Keeps up to 10 pages on each side of the current one alive, so switching tabs does not
        // recreate pages within that range.
        viewPager.offscreenPageLimit = 10

        val indicatorLayout = requireView().findViewById<SlidingTabLayout>(R.id.svIndicator)
        indicatorLayout.visibility = View.VISIBLE
        indicatorLayout.textsize = 16f
        indicatorLayout.setTextUnselectColor(Color.parseColor("#666666"))
        indicatorLayout.setTextSelectColor(Color.parseColor("#32d2ff"))
        indicatorLayout.indicatorColor = Color.parseColor("#32d2ff")
        indicatorLayout.textBold = 1
        indicatorLayout.indicatorHeight = 4f
        indicatorLayout.indicatorWidth = 20f
        indicatorLayout.indicatorCornerRadius = 2f
        // With more than 3 tabs, each tab gets a fixed padding of 15; with 3 or fewer, the tabs
        // share the width equally. For example, 4 tabs take the padding branch.
        if (tabList.size > 3) {
            indicatorLayout.tabPadding = 15f
        } else {
            indicatorLayout.isTabSpaceEqual = true
        }
        indicatorLayout.setSnapOnTabClick(true)
        indicatorLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                indicatorLayout.handleTabSelect(position)
            }

            override fun onTabReselect(position: Int) {}
        })
        // Bound after the adapter is set, so the tab layout can take its titles from getPageTitle.
        indicatorLayout.setViewPager(requireView().findViewById(R.id.viewPagerGrowup))
        // On the first visit for this account, start on the second tab
        if (isFirstEnter) {
            // The flag is cleared at once, so later rebuilds and later visits keep the default
            // tab.
            indicatorLayout.currentTab = 1
            markFirstEnterDone()
        }
    }

    override fun onVisibilityChanged(visible: Boolean, fromCache: Boolean) {
        super.onVisibilityChanged(visible, fromCache)
        // Counts only visible appearances that are not served from cache.
        if (!fromCache && visible) {
            Analytics.reportEvent("Fun_learning", "趣学习页面浏览次数")
        }
    }

    private val isFirstEnter: Boolean
        /**
         * Appending the account id keeps a separate flag for each account; a missing key reads as
         * true, meaning first visit.
         */
        private get() = AppInstance.getAppComponent().sharedPreferences.getBoolean("pgc_list_first_enter" + AppInstance.getAppComponent().account.id, true)

    private fun markFirstEnterDone() {
        AppInstance.getAppComponent().sharedPreferences.edit().putBoolean("pgc_list_first_enter" + AppInstance.getAppComponent().account.id, false).apply()
    }

    fun selectPodcastTab() {
        val indicatorLayout = view?.findViewById<SlidingTabLayout>(R.id.svIndicator)
        // Does nothing when the fragment has no view yet.
        indicatorLayout?.selectTab(2)
    }

    /**
     * greenrobot EventBus calls this on the main thread for each posted EventMessage while the
     * fragment is registered.
     */
    fun onEventMainThread(event: EventMessage) {
        if (event.eventType == MomentsEventType.kCreatePodcast) {
            // After 1500 ms, and only if the fragment is still user-visible at that moment, the
            // Podcast payload is re-posted as a kCreateDlgShow event; other payload types are
            // ignored.
            requireView().findViewById<ViewPagerFixed>(R.id.viewPagerGrowup).postDelayed(object : Runnable {
                override fun run() {
                    Logger.info("share===10")
                    val podcast = event.data
                    if (!userVisibleHint) {
                        return
                    }
                    if (podcast is Podcast) {
                        Logger.info("share===40")
                        val message = EventMessage(MomentsEventType.kCreateDlgShow)
                        message.data = podcast
                        EventBus.getDefault().post(message)
                    }
                }
            }, 1500)
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so each view lifetime registers exactly
        // once.
        EventBus.getDefault().unregister(this)
    }
}
