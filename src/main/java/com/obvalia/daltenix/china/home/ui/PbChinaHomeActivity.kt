/*
 * Shows a scrollable home page of picture books, built as one RecyclerView whose sections are
 * stacked vlayout adapters inside a single DelegateAdapter. initData shows a progress dialog,
 * subscribes to the HomeViewModel's homeResult and recommendBooks streams and asks for page 0.
 * Each result turns its items into header, grid, banner or row adapters, appended in order.
 * Pull-to-refresh, load-more and the first resumes all call loadHomePage. The observer uses
 * delegateAdapter, which initViews creates, so initViews must run before the first result arrives
 * or the lateinit field throws.
 */
package com.obvalia.daltenix.china.home.ui

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import cn.cydevex.ui.widget.dialog.ProgressForWhite
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.BaseLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alvevel.business.app.BaseActivity
import com.alvevel.business.widget.NoDataPlaceView2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.alvevel.reading.R
import com.obvalia.daltenix.core.routes.ProductStatsReporter
import com.obvalia.daltenix.china.base.ui.CartoonRefreshFooter
import com.obvalia.daltenix.china.base.ui.CartoonRefreshHeader
import com.obvalia.daltenix.china.detail.ui.PbChineseDetailActivity
import com.obvalia.daltenix.china.home.adapter.HeaderAdapter
import com.obvalia.daltenix.china.home.adapter.HomeBannerAdapter
import com.obvalia.daltenix.china.home.adapter.HomeBookAdapter
import com.obvalia.daltenix.china.home.adapter.HomeBookRowAdapter
import com.obvalia.daltenix.china.home.adapter.HomeThemeHeaderAdapter
import com.obvalia.daltenix.china.home.adapter.KindAdapter
import com.obvalia.daltenix.china.home.adapter.SpaceAdapter
import com.obvalia.daltenix.home.vm.HomeViewModel
import com.obvalia.daltenix.quality.ui.QualityActivity
import com.obvalia.utils.EventMessage
import com.obvalia.utils.marker.Marker
import app.widget.ProgressDialogs
import app.util.DeviceUtils
import analytics.report.JsonMap
import app.analytics.ReportUtils
import java.util.HashMap

class PbChinaHomeActivity : BaseActivity(), Marker {
    companion object {

        /**
         * Launches this activity from the given one with an intent that carries no extras.
         */
        fun start(activity: Activity, extra: JsonMap?) {
            val intent = Intent(activity, PbChinaHomeActivity::class.java)
            activity.startActivity(intent)
        }
    }

    private lateinit var viewModel: HomeViewModel
    /**
     * Single adapter that every section adapter is appended to; cleared when a first page arrives,
     * so sections from earlier pages stay until then.
     */
    private lateinit var delegateAdapter: DelegateAdapter
    /**
     * Side margin in pixels, set once in initData from 20 dp (60 px on a density-3 screen).
     */
    private var horizontalMargin = 0
    /**
     * Passed as spanCount to both HomeBookAdapter constructions and used as the view type capped
     * in the shared recycled-view pool.
     */
    private val spanCount = 3

    override fun getLayoutResId(): Int {
        return R.layout.pb_china_act_home
    }

    override fun getViews() {

    }

