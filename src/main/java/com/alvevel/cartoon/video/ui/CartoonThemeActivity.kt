/*
 * Shows the videos of one theme as a paged grid with pull-to-refresh and load-more. The theme id
 * and title come from the launching Intent; the ViewModel loads pages by offset and publishes each
 * result or error message through LiveData. The theme observer either rebuilds the list (when
 * preOffset is 0) or appends to it. On the last page it shows the empty view or adds a no-more
 * footer. Refresh, reconnect and the first request all load from offset 0, while load-more passes
 * the offset from the latest response.
 */
package com.alvevel.cartoon.video.ui

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.cartoon.home.adapter.NoMoreAdapter
import app.cartoon.home.adapter.ThemeVideoAdapter
import app.cartoon.video.home.CartoonHomeViewModel
import app.analytics.ReportUtils
import apm.log.ApmLogger
import analytics.report.JsonMap
import app.common.res.R
import app.router2.Router
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alvevel.business.app.BaseActivity
import com.alvevel.business.widget.NoDataPlaceView2
import com.alvevel.cartoon.base.model.RespData
import com.alvevel.cartoon.video.model.ThemeEnt
import com.alvevel.cartoon.video.widgets.CartoonRefreshFooter
import com.alvevel.cartoon.video.widgets.CartoonRefreshHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.obvalia.utils.DisplayUtils
import com.obvalia.utils.toast.ToastManager

class CartoonThemeActivity : BaseActivity() {
    /**
     * Recreated each time a first page arrives; later pages append to its item list instead.
     */
    private lateinit var themeAdapter : ThemeVideoAdapter
    /**
     * Side margin in pixels, set from 10dp in initData.
     */
    private var margin = 0
    private var title : String = ""
    /**
     * Stays 0 when the extra is missing; every load request and the adapter use it.
     */
    private var themeId : Long = 0L
    private lateinit var viewModel: CartoonHomeViewModel

    override fun getLayoutResId(): Int {
        return R.layout.cartoon_theme_act
    }

    override fun getViews() {
        refreshLayout = findViewById(R.id.refreshLayout)
        recyclerView = findViewById(R.id.recycler)
        noDataView = findViewById(R.id.no_data)
        // Reconnect restarts loading from offset 0, so the list is rebuilt as a first page.
        errorView = findViewById<NoDataPlaceView2>(R.id.error_view).apply {
            reconnectClickListener = object : NoDataPlaceView2.OnReconnectClickListener {
                override fun onReconnectClick() {
                    viewModel.loadThemeList(0, themeId)
                }
            }
        }
    }

    override fun initData(): Boolean {
        // The keys match the extras written by launch.
        themeId = intent.getLongExtra(tagIdKey, 0L)
        title = intent.getStringExtra(titleKey) ?: ""
        margin = DisplayUtils.dp2px(10.0f, this)
        viewModel = ViewModelProviders.of(this).get(CartoonHomeViewModel::class.java)
        viewModel.getThemeLiveData().observe(this, object : Observer<RespData<ThemeEnt, Void>> {
            override fun onChanged(data: RespData<ThemeEnt, Void>) {
                // Any response hides both placeholders and ends both refresh and load-more
                // animations, whichever gesture started the request.
                errorView.visibility = View.GONE
                noDataView.visibility = View.GONE
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                data.ent?.let { themeEnt ->
                    // First page: rebuild the adapter list from scratch
                    if (themeEnt.preOffset == 0) {

                        // Clearing also drops a no-more footer left from an earlier last page.
                        mDelegateAdapter.clear()
                        // Re-enables load-more in case a previous last page switched it off.
                        refreshLayout.setEnableLoadMore(true)

                        // A tablet gets 3 columns weighted 33.333/33.333/33.334 so they sum to
                        // 100; a phone gets 2 columns at 50/50.
                        val spanCount = if (DisplayUtils.isTablet(this@CartoonThemeActivity)) 3 else 2
                        val percentage = if (DisplayUtils.isTablet(this@CartoonThemeActivity)) {
                            floatArrayOf(33.333f, 33.333f, 33.334f)
                        } else {
                            floatArrayOf(50f, 50f)
                        }
                        val helper = GridLayoutHelper(spanCount).apply {
                            setMargin(margin, DisplayUtils.dp2px(10.0f, this@CartoonThemeActivity), margin, 0)
                            setWeights(percentage)
                            setVGap(DisplayUtils.dp2px(15.0f, this@CartoonThemeActivity))
                            setHGap(DisplayUtils.dp2px(10.0f, this@CartoonThemeActivity))
                            setAutoExpand(false)
                        }
                        // The items are passed as a mutable list because later pages are appended
                        // to it in the else branch.
                        themeAdapter = ThemeVideoAdapter(
                            this@CartoonThemeActivity,
                            helper,
                            0,
                            themeId,
                            themeEnt.items.toMutableList(),
                            { themeId, mId, url ->
                                ReportUtils.reportWithParams(
                                    this@CartoonThemeActivity,
                                    "album_details_page",
                                    "专辑详情_视频封面_点击",
                                    mapOf(
                                        "tag_id" to themeId.toString(),
                                        "media_id" to mId.toString(),
                                    )
                                )
                                // The click is reported with the tag and media ids before the page
                                // opens.
                                Router.instance().route(this@CartoonThemeActivity, url)
                            },
                            onShow = { themeId, mId ->
                                ReportUtils.reportWithParams(
                                    this@CartoonThemeActivity,
                                    "album_details_page",
                                    "专辑详情_视频封面_曝光",
                                    mapOf(
                                        "tag_id" to themeId.toString(),
                                        "media_id" to mId.toString(),
                                    )
                                )
                            }
                        )
                        mDelegateAdapter.addAdapter(themeAdapter)


                    } else {
                        (themeAdapter.items as MutableList).addAll(themeEnt.items)
                        // Items were added straight into the adapter's list, so the adapter is
                        // told to redraw everything.
                        themeAdapter.notifyDataSetChanged()
                    }

                    // A false more marks the last page: an empty list shows the no-data view,
                    // otherwise a footer is added below the grid.
                    if (!themeEnt.more) {
                        if (themeAdapter.items.isEmpty()) {
                            noDataView.visibility = View.VISIBLE
                        } else {
                            val helper = LinearLayoutHelper().apply {
                                setMargin(margin, margin, margin, 0)
                            }
                            val noMoreAdapter = NoMoreAdapter(helper, 10)
                            mDelegateAdapter.addAdapter(noMoreAdapter)

                            // Load-more is switched off 500 ms later rather than at once, and
                            // turned back on only by the next first page.
                            Handler().postDelayed({
                                refreshLayout.setEnableLoadMore(false)
                            }, 500)
                        }
                    }
                }
            }
        })
        // If nothing has been shown yet, the full-screen error view with reconnect appears.
        // Otherwise the current list stays, and the error is toasted and logged.
        viewModel.getThemeError().observe(this, object : Observer<String> {
            override fun onChanged(err: String) {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                if (mDelegateAdapter.itemCount == 0) {
                    errorView.visibility = View.VISIBLE
                } else {
                    ToastManager.showShort(err)
                    ApmLogger.logEvent("看动画_专辑加载失败", "1004", err)
                }
            }
        })

        // The first request uses offset 0, so its response takes the rebuild branch.
        viewModel.loadThemeList(0, themeId)
        return true
    }

