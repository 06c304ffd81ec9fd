/*
 * Shows a large album screen: a collapsing header holds the title, a five-line expandable
 * introduction and a banner image, and below it a tab strip and ViewPager show one page per
 * sub-album. The start method copies ids from a JsonMap into intent extras, and initData reads
 * them back and accepts only a nonzero pid and themeId. onCreate attaches a DetailViewModel
 * observer, starts the load and shows a progress view. Each result hides the progress and then
 * either shows the no-network view or rebuilds albumItems and the pager. Resume, pause, first
 * render and tab selection send analytics events.
 */
package com.obvalia.daltenix.booklist.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Placeholder
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.util.DeviceUtils
import app.util.NavBarUtils
import app.widget.ProgressDialogs
import com.alvevel.business.app.AppInstance
import com.alvevel.business.errorui.EngNoNetworkView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.obvalia.daltenix.ColorRes2
import com.obvalia.daltenix.DrawableIds
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.StringResources
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.base.EngSlidingTabLayout
import com.obvalia.daltenix.booklist.beans.EngBigHeaderBean
import com.obvalia.daltenix.booklist.beans.EngBigTitleBean
import com.obvalia.daltenix.booklist.ui.adapter.BookListPagerAdapter
import com.obvalia.daltenix.booklist.views.EngExpandableTextView
import com.obvalia.daltenix.booklist.views.EngTitleImageView
import com.obvalia.daltenix.booklist.views.ViewLayerUtils
import com.obvalia.daltenix.listquery.viewmodel.DetailViewModel
import com.obvalia.daltenix.newpicturebook.view.DalteNixFilter as DaltenixDataInstance
import analytics.report.JsonMap
import app.analytics.ReportUtils
import kotlin.jvm.JvmStatic

