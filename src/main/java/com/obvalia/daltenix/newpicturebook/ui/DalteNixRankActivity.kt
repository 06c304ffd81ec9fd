/*
 * Shows a ranking screen whose header image, month label, age-stage tabs and optional VIP bar are
 * all built from one RankConfig loaded through RankModel. launch passes scene and date as extras.
 * initData copies them into the shared DaltenixDataInstance and starts the load. When a config
 * arrives, the observer closes the white progress dialog opened in getViews and fills the views.
 * initViews binds the lateinit views used by that observer and by the app bar offset listener, and
 * onDestroy puts scene and date back to 0.
 */
package com.obvalia.daltenix.newpicturebook.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import cn.cydevex.ui.widget.dialog.BaseProgressDialogView
import cn.cydevex.ui.widget.dialog.ProgressForWhite
import com.alvevel.business.app.AppInstance
import com.alvevel.business.app.BaseActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.obvalia.daltenix.ColorRes2
import com.obvalia.daltenix.DrawableIds
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.StringResources
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.base.EngSlidingTabLayout
import com.obvalia.daltenix.booklist.beans.EngBigTitleBean
import com.obvalia.daltenix.home.RankViewModel as RankModel
import com.obvalia.daltenix.newpicturebook.model.RankConfig
import com.obvalia.daltenix.newpicturebook.view.DalteNixFilter as DaltenixDataInstance
import analytics.report.JsonMap
import app.analytics.ReportUtils
import app.util.DeviceUtils
import app.util.NavBarUtils
import app.widget.ProgressDialogs
import app.router2.Router

class DalteNixRankActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * 跳转到排行榜页面
         *
         * @param params 可含 scene（排行榜场景）与 date（日期），缺省为 0
         */
        @JvmStatic
        fun launch(activity: Activity?, params: JsonMap?) {
            // A null map or absent keys leave both extras at 0, the same values onDestroy writes
            // back into DaltenixDataInstance.
            val intent = Intent(activity, DalteNixRankActivity::class.java).apply {
                val scene = params?.getInt("scene") ?: 0
                this.putExtra("scene", scene)
                val date = params?.getLong("date") ?: 0L
                this.putExtra("date", date)
            }
            activity?.startActivity(intent)
        }
    }

    /**
     * 创建白色进度框view
     */
    private object ProgressDialogFactory : ProgressDialogs.ProgressViewFactory {
        /**
         * Supplies ProgressForWhite as the view that ProgressDialogs shows under
         * id_progress_for_white.
         */
        override fun createView(activity: Activity?): BaseProgressDialogView {
            return ProgressForWhite(activity)
        }

    }

    /** toolbar布局 */
    private lateinit var appbarLayout: com.google.android.material.appbar.AppBarLayout
    /** toolbar折叠布局 */
    private lateinit var collToolbarLayout: CollapsingToolbarLayout
    /** ImageView 头部图片 */
    private lateinit var ivHeadIcon: ImageView
    /** toolbar */
    private lateinit var toolbar: Toolbar
    /** ImageView 返回按钮 */
    private lateinit var backView: ImageView
    /** TextView 折叠后显示的标题 */
    private lateinit var bigAlbumTitle: TextView
    /** TextView 展开时显示的月份 */
    private lateinit var tvToolBarMonth: TextView
    /** tablayout 视图 */
    private lateinit var titleView: EngSlidingTabLayout
    /** ViewPager 视图 */
    private lateinit var viewPager: ViewPager
    /** TextView 底部提示加入vip */
    private lateinit var vipBar: TextView

    /** 排行榜ViewModel */
    private lateinit var viewModel: RankModel

    /** 当前选中的年龄段 */
    private var currentCategory: EngBigTitleBean? = null

    /** 默认选中第几个 */
    private var selectedIndex: Int = 0

    /** 适配器 */
    private var pagerAdapter: RankPagerAdapter? = null

    /** toolbar折叠标识 */
    private var collapsed = false

    /**
     * Tab entries built from rankConfig.agestages. The same list instance is handed to
     * RankPagerAdapter, so its page count follows this list.
     */
    private val ageRegions = mutableListOf<EngBigTitleBean>()

    override fun getLayoutResId(): Int {
        return LayoutRes2.activity_picture_book_rank
    }

    /**
     * Opens the progress dialog that the rankConfig observer in initData closes, using the same
     * view id, once a config arrives.
     */
    override fun getViews() {
        ProgressDialogs.showProgress(
            this,
            ViewIds.id_progress_for_white,
            ProgressDialogFactory,
            getString(StringResources.loading)
        )
    }

    override fun registerListeners() {

    }

    override fun initData(): Boolean {
        // Scene and date are stored before loadRankConfig is called, so the shared filter already
        // holds this launch's values when the load starts.
        DaltenixDataInstance.getInstance().setScene(intent.getIntExtra("scene", 0))
        DaltenixDataInstance.getInstance().setDate(intent.getLongExtra("date", 0L))
        viewModel = ViewModelProviders.of(this)[RankModel::class.java]
        // The observer writes to views bound in initViews, so those views must be bound before a
        // config is delivered.
        viewModel.rankConfigLiveData.observe(this, Observer<RankConfig> { rankConfig ->
            ProgressDialogs.dismissProgress(this, ViewIds.id_progress_for_white)
            val appComponent = AppInstance.getAppComponent()
            appComponent.socialService.loadImage(
                rankConfig.backpic,
                ivHeadIcon,
                DrawableIds.picture_book_rank_head
            )

            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // monthcolor must be a valid color such as #RRGGBB.
            tvToolBarMonth.setTextColor(Color.parseColor(rankConfig.monthcolor))
            tvToolBarMonth.text = rankConfig.month

            // Entries are appended rather than replaced, so each delivered config adds its age
            // stages after any that are already present.
            rankConfig.agestages.forEach {
                ageRegions.add(EngBigTitleBean(it.name, it.id))
            }
            pagerAdapter = RankPagerAdapter(ageRegions, rankConfig, supportFragmentManager)
            viewPager.adapter = pagerAdapter
            // Keeps two pages on each side of the current one alive.
            viewPager.offscreenPageLimit = 2
            // Index 0 is read directly, so agestages must contain at least one stage.
            currentCategory = ageRegions[0]
            viewPager.setCurrentItem(0, false)
            pagerAdapter?.notifyDataSetChanged()
            titleView.visibility = View.VISIBLE
            titleView.setTextsize(14f)
            titleView.setTextUnselectColor(Color.parseColor("#C2C2C2"))
            titleView.setTextSelectColor(Color.parseColor("#333333"))
            titleView.setTextBold(EngSlidingTabLayout.TEXT_BOLD_WHEN_SELECT)
            titleView.setIndicatorHeight(6f)
            titleView.setIndicatorWidth(21f)
            titleView.setTabPadding(15f)
            titleView.setSnapOnTabClick(true)
            titleView.setViewPager(viewPager)
            // selectedIndex stays 0 in this class. The range check stops an index outside the tab
            // list from reaching the tab layout.
            if (selectedIndex < ageRegions.size && selectedIndex >= 0)
                titleView.currentTab = selectedIndex
            titleView.setOnTabSelectListener(object : EngSlidingTabLayout.OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    val map = mutableMapOf<String, String>()
                    // The tab label comes back through the adapter's getPageTitle. With no
                    // adapter, Kotlin's toString on null yields the text "null".
                    map["m_name"] = viewPager.adapter?.getPageTitle(position).toString()
                    ReportUtils.reportWithParams(this@DalteNixRankActivity, "englishbook_rank_page",
                        "排行榜_页面_点击", map)
                }

                override fun onTabReselect(position: Int) {
                }

            })
            // The bar stays hidden unless both text and route are non-empty, so a click always has
            // a route to open.
            if (!TextUtils.isEmpty(rankConfig.viptext) && !TextUtils.isEmpty(rankConfig.viproute)) {
                vipBar.visibility = View.VISIBLE
                val background = vipBar.background
                // Only a GradientDrawable background takes the configured button color; any other
                // kind of background is left as it is.
                if (background is GradientDrawable) {
                    background.setColor(Color.parseColor(rankConfig.vipbuttoncolor))
                }
                vipBar.text = rankConfig.viptext
                vipBar.setTextColor(Color.parseColor(rankConfig.viptextcolor))
                vipBar.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        Router.getInstance().openRoute(this@DalteNixRankActivity, rankConfig.viproute)
                    }

                })
            }

        })
        viewModel.loadRankConfig()
        return true
    }

    override fun initViews() {
        appbarLayout = findViewById(ViewIds.eng_big_toolbar_layout)
        // Toggles the header state when the app bar crosses the collapse threshold. The views used
        // here are bound later in initViews, but they are only read once an offset arrives.
        appbarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, offset ->
            if (offset < 0) {
                // The header allowance scales 20 units on a 375-wide screen by the short side,
                // then subtracts 7.5 dp. For example, a short side of 1080 px at density 3 gives
                // 1080/375*20 = 57.6, minus 22.5, which is 35.1 px.
                var statusBarHeight = DeviceUtils.getShortSide(this) / 375f * 20 - DeviceUtils.dpToPx(
                    7.5f,
                    this
                )
                // The header counts as collapsed when the visible app bar height, less that
                // allowance, falls below the toolbar height. For example, with offset -400, an app
                // bar of 600 and a toolbar of 168, 600 - 400 - 35.1 = 164.9, which is below 168,
                // so the header is collapsed.
                val change = offset + appbarLayout.measuredHeight - statusBarHeight < toolbar.measuredHeight
                // The work runs only on a transition, so repeated offsets in the same state do not
                // reset the icons and colors.
                if (collapsed != change) {
                    if (change) {
                        bigAlbumTitle.visibility = View.VISIBLE
                        tvToolBarMonth.visibility = View.GONE
                        backView.setImageResource(DrawableIds.eng_title_bar_back)

                    } else {
                        bigAlbumTitle.visibility = View.INVISIBLE
                        tvToolBarMonth.visibility = View.VISIBLE
                        backView.setImageResource(DrawableIds.eng_out_back)
                    }
                    collapsed = change
                    appbarLayout.isActivated = collapsed
                    collToolbarLayout.isTitleEnabled = collapsed
                    collToolbarLayout.setCollapsedTitleTextColor(resources.getColor(ColorRes2.white))
                    // A white scrim is set while collapsed and cleared when expanded.
                    collToolbarLayout.contentScrim =
                        if (collapsed) ColorDrawable(Color.parseColor("#ffffff")) else null
                }
            }
        })
        collToolbarLayout = findViewById(ViewIds.eng_big_coll_toolbar_layout)
        ivHeadIcon = findViewById(ViewIds.iv_head_icon)
        toolbar = findViewById(ViewIds.eng_big_toolbar)
        toolbar.setPadding(0, 0, 0, 0)
        NavBarUtils.applyToolbarInset(this, toolbar)
        backView = findViewById(ViewIds.eng_big_album_back_icon)
        backView.setOnClickListener(this)
        bigAlbumTitle = findViewById(ViewIds.eng_big_album_title)
        tvToolBarMonth = findViewById(ViewIds.tv_tool_bar_month)
        titleView = findViewById(ViewIds.eng_big_sub_title)
        viewPager = findViewById(ViewIds.eng_big_album_viewpager)
        vipBar = findViewById(ViewIds.tv_vip_bar)
    }

    /**
     * Only the back icon registers this listener, and tapping it behaves like the system back key.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.eng_big_album_back_icon -> {
                onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the shared filter to the defaults that launch uses, so this screen's scene and
        // date do not carry over after it closes.
        DaltenixDataInstance.getInstance().setDate(0L)
        DaltenixDataInstance.getInstance().setScene(0)
    }

    override fun onResume() {
        // Sends the page exposure report on every resume, including returns from other screens.
        super.onResume()
        ReportUtils.reportTagged(this, "englishbook_rank_page",
            "排行榜_页面_曝光")
    }
}