    override fun initViews() {
        mNavBar.setLeftText(this.title)
        refreshLayout.setRefreshHeader(CartoonRefreshHeader(this))
        refreshLayout.setRefreshFooter(CartoonRefreshFooter(this))
        // Refreshing reloads from 0, which clears and rebuilds the adapters.
        refreshLayout.setOnRefreshListener {
            viewModel.loadThemeList(0, themeId)
        }

        refreshLayout.setOnLoadMoreListener {
            // Uses the offset from the latest response; with no response yet it falls back to 0,
            // which reloads the first page.
            viewModel.loadThemeList(viewModel.getThemeLiveData().value?.ent?.offset?:0, themeId)
        }
        val helper = VirtualLayoutManager(this)
        recyclerView.layoutManager = helper
        val viewPool = RecyclerView.RecycledViewPool()
        recyclerView.setRecycledViewPool(viewPool)
        // View type 0 keeps at most 10 recycled views in this pool.
        viewPool.setMaxRecycledViews(0, 10)
        // The observer's clear, add and itemCount calls use this adapter.
        mDelegateAdapter = DelegateAdapter(helper)
        recyclerView.adapter = mDelegateAdapter

    }

    override fun registerListeners() {
    }
    /**
     * Set in onResume. For example, resuming at 10000 ms and pausing at 72500 ms reports a stay of
     * 62, because integer division drops the fraction.
     */
    private var enterTime = 0L
    override fun onPause() {
        super.onPause()
        ReportUtils.reportWithParams(
            this,
            "album_details_page",
            "进入专辑详情页面",
            mapOf(
                "stay" to ((System.currentTimeMillis() - enterTime) / 1000).toString()
            )
        )
    }
    override fun onResume() {
        super.onResume()
        enterTime = System.currentTimeMillis()
        // Sent on every resume, including a return from a page opened by a click.
        ReportUtils.reportTagged(this, "album_details_page", "进入专辑详情页面")
    }

    /**
     * Reads tag_id and title from the JsonMap and passes them under the same keys that initData
     * reads.
     */
    companion object Launcher {
        private val tagIdKey = "tag_id"
        private val titleKey = "title"

        @JvmStatic
        fun launch(activity: Activity, param: JsonMap) {
            val intent = Intent(activity, CartoonThemeActivity::class.java).apply {
                putExtra(tagIdKey, param.getLong(tagIdKey))
                putExtra(titleKey, param.getString(titleKey))
            }
            activity.startActivity(intent)
        }
    }

    /**
     * Assigned in getViews.
     */
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var mDelegateAdapter: DelegateAdapter
    private lateinit var noDataView: View
    private lateinit var errorView: NoDataPlaceView2
}
