/*
 * Hosts the five-tab media home: a ViewPager of pages from CartoonTabPagerAdapter kept in step
 * with a RadioGroup. It also has an age picker whose choice is held in MediaAgeViewModel. initData
 * clamps the requested tab, observes the loaded age band and the newly set age band, and starts
 * loading. initViews builds the pager and links tab changes and page changes to each other. A
 * newly set age band updates the nav text and reloads the recommend and song pages, and leaving
 * the song tab stops its playback. Page indexes 0 to 4 follow tabTitles and the radio button ids.
 */
package com.alvevel.cartoon.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import app.core.R
import app.analytics.ReportUtils
import app.cartoon.viewmodel.MediaAgeViewModel as MediaModel
import app.media.player2.PlayerHelperManager
import app.util.NavBarUtils
import com.alvevel.business.app.BaseActivity
import com.alvevel.cartoon.audio.ui.SongHomeFragment as SongFragment
import com.alvevel.cartoon.widget.MediaAgeChoice

class MediaHomeActivity : BaseActivity() {

    private lateinit var navBar: View
    private lateinit var navAge: TextView
    private lateinit var radioGroupTab: RadioGroup
    private lateinit var viewPager: ViewPager
    private lateinit var ageChoice: MediaAgeChoice
    private lateinit var viewModel: MediaModel
    private lateinit var pagerAdapter: CartoonTabPagerAdapter

    private var selectedTab = 0

    private val tabTitles = listOf("recommend", "cartoon", "song", "story", "course")

    override fun getLayoutResId(): Int {
        return R.layout.media_home_act
    }

    override fun getViews() {
        navBar = findViewById(R.id.nav_bar)
        navAge = findViewById(R.id.tv_age)
        radioGroupTab = findViewById(R.id.radio_group_tab)
        viewPager = findViewById(R.id.view_pager)
        ageChoice = findViewById(R.id.age_choice)

        // If the picker is closed without a choice while the loaded band is still 0, the band
        // falls back to 1, so a band is set either way.
        ageChoice.onCancelListener = {
            val data = viewModel.getAgeBandLiveData().value
            if (data != null) {
                val (ent, _) = data
                if (ent.age_band == 0) {
                    viewModel.setAgeBand(1)
                }
            }
        }

        ageChoice.onItemClickListener = {
            viewModel.setAgeBand(it)
            ReportUtils.reportWithParams(this,
                    "绘本_动画儿歌_年龄选择_v2106", "年龄选择弹窗_年龄选择按钮_click",
                    mapOf("tag_id" to it))
        }
    }

    override fun initData(): Boolean {
        selectedTab = intent.getIntExtra(EXTRA_SELECTED_TAB, 0)
        // Only 0 to 4 are valid pages. For example, 7 or -1 opens the first tab.
        if (selectedTab < 0 || selectedTab > 4) {
            selectedTab = 0
        }

        viewModel = ViewModelProviders.of(this).get(MediaModel::class.java)
        viewModel.getAgeBandLiveData().observe(this) {
            val (ent, _) = it
            setNavAgeText(ent.age_band)
            // The picker opens by itself only when no band is stored yet (0) and the user starts
            // on the first tab.
            if (ent.age_band == 0 && selectedTab == 0) {
                showAgeChoice()
            }
        }
        viewModel.getAgeBandSetLiveData().observe(this) {
            // Writes the new band into the loaded entity, so later reads see it. One such read is
            // the cancel handler's check for 0.
            viewModel.getAgeBandLiveData().value?.ent?.age_band = it
            setNavAgeText(it)
            // Pages 0 and 2 are cast to RecFeedListFragment and SongFragment. Reordering tabTitles
            // breaks these casts.
            val recFragment = pagerAdapter.fragments[0] as RecFeedListFragment
            if (recFragment.isAdded) {
                recFragment.reloadData()
            }
            val songFragment = pagerAdapter.fragments[2] as SongFragment
            if (songFragment.isAdded) {
                songFragment.reloadHome()
            }
        }
        viewModel.loadAgeBand(this)
        return true
    }

