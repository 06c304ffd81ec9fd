/*
 * Shows one big album on a tablet: a header with title, rounded banner and introduction, above a
 * swipeable pager with one tab per sub-album. Extras read in initData feed HeaderViewModel.load.
 * Its LiveData result dismisses the loading dialog, then either shows the no-network view or calls
 * bindAlbum. bindAlbum refills albumList and rebuilds the pager and tab strip from it. Lifecycle
 * callbacks report page entry, stay time and tab exposure, and onDestroy resets the scene and date
 * stored in DaltenixDataInstance.
 */
package com.obvalia.daltenix.pad

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.PagerAdapter
import app.analytics.ReportUtils
import analytics.report.JsonMap
import app.widget.ProgressDialogs
import app.util.DeviceUtils
import app.util.NavBarUtils
import cn.cydevex.ui.widget.dialog.BaseProgressDialogView
import cn.cydevex.ui.widget.dialog.ProgressForWhite
import com.alvevel.business.app.AppInstance
import com.alvevel.business.app.BaseActivity
import com.alvevel.business.errorui.EngNoNetworkView
import com.alvevel.business.widget.CornerImageView
import com.obvalia.daltenix.DrawableIds
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.StringResources
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.base.ui.EngBigAlbumSlidingTabLayout
import com.obvalia.daltenix.booklist.beans.EngBigHeaderBean
import com.obvalia.daltenix.booklist.beans.EngBigTitleBean
import com.obvalia.daltenix.booklist.ui.adapter.BookListPagerAdapter
import com.obvalia.daltenix.booklist.views.EngViewPager
import com.obvalia.daltenix.listquery.viewmodel.DetailViewModel as HeaderViewModel
import com.obvalia.daltenix.newpicturebook.view.DalteNixFilter as DaltenixDataInstance

class BigAlbumActivityPad : BaseActivity(), EngBigAlbumSlidingTabLayout.OnTabSelectListener {
    private var pid = 0L
    private var themeId = 0L
    private var sceneId  = 0
    private var date = 0L
    private var languageType = 0
    /**
     * Index applied to the tab strip in setupViewPager, only when it falls inside albumList.
     */
    private var currentTab = 0
    private var pagerAdapter: PagerAdapter? = null
    /**
     * Owned by this activity and handed to BookListPagerAdapter; bindAlbum clears and refills it
     * on every result.
     */
    private val albumList = ArrayList<EngBigTitleBean>()
    /**
     * Set in onResume and reset to 0 in onPause, so it holds the start of the current visible
     * span.
     */
    private var resumeTime = 0L

    private lateinit var viewModel: HeaderViewModel

    override fun getLayoutResId(): Int {
        return LayoutRes2.activity_big_album_pad
    }

    override fun getViews() {

    }

    override fun initData(): Boolean {
        pid = intent.getLongExtra("pid", 0L)
        themeId = intent.getLongExtra("themeid", 0L)
        languageType = intent.getIntExtra("language_type", 0)
        // A false return reports that the required ids are missing. languageType is read first, so
        // it keeps its value either way.
        if (pid == 0L || themeId == 0L) {
            return false
        }
        sceneId = intent.getIntExtra("scene", 0)
        date = intent.getLongExtra("date", 0L)
        // Scene and date go into the shared DaltenixDataInstance only when at least one was
        // passed; onDestroy undoes this under the same condition.
        if (sceneId != 0 || date != 0L) {
            DaltenixDataInstance.getInstance().setScene(sceneId)
            DaltenixDataInstance.getInstance().setDate(date)
        }
        return true
    }

    override fun initViews() {
        findViewById<ImageView?>(ViewIds.iv_back)?.setOnClickListener {
            finish()
        }
        NavBarUtils.fitNavBar(this, findViewById<View>(ViewIds.nav))
    }

