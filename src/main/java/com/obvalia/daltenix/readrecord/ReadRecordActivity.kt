/*
 * A screen with two tabs of reading-record pages, one fragment per title, switched through a tab
 * strip bound to a view pager. initViews builds the adapter from the titles, styles the strip,
 * binds it to the pager and opens the tab whose index arrives as the language_type extra, which
 * start() copies from the caller's JsonMap. AutoSize scaling uses a 1024dp design width on tablets
 * and 375dp otherwise, and onResume and onPause report page entry and time spent on the page.
 */
package com.obvalia.daltenix.readrecord

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import app.util.DeviceUtils
import cn.cydevex.ui.widget.ViewPagerFixed
import com.alvevel.business.app.BaseActivity
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.base.EngSlidingTabLayout
import com.obvalia.daltenix.newpicturebook.view.tablayout.SlidingTabLayout
import analytics.report.JsonMap
import app.analytics.ReportUtils
import me.jessyan.autosize.internal.CustomAdapt

/**
 * 绘本_我的_阅读记录页
 */
class ReadRecordActivity : BaseActivity(), CustomAdapt {
    /**
     * Index order matters: index i is both the fragment index passed to the factory and the
     * language_type value that selects this tab.
     */
    private val titles = arrayListOf<String>("英文绘本", "中文图书")
    private lateinit var pagerAdapter: FragmentPagerAdapter
    private var resumeTime: Long = 0L

    override fun getLayoutResId(): Int {
        return LayoutRes2.activity_read_record
    }

    override fun initViews() {
        pagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getItem(i: Int): Fragment {
                // The adapter calls this only when the fragment manager does not already hold that
                // page's fragment.
                return ReadRecordFragment.Factory.newInstance(i)
            }

            override fun getPageTitle(i: Int): CharSequence? {
                return titles[i]
            }
        }
        findViewById<ViewPagerFixed>(ViewIds.viewPagerRead).adapter = pagerAdapter
        // A limit of 10 is above the two pages, so both pages stay loaded while swiping.
        findViewById<ViewPagerFixed>(ViewIds.viewPagerRead).offscreenPageLimit = 10
        findViewById<SlidingTabLayout>(ViewIds.svIndicatorRead).visibility = View.VISIBLE
        findViewById<SlidingTabLayout>(ViewIds.svIndicatorRead).setTextsize(16.0f)
        findViewById<SlidingTabLayout>(ViewIds.svIndicatorRead).setSelectSize(18.0f)
        findViewById<SlidingTabLayout>(ViewIds.svIndicatorRead).setTextUnselectColor(Color.parseColor("#666666"))
        findViewById<SlidingTabLayout>(ViewIds.svIndicatorRead).setTextSelectColor(Color.parseColor("#333333"))
        findViewById<SlidingTabLayout>(ViewIds.svIndicatorRead).setIndicatorColor(Color.parseColor("#32d2ff"))
        findViewById<SlidingTabLayout>(ViewIds.svIndicatorRead).setTextBold(EngSlidingTabLayout.TEXT_BOLD_WHEN_SELECT)
        findViewById<SlidingTabLayout>(ViewIds.svIndicatorRead).setIndicatorHeight(4.0f)
        findViewById<SlidingTabLayout>(ViewIds.svIndicatorRead).setIndicatorWidth(20.0f)
        findViewById<SlidingTabLayout>(ViewIds.svIndicatorRead).setIndicatorCornerRadius(2f)
        // With two titles this takes the else branch, so the tabs share the width equally.
        if (titles.size > 3) {
            findViewById<SlidingTabLayout>(ViewIds.svIndicatorRead).setTabPadding(15.0f)
        } else {
            findViewById<SlidingTabLayout>(ViewIds.svIndicatorRead).setTabSpaceEqual(true)
        }
        findViewById<SlidingTabLayout>(ViewIds.svIndicatorRead).setSnapOnTabClick(true)
        findViewById<SlidingTabLayout>(ViewIds.svIndicatorRead).setViewPager(findViewById<ViewPagerFixed>(ViewIds.viewPagerRead))
        // Defaults to 0 when the extra is absent. Values such as -1 or 2 fail the range check and
        // leave the strip on its default tab, while 1 opens the second tab.
        val language_type = intent.getIntExtra("language_type", 0)
        if (language_type >= 0 && language_type < titles.size) {
            findViewById<SlidingTabLayout>(ViewIds.svIndicatorRead).setCurrentTab(language_type, false)
        }
        findViewById<PbNavLayout>(ViewIds.navRead).setTitle("阅读记录")
    }

    override fun initData(): Boolean {
        return true
    }

    override fun registerListeners() {

    }

    override fun getViews() {

    }

    companion object {
        fun start(activity: Activity, param: JsonMap) {
            val intent = Intent(activity, ReadRecordActivity::class.java)
            intent.putExtra("language_type", param.getInt("language_type"))
            activity.startActivity(intent)
        }
    }

    override fun isForceLandscape(): Boolean {
        return canLandscape() || super.isForceLandscape()
    }

    /**
     * AutoSize scales layouts so that the screen width equals this many dp, because isBaseOnWidth
     * returns true.
     */
    override fun getSizeInDp(): Float {
        if (DeviceUtils.isTablet(this)) {
            return 1024f
        }
        return 375f

    }

    override fun isBaseOnWidth(): Boolean {
        return true
    }

    override fun onPause() {
        super.onPause()
        // The duration is the difference of two currentTimeMillis readings, so its value is in
        // milliseconds. It is measured from the resumeTime set in onResume.
        ReportUtils.reportWithParams(this, "绘本_我的_阅读记录页", "页面停留时长", mapOf<String?, Any?>("stay_microseconds" to (System.currentTimeMillis() - resumeTime)))
    }

    override fun onResume() {
        super.onResume()
        ReportUtils.reportTagged(this, "绘本_我的_阅读记录页", "页面进入")
        // Set after the entry report, so the stay measured in onPause starts here.
        resumeTime = System.currentTimeMillis()
    }
}