    override fun initViews() {
        NavBarUtils.fitNavBar(this, navBar)

        pagerAdapter = CartoonTabPagerAdapter(tabTitles, supportFragmentManager)
        viewPager.adapter = pagerAdapter
        // The limit is above the five pages, so every page is kept alive. This keeps the fragments
        // cast below in place while the user switches tabs.
        viewPager.offscreenPageLimit = 10
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float,
                                        positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // A swipe checks the matching radio button, which runs the listener below. That
                // listener's setCurrentItem then targets the page already shown.
                selectTab(position)
            }
        })
        radioGroupTab.setOnCheckedChangeListener { group, checkedId ->
            for (i in 0..group.childCount) {
                val rb = group.getChildAt(i)
                if (rb is RadioButton) {
                    if (rb.getId() == checkedId) {
                        rb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    } else {
                        rb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                    }
                }
            }
            // Pages switch without the slide animation.
            when (checkedId) {
                R.id.radio_recommend -> viewPager.setCurrentItem(0, false)
                R.id.radio_cartoon -> viewPager.setCurrentItem(1, false)
                R.id.radio_song -> {
                    viewPager.setCurrentItem(2, false)
                }
                R.id.radio_story -> viewPager.setCurrentItem(3, false)
                R.id.radio_class -> viewPager.setCurrentItem(4, false)
            }
            // Any tab other than song stops the song page's playback, if that fragment is added.
            if (checkedId != R.id.radio_song) {
                val songFragment = pagerAdapter.fragments[2] as SongFragment
                if (songFragment.isAdded) {
                    songFragment.releasePlayback()
                }
            }
        }
        // Checking the first tab through the RadioGroup also moves the pager, through the
        // checked-change listener.
        selectTab(selectedTab)
    }

    override fun registerListeners() {
        findViewById<View>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<View>(R.id.layout_age).setOnClickListener {
            showAgeChoice()
        }
    }

    fun showAgeChoice() {
        ageChoice.setVisibility(View.VISIBLE)
        ReportUtils.reportTagged(this,
                "绘本_动画儿歌_年龄选择_v2106", "年龄选择按钮_click")
        ReportUtils.reportTagged(this,
                "绘本_动画儿歌_年龄选择_v2106", "年龄选择弹窗_show")
    }

    fun setNavAgeText(ageBand: Int) {
        var type = 1
        // Bands 0 and 1 share the first label, and any band above 3 uses the fourth. For example,
        // band 5 gives type 4.
        when (ageBand) {
            0, 1 -> type = 1
            2 -> type = 2
            3 -> type = 3
            else -> type = 4
        }
        navAge.text = ageChoice.selectAge(type)
    }

    fun selectTab(tabIndex: Int) {
        when (tabIndex) {
            0 -> radioGroupTab.check(R.id.radio_recommend)
            1 -> radioGroupTab.check(R.id.radio_cartoon)
            2 -> radioGroupTab.check(R.id.radio_song)
            3 -> radioGroupTab.check(R.id.radio_story)
            else -> radioGroupTab.check(R.id.radio_class)
        }
    }

    override fun isForceLandscape(): Boolean {
        if (canLandscape()) {
            return true
        } else {
            return super.isForceLandscape()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes this activity's player helper from PlayerHelperManager after the base teardown.
        PlayerHelperManager.removePlayerHelper(this)
    }

    companion object {

        private const val EXTRA_SELECTED_TAB = "selected_tab"

        fun start(activity: Activity, selectedTab: Int) {
            val intent = Intent(activity, MediaHomeActivity::class.java)
            intent.putExtra(EXTRA_SELECTED_TAB, selectedTab)
            activity.startActivity(intent)
        }
    }
}