class EngBigAlbumActivity : EngAlbumActivity(), View.OnClickListener,
    EngSlidingTabLayout.OnTabSelectListener {
    private lateinit var titleView: EngSlidingTabLayout
    private lateinit var fragPager: ViewPager
    private var pagerAdapter: PagerAdapter? = null

    /**
     * Filled in place by renderAlbumInfo and handed to every BookListPagerAdapter, so the pager,
     * the tab strip and the analytics indexes all read this one list.
     */
    private val albumItems: MutableList<EngBigTitleBean> = mutableListOf()
    private var pid = 0L
    private var themeId = 0L
    private var scene = 0
    private var date = 0L
    private var languageType = 0

    private lateinit var appbarLayout: AppBarLayout
    private lateinit var toolbar: Toolbar
    private lateinit var bigAlbumTitle: TextView
    private lateinit var backView: ImageView
    private lateinit var collToolbarLayout: CollapsingToolbarLayout
    private lateinit var introduction: EngExpandableTextView
    private lateinit var introOutLayout: ConstraintLayout
    private var tabIndex = 0
    private lateinit var viewModel: DetailViewModel
    private lateinit var backgroundView: EngTitleImageView
    private lateinit var noNetworkView: EngNoNetworkView
    private lateinit var leftHolder: Placeholder
    /**
     * Set in onResume and read in onPause to measure the visit, then reset to 0.
     */
    private var pageStartTime = 0L
    override fun getLayoutResId(): Int {
        return LayoutRes2.eng_big_album_activity
    }

    override fun initData(): Boolean {
        // The keys match those written by start; a missing extra reads as 0 and fails the check
        // below. start writes no language_type, so on that path languageType stays 0.
        pid = intent.getLongExtra("pid", 0L)
        themeId = intent.getLongExtra("themeid", 0L)
        languageType = intent.getIntExtra("language_type", 0)
        if (0L != pid && 0L != themeId) {
            scene = intent.getIntExtra("scene", 0)
            date = intent.getLongExtra("date", 0L)
            // Only a nonzero scene or date is pushed into the shared DaltenixDataInstance.
            // onDestroy resets it under the same test, so an instance only clears what it set.
            if (0 != scene || 0L != date) {
                DaltenixDataInstance.getInstance().setOpenClassScene(scene)
                DaltenixDataInstance.getInstance().mOpenClassDate = date
            }
            return true
        }
        return false
    }

    override fun initViews() {
        toolbar = findViewById(ViewIds.eng_big_toolbar)
        NavBarUtils.setupToolbar(this, toolbar)


        titleView = findViewById(ViewIds.eng_big_sub_title)
        fragPager = findViewById(ViewIds.eng_big_album_viewpager)
        appbarLayout = findViewById(ViewIds.eng_big_toolbar_layout)
        bigAlbumTitle = findViewById(ViewIds.eng_big_album_title)
        backView = findViewById(ViewIds.eng_big_album_back_icon)
        collToolbarLayout = findViewById(ViewIds.eng_big_coll_toolbar_layout)
        introduction = findViewById(ViewIds.eng_big_introduction)
        backgroundView = findViewById(ViewIds.eng_big_detail_image)
        noNetworkView = findViewById(ViewIds.eng_big_no_network)
        introOutLayout = findViewById(ViewIds.eng_big_intro_out_layout)

        leftHolder = findViewById(ViewIds.eng_left_holder)
        // For a 1080 px short side: 1080 × 230 / 375 = 662.4, then × 54 / 230 = 155.52, truncated
        // to 155 px; the whole expression reduces to shortSide × 54 / 375.
        val layoutParams = leftHolder.layoutParams
        // Height follows the header banner's proportions on the screen's short side
        layoutParams.height = (DeviceUtils.getShortSide(this) * 230F / 375 * 54 / 230).toInt()
        leftHolder.layoutParams = layoutParams
        backView.setOnClickListener(this)
        noNetworkView.setRefreshClickListener(this)

        introduction.maxLines = 5
        introduction.setHasAnimation(false)
        val suffixColor = Color.parseColor("#32D2FF")
        introduction.openSuffixColor = suffixColor
        introduction.closeSuffixColor = suffixColor

        // Deferred with post because the view's width is only known after layout; read earlier, it
        // would be 0.
        introduction.post {
            introduction.initWidth(introduction.width)
        }

        ViewLayerUtils.setLayerAndBackground(
            introOutLayout,
            resources.getDrawable(DrawableIds.eng_title_intro_back11, null)
        )
        // Captured by the listener below so views are touched only when the state flips, not on
        // every scroll step.
        var isTitleShow = false
        appbarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset -> //  verticalOffset < 0 向上滑动  > 0向下滑动
            if (verticalOffset < 0) {
                // Example: at density 3, 186 dp is 558 px, so an offset of −600 shows the title
                // and the dark back icon, and −500 hides them.
                val shouldShow = DeviceUtils.dpToPx(186F, this) < -verticalOffset
                if (isTitleShow != shouldShow) {
                    if (shouldShow) {
                        bigAlbumTitle.visibility = View.VISIBLE
                        backView.setImageResource(DrawableIds.eng_title_bar_back)
                    } else {
                        bigAlbumTitle.visibility = View.INVISIBLE
                        backView.setImageResource(DrawableIds.eng_out_back)
                    }
                    isTitleShow = shouldShow
                    appbarLayout.isActivated = isTitleShow
                    collToolbarLayout.isTitleEnabled = isTitleShow
                    collToolbarLayout.setCollapsedTitleTextColor(
                        resources.getColor(ColorRes2.white)
                    )
                }
            }
        })
        setupViewPager()
    }

    override fun onClick(v: View?) {
        v?.run {
            when (id) {
                ViewIds.eng_big_album_back_icon -> {
                    onBackPressed()
                }
                ViewIds.eng_no_net_refresh -> {
                    // Reloads with the same ids; the observer hides the no-network view again when
                    // the result has no error.
                    viewModel.load(pid, themeId)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        viewModel = ViewModelProviders.of(this)[DetailViewModel::class.java]
        // The observer is registered before super.onCreate and the load is started after it, using
        // pid and themeId as they stand at that point.
        viewModel.getLiveData().observe(this, Observer {
            // Checked first because a refresh from the no-network view reloads without showing the
            // progress view again.
            if (ProgressDialogs.hasProgressView(this, ViewIds.id_progress_for_white)) {
                ProgressDialogs.dismissProgress(this, ViewIds.id_progress_for_white)
            }
            // On error only the no-network view is shown; the header, tabs and pages keep whatever
            // was last rendered.
            if (it.error != null) {
                noNetworkView.visibility = View.VISIBLE
            } else {
                noNetworkView.visibility = View.GONE
                renderAlbumInfo(it)
            }
        })
        super.onCreate(savedInstanceState)
        viewModel.load(pid, themeId)
        ProgressDialogs.showProgress(
            this, ViewIds.id_progress_for_white,
            ProgressForWhiteFactory,
            getString(StringResources.loading)
        )
    }

    override fun onDestroy() {
        // Mirrors the test in initData, so the shared scene and date are cleared only when this
        // activity set them.
        if (0 != scene || 0L != date) {
            DaltenixDataInstance.getInstance().setOpenClassScene(0)
            DaltenixDataInstance.getInstance().mOpenClassDate = 0L
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The stay value is the milliseconds since onResume, sent as a string.
        ReportUtils.reportWithParams(
            this,
            "绘本_中英文绘本馆_大专辑页_v2106",
            "页面停留时长",
            mapOf(
                "picbook_type" to languageType,
                "great_theme_id" to themeId,
                "stay_microseconds" to (System.currentTimeMillis() - pageStartTime).toString()
            )
        )
        pageStartTime = 0L
    }

    override fun onResume() {
        // Stamped before super.onResume so the timing covers the whole visible period.
        pageStartTime = System.currentTimeMillis()
        super.onResume()
        ReportUtils.reportWithParams(
            this,
            "绘本_中英文绘本馆_大专辑页_v2106",
            "页面进入",
            mapOf(
                "picbook_type" to languageType,
                "great_theme_id" to themeId
            )
        )
        // Tablets are forced to landscape on every resume.
        if (DeviceUtils.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    override fun registerListeners() {

    }


    /**
     * If header.albums is null, albumItems ends up empty and the pager shows no pages.
     */
    private fun renderAlbumInfo(header: EngBigHeaderBean) {
        bigAlbumTitle.text = header.albumTitle
        introduction.setOriginalText(header.introduction)
        AppInstance.getAppComponent().socialService.displayWithPlaceholder(
            header.avatar,
            backgroundView, DrawableIds.eng_default_banner
        )
        // Cleared and refilled rather than replaced, because the adapters hold a reference to this
        // same list.
        albumItems.clear()
        header.albums?.forEach {
            albumItems.add(
                EngBigTitleBean(
                    it.title,
                    it.titleId
                )
            )
        }
        setupViewPager()
        fragPager.setCurrentItem(0, false)
        // Reports the first sub-album as shown with ele_order 1, matching the page selected just
        // above.
        if (albumItems.isNotEmpty()) {
            val params = ArrayMap<String, Any?>()
            params["ele_show_name"] = albumItems[0].title
            params["ele_order"] = 1
            params["picbook_type"] = languageType
            params["great_theme_id"] = themeId
            params["theme_id"] = albumItems[0].titleId
            ReportUtils.reportWithParams(
                this,
                "绘本_中英文绘本馆_大专辑页_v2106",
                "小专辑区域_show",
                params
            )
        }
        pagerAdapter?.notifyDataSetChanged()
    }

    private fun setupViewPager() {
        // A new adapter is built on each call, from initViews while albumItems is still empty and
        // again after every render; offscreenPageLimit 1 keeps one page alive on each side of the
        // current one.
        pagerAdapter = BookListPagerAdapter(albumItems, supportFragmentManager)
        fragPager.adapter = pagerAdapter
        fragPager.offscreenPageLimit = 1
        titleView.visibility = View.VISIBLE
            titleView.textsize = 14f
            titleView.setTextUnselectColor(Color.parseColor("#C2C2C2"))
            titleView.setTextSelectColor(Color.parseColor("#333333"))
            titleView.setTextBold(EngSlidingTabLayout.TEXT_BOLD_WHEN_SELECT)
            titleView.setIndicatorHeight(6f)
            titleView.setIndicatorWidth(21f)
            titleView.setTabPadding(15F)
            titleView.setSnapOnTabClick(true)
            titleView.setViewPager(fragPager)
            // tabIndex is applied only when it is a valid index into albumItems; with an empty
            // list it is skipped.
            if (tabIndex < albumItems.size && tabIndex >= 0) {
                titleView.currentTab = tabIndex
            }
            titleView.setOnTabSelectListener(this)
    }

    override fun onTabSelect(position: Int) {
        // Positions past the end of albumItems are ignored; otherwise ele_order is 1-based, so tab
        // position 2 reports order 3.
        if (position >= albumItems.size) {
            return
        }
        val params = ArrayMap<String, Any?>()
        params["ele_show_name"] = albumItems[position].title
        params["ele_order"] = position + 1
        params["picbook_type"] = languageType
        params["great_theme_id"] = themeId
        params["theme_id"] = albumItems[position].titleId
        ReportUtils.reportWithParams(
            this,
            "绘本_中英文绘本馆_大专辑页_v2106",
            "小专辑区域_show",
            params
        )
    }

    override fun onTabReselect(position: Int) {

    }

    companion object {
        @JvmStatic
        fun start(activity: Activity?, objectTable: JsonMap?) {
            // A null activity or map makes this a no-op.
            if (null == objectTable || null == activity) {
                return
            }
            val pid = objectTable.getLong("pid")
            val themeId = objectTable.getLong("themeid")
            val scene = objectTable.getInt("scene")
            val date = objectTable.getLong("date")

            // The intent carries scene, date, pid and themeid, which initData reads back by the
            // same keys.
            val intent = Intent(activity, EngBigAlbumActivity::class.java)
            intent.putExtra("scene", scene)
            intent.putExtra("date", date)
            intent.putExtra("pid", pid)
            intent.putExtra("themeid", themeId)
            activity.startActivity(intent)
        }
    }
}