    override fun initData(): Boolean {
        // The dialog is keyed by R.id.id_progress_for_white, and the homeResult observer dismisses
        // it by the same id on the first result.
        ProgressDialogs.showProgress(this, R.id.id_progress_for_white, { activity -> ProgressForWhite(activity) }, getString(
            R.string.loading))
        horizontalMargin = DeviceUtils.dpToPx(20f, this)
        viewModel = ViewModelProviders.of(this)[HomeViewModel::class.java]
        // Tablets request 8 entries per page and phones 4.
        viewModel.setPageSize(if (DeviceUtils.isTablet(this)) 8 else 4)

        // Runs for every result, whether from the first load, a refresh, a resume or load-more.
        // Any result clears the spinner, the error view and both refresh indicators.
        viewModel.homeResult.observe(this,
            Observer { t ->
                ProgressDialogs.dismissProgress(this@PbChinaHomeActivity, R.id.id_progress_for_white)
                // After any result, onResume stops reloading page 0; nothing shown sets it back to
                // true.
                shouldRefreshOnResume = false
                findViewById<NoDataPlaceView2>(R.id.errorView).visibility = View.GONE
                // Both are finished because the same observer serves refresh and load-more, and
                // the code does not track which one started the request.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                // 刷新页面
                if (t.ent != null) {
                    val  homeEnt = t.ent!!
                    // preOffset 0 marks the first page: old sections are dropped and load-more is
                    // enabled again, undoing the delayed disable from an earlier last page.
                    if (homeEnt.preOffset == 0) {
                        delegateAdapter.clear()
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                    }
                    // Sections are appended in item order. An item whose type matches no branch,
                    // or whose list is empty, adds nothing.
                    for (item in homeEnt.items) {
                        // Starts as a LinearLayoutHelper for the section header and is replaced by
                        // a GridLayoutHelper for the book grid that follows.
                        var helper: BaseLayoutHelper?
                        val columnCount: Int
                        val column: FloatArray
                        when (item.type) {
                            // Type 4 is a header plus a grid of the userlike book list. The whole
                            // section is skipped when that list is empty.
                            4 -> {
                                if (item.info.userlike.booklist.isNotEmpty()) {
                                    helper = LinearLayoutHelper()
                                    helper.setMargin(horizontalMargin, horizontalMargin, horizontalMargin, 0)
                                    // The header callback asks the view model for a new batch from
                                    // the same book list. The answer arrives through
                                    // recommendBooks and replaces the books in bookAdapter instead
                                    // of rebuilding the section.
                                    val headerAdapter = HeaderAdapter(helper, 40, item.info.userlike.name, {
                                        viewModel.loadRecommendBooks(item.info.userlike.booklist)
                                        ReportUtils.reportTagged(this@PbChinaHomeActivity, "chinesebook_homepage",
                                            "中文绘本主页_换一批_点击")
                                    })
                                    delegateAdapter.addAdapter(headerAdapter)

                                    // Tablets in portrait get 4 columns, tablets in landscape 5,
                                    // and phones 3.
                                    columnCount = if (DeviceUtils.isTablet(this@PbChinaHomeActivity)) {
                                        if (DeviceUtils.isPortrait(this@PbChinaHomeActivity)) 4 else 5
                                    } else {
                                        3
                                    }

                                    // Weights are percentages, one per column, summing to 100. On
                                    // a phone that is 33.333 + 33.333 + 33.334, so the last column
                                    // takes the rounding remainder.
                                    column = if (DeviceUtils.isTablet(this@PbChinaHomeActivity)) {
                                        if (DeviceUtils.isPortrait(this@PbChinaHomeActivity)) {
                                            floatArrayOf(25f, 25f, 25f, 25f)
                                        } else {
                                            floatArrayOf(20f, 20f, 20f, 20f, 20f)
                                        }
                                    } else {
                                        floatArrayOf(33.333f, 33.333f, 33.334f)
                                    }

                                    helper = GridLayoutHelper(columnCount)
                                    helper.setMargin(horizontalMargin, DeviceUtils.dpToPx(10f, this@PbChinaHomeActivity), horizontalMargin, 0)
                                    helper.setWeights(column)
                                    helper.setVGap(DeviceUtils.dpToPx(15f, this@PbChinaHomeActivity))
                                    helper.setHGap(DeviceUtils.dpToPx(10f, this@PbChinaHomeActivity))
                                    // Auto-expand is off so the fixed weights, not the item count,
                                    // decide column widths.
                                    helper.setAutoExpand(false)

                                    // Kept in the bookAdapter field so the recommendBooks observer
                                    // can swap its books. A later type-4 item overwrites the
                                    // reference.
                                    bookAdapter = HomeBookAdapter(
                                        this@PbChinaHomeActivity,
                                        helper,
                                        spanCount,
                                        2,
                                        item.info.userlike.booklist,
                                        {
                                            // Display callback: reports each shown book with its
                                            // id.
                                            val map = HashMap<String, String>()
                                            map["绘本id"] = it.bookid.toString()
                                            ReportUtils.reportWithParams(this@PbChinaHomeActivity, "chinesebook_homepage",
                                                "中文绘本主页_猜你喜欢_绘本_展示", map)
                                        }) {

                                        // Click callback: opens the detail page with the book id,
                                        // tiny cover and a theme id. The theme id is the first of
                                        // commoninfo.themeids, or 0L when commoninfo or the list
                                        // is null or empty.
                                        val params = JsonMap()
                                        params.put("book_id", it.bookid)
                                        params.put("book_tiny_cover", it.cover.tiny)
                                        params.put(
                                            "theme_id",
                                            if (it.commoninfo != null
                                                && it.commoninfo.themeids != null
                                                && it.commoninfo.themeids.size > 0
                                            ) it.commoninfo.themeids[0] else 0L)
                                        PbChineseDetailActivity.start(this@PbChinaHomeActivity, params)
                                        val map = HashMap<String, String>()
                                        map["绘本id"] = it.bookid.toString()
                                        ReportUtils.reportWithParams(this@PbChinaHomeActivity, "chinesebook_homepage",
                                            "中文绘本主页_猜你喜欢_绘本_点击", map)
                                    }

                                    delegateAdapter.addAdapter(bookAdapter)
                                }
                            }
                            // Type 3 is a banner with a 25 dp top margin.
                            3 -> {
                                helper = LinearLayoutHelper()
                                helper.setMargin(horizontalMargin, DeviceUtils.dpToPx(25f, this@PbChinaHomeActivity), horizontalMargin, 0)
                                val bannerAdapter = HomeBannerAdapter(helper, 3, item.info.banner)
                                delegateAdapter.addAdapter(bannerAdapter)
                            }
                            // Type 5 is a single row of books. It has full-width margins and shows
                            // 3, 4 or 5 books per row by the same tablet and orientation rule as
                            // the grids.
                            5 -> {
                                val countCount = if (DeviceUtils.isTablet(this@PbChinaHomeActivity)) {
                                    if (DeviceUtils.isPortrait(this@PbChinaHomeActivity)) 4 else 5
                                } else {
                                    3
                                }
                                helper = LinearLayoutHelper()
                                helper.setMargin(0, DeviceUtils.dpToPx(25f, this@PbChinaHomeActivity), 0, 0)
                                val bookRowAdapter = HomeBookRowAdapter(helper, 3, "aaa", countCount, item.info.userlike.booklist, {

                                }) {
                                    // Clicking the row opens QualityActivity with an empty
                                    // parameter map rather than a book detail page.
                                    QualityActivity.start(this@PbChinaHomeActivity, JsonMap())
                                }
                                delegateAdapter.addAdapter(bookRowAdapter)
                            }
                            // Type 1 is a 4-column grid of kinds. It has no weights and
                            // auto-expand is on, so columns are sized by the layout with the gap
                            // computed below.
                            1 -> {
                                helper = GridLayoutHelper(4)
                                helper.setMargin(horizontalMargin, DeviceUtils.dpToPx(15f, this@PbChinaHomeActivity), horizontalMargin, 0)
                                helper.setVGap(DeviceUtils.dpToPx(15f, this@PbChinaHomeActivity))
                                // The horizontal gap spreads the width left after both margins and
                                // four 60 dp cells over 3 gaps. Example: short side 720 px,
                                // margins 40 px each and 60 dp = 120 px gives (720 − 80 − 480) / 3
                                // = 53 px after integer division.
                                helper.setHGap((DeviceUtils.getShortSide(this@PbChinaHomeActivity)
                                    - horizontalMargin - horizontalMargin - DeviceUtils.dpToPx(60f, this@PbChinaHomeActivity) * 4) / 3)
                                helper.setAutoExpand(true)
                                val kindAdapter = KindAdapter(helper, 1, item.info.kinds)
                                delegateAdapter.addAdapter(kindAdapter)
                            }
                            // Type 2 uses only the first theme. The section is skipped when themes
                            // is null or empty or that theme has no books.
                            2 -> {
                                if (item.info.themes != null
                                    && item.info.themes.isNotEmpty()
                                    && item.info.themes[0].booklist.isNotEmpty()) {
                                    helper = LinearLayoutHelper()
                                    helper.setMargin(horizontalMargin, horizontalMargin, horizontalMargin, 0)
                                    val themeHeaderAdapter = HomeThemeHeaderAdapter(helper, 20, item.info.themes[0])
                                    delegateAdapter.addAdapter(themeHeaderAdapter)

                                    columnCount = if (DeviceUtils.isTablet(this@PbChinaHomeActivity)) {
                                        if (DeviceUtils.isPortrait(this@PbChinaHomeActivity)) 4 else 5
                                    } else {
                                        3
                                    }
                                    column = if (DeviceUtils.isTablet(this@PbChinaHomeActivity)) {
                                        if (DeviceUtils.isPortrait(this@PbChinaHomeActivity)) {
                                            floatArrayOf(25f,25f,25f,25f)
                                        } else {
                                            floatArrayOf(20f,20f,20f,20f,20f)
                                        }
                                    } else {
                                        floatArrayOf(33.333f, 33.333f, 33.334f)
                                    }

                                    helper = GridLayoutHelper(columnCount)
                                    helper.setMargin(horizontalMargin, DeviceUtils.dpToPx(5f, this@PbChinaHomeActivity), horizontalMargin, 0)
                                    helper.setWeights(column)
                                    helper.setVGap(DeviceUtils.dpToPx(15f, this@PbChinaHomeActivity))
                                    helper.setHGap(DeviceUtils.dpToPx(10f, this@PbChinaHomeActivity))
                                    helper.setAutoExpand(false)

                                    // Passes 1 where the type-4 grid passes 2, and its display
                                    // callback does nothing.
                                    val themeBookAdapter = HomeBookAdapter(
                                        this@PbChinaHomeActivity,
                                        helper,
                                        spanCount,
                                        1,
                                        item.info.themes[0].booklist, {

                                        }) {
                                            val params = JsonMap()
                                            params.put("book_id", it.bookid)
                                            params.put("book_tiny_cover", it.cover.tiny)
                                            // Unlike the type-4 click, the theme id here always
                                            // comes from the enclosing theme, not from the book.
                                            params.put("theme_id", item.info.themes[0].themeid)
                                            PbChineseDetailActivity.start(this@PbChinaHomeActivity, params)
                                            val map = HashMap<String, String>()
                                            map["m_id"] = it.bookid.toString()
                                            ReportUtils.reportWithParams(this@PbChinaHomeActivity, "chinesebook_homepage",
                                                "book_click", map)
                                    }
                                    delegateAdapter.addAdapter(themeBookAdapter)
                                }
                            }
                        }

                    }

                    // On the last page a 10-unit spacer closes the list. Load-more is switched off
                    // only after 500 ms, once finishLoadMore above has already run.
                    if (!homeEnt.more) {
                        val  helper = LinearLayoutHelper()
                        helper.setMargin(horizontalMargin, horizontalMargin, horizontalMargin, 0)
                        val spaceAdapter = SpaceAdapter(helper, 10)
                        delegateAdapter.addAdapter(spaceAdapter)
                        Handler().postDelayed({
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        }, 500)
                    }
                }
            })
        // Replaces the book list of the most recent type-4 grid and redraws it. When no type-4
        // section has been built, the batch is dropped.
        viewModel.recommendBooks.observe(this, Observer { lists ->
            bookAdapter?.let { adapter ->
                adapter.books = lists
                adapter.notifyDataSetChanged()
            }
        })
        // First request. The progress dialog shown above stays up until its result arrives.
        viewModel.loadHomePage(0)
        return true
    }

