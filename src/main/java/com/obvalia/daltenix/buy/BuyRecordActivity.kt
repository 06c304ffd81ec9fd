/*
 * Shows purchased content as two tabbed pages. A FragmentPagerAdapter built in initViews supplies
 * one fragment per entry in titles, and the pager is bound to a styled SlidingTabLayout that shows
 * those titles. onResume and onPause bracket each visible period with an entry report and a
 * stay-duration report based on startTime.
 */
package com.obvalia.daltenix.buy

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import app.analytics.ReportUtils
import app.util.DeviceUtils
import cn.cydevex.ui.widget.ViewPagerFixed
import com.alvevel.business.app.BaseActivity
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.base.EngSlidingTabLayout
import com.obvalia.daltenix.newpicturebook.view.tablayout.SlidingTabLayout
import com.obvalia.daltenix.readrecord.PbNavLayout
import me.jessyan.autosize.internal.CustomAdapt

class BuyRecordActivity : BaseActivity(), CustomAdapt {

    /**
     * Order must match getItem, where index 0 is VideoManager and index 1 is RecordFragments;
     * getCount follows this list's size.
     */
    private val titles = arrayListOf("精品课程", "电子绘本")
    private lateinit var pagerAdapter: FragmentPagerAdapter
    private var startTime = 0L

    override fun initData(): Boolean {
        return true
    }

    override fun isForceLandscape(): Boolean {
        // Landscape is forced whenever canLandscape() is true; otherwise the base class decides.
        if (canLandscape()) {
            return true
        }
        return super.isForceLandscape()
    }

    override fun getLayoutResId(): Int = LayoutRes2.activity_buy_record

    override fun initViews() {
        pagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int = titles.size

            override fun getItem(position: Int): Fragment {
                return if (position == 0) {
                    VideoManager.newInstance()
                } else {
                    RecordFragments.newInstance()
                }
            }

            override fun getPageTitle(position: Int): CharSequence {
                return titles[position]
            }
        }
        findViewById<ViewPagerFixed>(ViewIds.viewPagerRead).adapter = pagerAdapter
        // A limit of 10 exceeds the two pages, so every page is kept rather than torn down when it
        // is swiped away.
        findViewById<ViewPagerFixed>(ViewIds.viewPagerRead).offscreenPageLimit = 10
        findViewById<SlidingTabLayout>(ViewIds.svIndicatorRead).apply {
            visibility = View.VISIBLE
            setTextsize(16f)
            setSelectSize(18f)
            setTextUnselectColor(Color.parseColor("#666666"))
            setTextSelectColor(Color.parseColor("#333333"))
            setIndicatorColor(Color.parseColor("#32d2ff"))
            setTextBold(EngSlidingTabLayout.TEXT_BOLD_WHEN_SELECT)
            setIndicatorHeight(4f)
            setIndicatorWidth(20f)
            setIndicatorCornerRadius(2f)

            // With two titles the else branch runs and spreads the tabs evenly; per-tab padding
            // applies only above three titles.
            if (titles.size > 3) {
                setTabPadding(15f)
            } else {
                setTabSpaceEqual(true)
            }
            setSnapOnTabClick(true)
            setViewPager(this@BuyRecordActivity.findViewById<ViewPagerFixed>(ViewIds.viewPagerRead))
        }
        findViewById<PbNavLayout>(ViewIds.navRead).setTitle("已购")
    }

    override fun onResume() {
        super.onResume()
        ReportUtils.reportTagged(this, "绘本_我的_阅读记录页", "页面进入")
        // Reset on every resume so the duration sent from onPause covers only the latest visible
        // period.
        startTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        ReportUtils.reportWithParams(this, "绘本_我的_阅读记录页", "页面停留时长", mapOf("stay_microseconds" to System.currentTimeMillis() - startTime))
    }

    override fun getViews() {

    }

    override fun registerListeners() {

    }

    /**
     * AutoSize scales layouts to a design width of 1024 dp on tablets and 375 dp on other devices.
     */
    override fun getSizeInDp(): Float = if (DeviceUtils.isTablet(this)) 1024F else 375F

    override fun isBaseOnWidth(): Boolean = true

    companion object {
        /**
         * Launches the screen with a plain explicit Intent carrying no extras.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, BuyRecordActivity::class.java))
        }
    }
}