    override fun registerListeners() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The observer is registered before super.onCreate, so it is in place before load is
        // called below.
        viewModel = ViewModelProviders.of(this).get(HeaderViewModel::class.java)
        viewModel.liveData.observe(this, Observer {
            // The check avoids dismissing a dialog that was never shown or is already gone, since
            // every result goes through this observer.
            if (ProgressDialogs.hasProgressView(this, ViewIds.id_progress_for_white)) {
                ProgressDialogs.dismissProgress(this, ViewIds.id_progress_for_white)
            }
            if (it.error != null) {
                findViewById<EngNoNetworkView>(ViewIds.big_no_network).visibility = View.VISIBLE
            } else {
                findViewById<EngNoNetworkView>(ViewIds.big_no_network).visibility = View.GONE
                bindAlbum(it)
            }
        })
        super.onCreate(savedInstanceState)
        // load uses pid and themeId as they stand once super.onCreate returns, so they must have
        // been read from the intent by then.
        viewModel.load(pid, themeId)
        // The dialog is shown after load starts and uses the same view id the observer dismisses.
        ProgressDialogs.showProgress(
            this,
            ViewIds.id_progress_for_white,
            WhiteProgressFactory,
            getString(StringResources.loading)
        )
    }

    override fun isSetReqOrientation(): Boolean {
        return false
    }

    /**
     * Each call replaces the header text, albumList and the pager adapter, so a repeated result
     * rebuilds the tabs rather than appending to them.
     */
    private fun bindAlbum(it: EngBigHeaderBean) {
        findViewById<TextView>(ViewIds.tv_title).text = it.albumTitle ?: ""
        val cornerImageView = findViewById<CornerImageView>(ViewIds.banner)
        cornerImageView.setCorners(
            DeviceUtils.dpToPx(20f, this),
            DeviceUtils.dpToPx(20f, this),
            DeviceUtils.dpToPx(20f, this),
            DeviceUtils.dpToPx(20f, this)
        )
        AppInstance.getAppComponent().socialService.loadImage(it.avatar, cornerImageView, DrawableIds.eng_default_banner)
        findViewById<TextView>(ViewIds.descr).text = it.introduction
        albumList.clear()
        it.albums?.forEach { album ->
            albumList.add(EngBigTitleBean(album.title, album.titleId))
        }

        setupViewPager()
        // Resets the pager to the first album without animation.
        findViewById<EngViewPager>(ViewIds.eng_big_album_viewpager).setCurrentItem(0,false)
        // Exposure of the first album is reported here with ele_order 1, the same numbering
        // onTabSelected uses (position 0 gives 1).
        if (albumList.isNotEmpty()) {
            val map = ArrayMap<String, Any?>()
            map["ele_show_name"] = albumList[0].title
            map["ele_order"] = 1
            map["picbook_type"] = languageType
            map["great_theme_id"] = themeId
            map["theme_id"] = albumList[0].titleId
            ReportUtils.reportWithParams(this, "绘本_中英文绘本馆_大专辑页_v2106", "小专辑区域_show", map)
        }
        pagerAdapter?.notifyDataSetChanged()
    }

    /**
     * Passed to ProgressDialogs so the loading view it creates is a ProgressForWhite.
     */
    private object WhiteProgressFactory : ProgressDialogs.ProgressViewFactory {
        override fun createView(activity: Activity?): BaseProgressDialogView {
            return ProgressForWhite(activity)
        }
    }

    /**
     * Creates a new BookListPagerAdapter over albumList on each call and attaches the tab strip to
     * the pager.
     */
    private fun setupViewPager() {
        pagerAdapter = BookListPagerAdapter(albumList, supportFragmentManager)
        findViewById<EngViewPager>(ViewIds.eng_big_album_viewpager).adapter = pagerAdapter
        findViewById<EngViewPager>(ViewIds.eng_big_album_viewpager).offscreenPageLimit = 1
        val sl_sub_title = findViewById<EngBigAlbumSlidingTabLayout>(ViewIds.tl_sub_title)
        sl_sub_title.visibility = View.VISIBLE
        sl_sub_title.textsize = 18F
        sl_sub_title.textUnselectColor = Color.parseColor("#C2C2C2")
        sl_sub_title.textSelectColor = Color.parseColor("#333333")
        sl_sub_title.textBold = 1
        sl_sub_title.indicatorHeight = 6f
        sl_sub_title.indicatorWidth = 21f
        sl_sub_title.tabPadding = 22f
        sl_sub_title.setSnapOnTabClick(true)
        val mViewPager =
            findViewById<EngViewPager>(ViewIds.eng_big_album_viewpager)
        sl_sub_title.setViewPager(mViewPager)
        // For example, an empty albumList has size 0, so no tab is selected and no index error can
        // occur.
        if (currentTab < albumList.size && currentTab >= 0) {
            sl_sub_title.currentTab = currentTab
        }
        sl_sub_title.setOnTabSelectListener(this)
    }

    override fun onTabSelected(position: Int) {
        // Positions past the end of albumList are ignored so that the indexing below stays in
        // range.
        if (position >= albumList.size) {
            return
        }
        val map = ArrayMap<String, Any?>()
        map["ele_show_name"] = albumList[position].title
        map["ele_order"] = position + 1
        map["picbook_type"] = languageType
        map["great_theme_id"] = themeId
        map["theme_id"] = albumList[position].titleId
        ReportUtils.reportWithParams(this, "绘本_中英文绘本馆_大专辑页_v2106", "小专辑区域_show", map)
    }

    override fun onTabReselected(position: Int) {
    }

    override fun onDestroy() {
        // The same condition as in initData, so the shared values are cleared only when this
        // activity set them.
        if (sceneId != 0 || date != 0L) {
            DaltenixDataInstance.getInstance().setScene(0)
            DaltenixDataInstance.getInstance().setDate(0)
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Stay time is the difference in milliseconds, sent as text: resumed at 1000 and paused at
        // 4500 gives "3500".
        ReportUtils.reportWithParams(this, "绘本_中英文绘本馆_大专辑页_v2106", "页面停留时长",
            mapOf("picbook_type" to languageType, "great_theme_id" to themeId, "stay_microseconds" to (System.currentTimeMillis() - resumeTime).toString()))
        resumeTime = 0
    }

    override fun onResume() {
        // Recorded before super.onResume, so the measured span includes the rest of the resume
        // work.
        resumeTime = System.currentTimeMillis()
        super.onResume()
        ReportUtils.reportWithParams(this, "绘本_中英文绘本馆_大专辑页_v2106", "页面进入",
            mapOf("picbook_type" to languageType, "great_theme_id" to themeId))
        // On tablets landscape is forced on each resume; isSetReqOrientation returns false.
        if (DeviceUtils.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity?, params: JsonMap?) {
            // A null activity or null params leaves nothing started.
            if (params == null || activity == null) {
                return
            }
            val pid = params.getLong("pid")
            val themeId = params.getLong("themeid")
            val scene = params.getInt("scene")
            val date = params.getLong("date")
            // No language_type extra is added here, so initData reads its default of 0 for
            // activities opened this way.
            val intent = Intent(activity, BigAlbumActivityPad::class.java)
            intent.putExtra("scene", scene)
            intent.putExtra("date", date)
            intent.putExtra("pid", pid)
            intent.putExtra("themeid", themeId)
            activity.startActivity(intent)
        }
    }
}