    override fun initViews() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshHeader(CartoonRefreshHeader(this))
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshFooter(CartoonRefreshFooter(this))
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : com.scwang.smart.refresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Pull-to-refresh always restarts from page 0, so the observer clears every
                // section.
                viewModel.loadHomePage(0)
            }
        })

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
               // The next page is the last result's preOffset plus one. With no result yet, this
               // falls back to 0 and requests page 1.
               viewModel.loadHomePage((viewModel.homeResult.value?.ent?.preOffset ?: 0) + 1)
            }
        })
        val layoutManager = VirtualLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        // A dedicated pool whose view type 3 keeps up to 15 recycled views, so scrolling through
        // the book grids can reuse more cells.
        val viewPool = RecyclerView.RecycledViewPool()
        findViewById<RecyclerView>(R.id.recyclerView).setRecycledViewPool(viewPool)
        viewPool.setMaxRecycledViews(spanCount, 15)
        // Built from the same VirtualLayoutManager attached above, which the DelegateAdapter needs
        // to lay out each section's helper.
        delegateAdapter = DelegateAdapter(layoutManager)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = delegateAdapter
    }

    override fun registerListeners() {

    }

    override fun onEventMainThread(event: EventMessage) {
        super.onEventMainThread(event)
        if (event.type == ProductStatsReporter.ProductEvent.ProductListenFinish) {
            val eventData = event.data as ProductStatsReporter.ProductInfo2
        }
    }

    override fun onPause() {
        super.onPause()
        // Reports leaving the page on every pause, paired with the entry report in onResume.
        ReportUtils.reportTagged(this, "chinesebook_homepage", "退出页面")
    }

    /**
     * Starts true, so every resume before the first result, including the one right after
     * creation, requests page 0 again.
     */
    private var shouldRefreshOnResume = true
    override fun onResume() {
        super.onResume()
        if (shouldRefreshOnResume) {
            viewModel.loadHomePage(0)
        }
        ReportUtils.reportTagged(this, "chinesebook_homepage", "页面进入")
    }

    /**
     * Null until a type-4 section with books is built, and read only by the recommendBooks
     * observer.
     */
    private var bookAdapter: HomeBookAdapter? = null
}
