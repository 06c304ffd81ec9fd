/*
 * Shows a paged home feed of animation videos in one RecyclerView, built by stacking vlayout
 * adapters that each render one section returned by the view model. onCreate gets the view model,
 * registers observers for home pages, recommendations, the recent-play list and their errors, then
 * requests page 0; onCreateView builds and caches the views those observers write to. A home
 * response with preOffset 0 clears and rebuilds the adapter stack, any other response appends to
 * it, and pull-up loading asks for the page at the offset of the last response. The recent-play
 * section is held in infoAdapter and inserted at an index taken from the first page, so later list
 * reloads update it in place. Visibility changes report page entry and stay time.
 */
package com.alvevel.cartoon.video.ui

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.BaseLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alvevel.business.widget.NoDataPlaceView2
import com.alvevel.business.widget.WavingProcessDialog
import com.alvevel.cartoon.base.model.RespData
import com.alvevel.cartoon.video.model.HomeEnt
import com.alvevel.cartoon.video.model.HomeExt
import com.alvevel.cartoon.video.model.HomeInfoItem
import com.alvevel.cartoon.video.model.RecommendEnt
import com.alvevel.cartoon.video.widgets.CartoonRefreshFooter
import com.alvevel.cartoon.video.widgets.CartoonRefreshHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import app.cartoon.home.adapter.CartoonEntryAdapter
import app.cartoon.home.adapter.NoMoreAdapter
import app.cartoon.home.adapter.RecentSectionAdapter
import app.cartoon.home.adapter.RecommendVideoAdapter
import app.cartoon.home.adapter.TagHeadAdapter
import app.cartoon.home.adapter.ThemeVideoAdapter
import app.cartoon.video.home.CartoonHomeViewModel as VideoModel
import app.daltenix.fragment.LazyFragment
import app.res3.LayoutId
import app.res3.ViewIds
import app.util.DeviceUtils
import app.analytics.ReportUtils
import analytics.report.JsonMap
import apm.log.ApmLogger
import app.router2.Router
import com.obvalia.utils.toast.ToastHelper

class CartoonHomeFragment : LazyFragment() {
    /**
     * Inflated once and reused by onCreateView, so the adapter stack and refresh state outlive a
     * destroyed view.
     */
    private var rootView: View? = null

    /**
     * False until the first visible callback, so the recent list is reloaded only on later shows.
     */
    private var firstShown = false

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var viewModel: VideoModel
    private lateinit var delegateAdapter: DelegateAdapter
    private lateinit var recommendAdapter: RecommendVideoAdapter
    /**
     * Null means no recent-play section is in the adapter stack; the home-info observer adds one
     * in that case and updates this one otherwise.
     */
    private var infoAdapter: RecentSectionAdapter? = null
    private lateinit var errorView: NoDataPlaceView2
    /**
     * Horizontal section margin in pixels: 20dp on tablets, 16dp otherwise.
     */
    private var padding: Int = 0

    /**
     * Adapter index, from ext.idx of the last first-page response, where addInfoItems inserts the
     * recent-play section.
     */
    private var position = 0

    /**
     * Milliseconds when the page last became visible, reset to 0 when it is hidden.
     */
    private var enterTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dismissed by the first home result or home error observer.
        WavingProcessDialog.show(activity)
        padding =
            DeviceUtils.dpToPx(if (DeviceUtils.isTablet(activity)) 20f else 16f, activity)
        viewModel = ViewModelProviders.of(this).get(VideoModel::class.java)
        // LiveData delivers to these observers only once the fragment is at least started, which
        // follows onCreateView, so refreshLayout, errorView and delegateAdapter are set by then
        // even if the page 0 request below finishes earlier.
        viewModel.getHomeLiveData().observe(this, Observer<RespData<HomeEnt, HomeExt>> { data ->
            WavingProcessDialog.dismiss(activity)
            errorView.setVisibility(View.GONE)
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            val ent = data.ent
            if (ent != null) {
                // preOffset 0 marks a first page, from the initial load, pull-to-refresh or retry.
                // Resetting infoAdapter with the clear makes the next recent list create a new
                // section instead of updating one that is no longer in the stack.
                if (ent.preOffset == 0) {
                    delegateAdapter.clear()
                    infoAdapter = null
                    refreshLayout.setEnableLoadMore(true)
                    position = data.ext.idx
                }
                for (homeItem in ent.items) {
                    // Item types other than 0 to 3 add nothing.
                    when (homeItem.type) {
                        // With no media no section is added and recommendAdapter keeps pointing at
                        // any earlier one.
                        0 -> if (homeItem.info.multimedia.isNotEmpty()) {
                            val linearLayoutHelper: BaseLayoutHelper = LinearLayoutHelper()
                            linearLayoutHelper.setMargin(
                                padding,
                                padding,
                                padding,
                                0
                            )
                            // Reassigned for every type 0 section, so only the last one built
                            // receives refreshed recommendations.
                            recommendAdapter = RecommendVideoAdapter(
                                activity!!,
                                linearLayoutHelper,
                                0,
                                homeItem.info.tag,
                                homeItem.info.multimedia, {
                                    ReportUtils.reportTagged(
                                        activity,
                                        "animation_page_v2",
                                        "动画视频_推荐位换一换按钮_点击"
                                    )
                                    // The argument the adapter passes is forwarded unchanged; the
                                    // new media arrive through the recommend observer, which swaps
                                    // them into recommendAdapter.
                                    viewModel.loadRecommend(it)
                                }, { mediaId, order, uri ->
                                    ReportUtils.reportWithParams(
                                        activity,
                                        "animation_page_v2",
                                        "动画视频_推荐位视频封面_点击",
                                        mapOf(
                                            "media_id" to mediaId.toString(),
                                            "order" to order.toString()
                                        )
                                    )
                                    Router.getInstance().route(activity, uri)
                                }
                            )
                            delegateAdapter.addAdapter(recommendAdapter)
                        }
                        1 -> {
                            val entryHelper = GridLayoutHelper(4)
                            entryHelper.setMargin(
                                padding,
                                DeviceUtils.dpToPx(40f, activity),
                                padding,
                                0
                            )
                            entryHelper.setVGap(DeviceUtils.dpToPx(15f, activity))
                            // Spreads four columns of 60dp cells across the short screen side
                            // minus both paddings, over three gaps. If the short side is 1080px,
                            // padding 48px and 60dp is 180px, the gap is (1080 - 96 - 720) / 3 =
                            // 88px.
                            entryHelper.setHGap(
                                (DeviceUtils.getShortSide(activity) - padding - padding - DeviceUtils.dpToPx(
                                    60f,
                                    activity
                                ) * 4) / 3
                            )
                            // Entry rows with fewer than four items stretch to fill the width,
                            // unlike the theme grid below.
                            entryHelper.setAutoExpand(true)
                            val entryAdapter = CartoonEntryAdapter(
                                entryHelper, 1,
                                homeItem.info.items,
                                { id, name, uri, order ->
                                    ReportUtils.reportWithParams(
                                        activity, "animation_page_v2", "动画视频_金刚位_点击",
                                        mapOf(
                                            "tag_id" to id.toString(),
                                            "order" to order.toString()
                                        )
                                    )
                                    Router.getInstance().route(activity, uri)
                                }
                            )
                            delegateAdapter.addAdapter(entryAdapter)
                        }
                        // Goes through addInfoItems, so the section is inserted at position rather
                        // than appended after the sections before it.
                        2 -> addInfoItems(homeItem.info.items)
                        3 -> {
                            val headLayoutHelper = LinearLayoutHelper()
                            headLayoutHelper.setMargin(
                                padding, DeviceUtils.dpToPx(40f, activity),
                                padding, 0
                            )
                            // The numbers 30 here and 31 for the theme adapter are the same ones
                            // given a recycled-view limit in onCreateView.
                            val headAdapter = TagHeadAdapter(headLayoutHelper,
                                30, homeItem.info.tag, { id, title ->
                                    ReportUtils.reportTagged(
                                        activity,
                                        "animation_page_v2",
                                        "动画视频_专辑列表更多按钮_点击"
                                    )
                                    val map = JsonMap()
                                    map.put("tag_id", id)
                                    map.put("title", title)
                                    CartoonThemeActivity.launch(activity!!, map)
                                }
                            )
                            delegateAdapter.addAdapter(headAdapter)

                            val gridHelper = GridLayoutHelper(if (DeviceUtils.isTablet(activity)) 3 else 2)
                            gridHelper.setMargin(padding, DeviceUtils.dpToPx(10f, activity), padding, 0)
                            // Column weights are percentages summing to 100, three columns on
                            // tablets and two otherwise.
                            gridHelper.setWeights(
                                if (DeviceUtils.isTablet(activity)) floatArrayOf(
                                    33.333f,
                                    33.333f,
                                    33.334f
                                ) else floatArrayOf(50.0f, 50.0f)
                            )
                            gridHelper.setVGap(DeviceUtils.dpToPx(15f, activity))
                            gridHelper.setHGap(DeviceUtils.dpToPx(10f, activity))
                            gridHelper.setAutoExpand(false)

                            // A mutable copy of the media list is handed over; the last lambda
                            // runs for cover exposure and the one before it for cover clicks.
                            val themeAdapter = ThemeVideoAdapter(
                                activity!!,
                                gridHelper,
                                31, homeItem.info.tag.tag_id, homeItem.info.multimedia.toMutableList(),
                                { tagId, mediaId, uri ->
                                    ReportUtils.reportWithParams(
                                        activity,
                                        "animation_page_v2",
                                        "动画视频_专辑列表视频封面_点击",
                                        mapOf(
                                            "tag_id" to tagId.toString(),
                                            "media_id" to mediaId.toString()
                                        )
                                    )
                                    Router.getInstance().route(activity, uri)
                                }) { tagId, mediaId ->
                                ReportUtils.reportWithParams(
                                    activity,
                                    "animation_page_v2",
                                    "动画视频_专辑列表视频封面_曝光",
                                    mapOf(
                                        "tag_id" to tagId.toString(),
                                        "media_id" to mediaId.toString()
                                    )
                                )
                            }
                            delegateAdapter.addAdapter(themeAdapter)
                        }
                    }
                }
                // A final page gets a footer and stops further load-more requests.
                if (!ent.more) {
                    val linearLayoutHelper: BaseLayoutHelper = LinearLayoutHelper()
                    linearLayoutHelper.setMargin(
                        padding,
                        padding,
                        padding,
                        0
                    )
                    val noMoreAdapter = NoMoreAdapter(
                        linearLayoutHelper,
                        10
                    )
                    delegateAdapter.addAdapter(noMoreAdapter)
                    // Disabled 500 ms after finishLoadMore above, on a Handler tied to the thread
                    // running this observer; a first-page response enables it again.
                    Handler().postDelayed({ refreshLayout.setEnableLoadMore(false) }, 500)
                }
            }
        })
        viewModel.getHomeError().observe(this, Observer<String?> { error ->
            WavingProcessDialog.dismiss(activity)
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            // With nothing on screen the full-page error view replaces the list, and its reconnect
            // button reloads page 0; with content already shown only a toast appears.
            if (delegateAdapter.itemCount == 0) {
                errorView.setVisibility(View.VISIBLE)
            } else {
                ToastHelper.showShort(error)
            }
            // Every home failure is logged with code 1004 whichever way it is shown.
            ApmLogger.logEvent("看动画_首页加载失败", "1004", error)
        })
        viewModel.getRecommendLiveData().observe(
            this,
            Observer<RespData<RecommendEnt, Void>> { data ->
                if (recommendAdapter != null) {
                    // Replaces the media list of the current recommend section and redraws that
                    // whole adapter.
                    recommendAdapter!!.multiMedias = data.ent.multimedia
                    recommendAdapter!!.notifyDataSetChanged()
                }
            })
        viewModel.getRecommendError().observe(this, RecommendLoadErrorObserver)
        viewModel.getHomeInfoList().observe(
            this,
            Observer<List<HomeInfoItem>> { list ->
                if (infoAdapter == null) {
                    addInfoItems(list)
                } else {
                    if (infoAdapter != null) {
                        infoAdapter!!.infoItems = list
                    }
                    val adapter: RecyclerView.Adapter<*>? = infoAdapter
                    adapter?.notifyDataSetChanged()
                }
            })
        viewModel.getHomeInfoError().observe(this, PlaylistLoadErrorObserver)
        viewModel.loadHomePage(0)
    }

    override fun onCreateView(
        inflator: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only the first call inflates and wires listeners; later calls return the cached root.
        if (rootView == null) {
            val root =
                inflator.inflate(LayoutId.cartoon_home_frag, container, false)
            if (root != null) {
                refreshLayout = root.findViewById(ViewIds.refreshLayout)
                recyclerView = root.findViewById(ViewIds.recycler)
                errorView = root.findViewById(ViewIds.error_view)
                errorView.reconnectClickListener = object :
                    NoDataPlaceView2.OnReconnectClickListener {
                    override fun onReconnectClick() {
                        viewModel.loadHomePage(0)
                    }
                }
                refreshLayout.setRefreshHeader(CartoonRefreshHeader(activity!!))
                refreshLayout.setRefreshFooter(CartoonRefreshFooter(activity!!))
                refreshLayout.setOnRefreshListener(object : OnRefreshListener {
                    override fun onRefresh(refreshlayout: RefreshLayout) {
                        viewModel.loadHomePage(0)
                    }
                })
                refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
                    override fun onLoadMore(refreshlayout: RefreshLayout) {
                        // Reads the last delivered home response; with no response or no entity
                        // the offset is 0, which reloads the first page and rebuilds the list.
                        val data =
                            viewModel.getHomeLiveData().value
                        val ent = data?.ent
                        val offset = (if (data == null || ent == null) 0 else ent.offset)
                        viewModel.loadHomePage(offset)
                    }
                })

                val virtualLayoutManager = VirtualLayoutManager(activity!!)
                recyclerView.setLayoutManager(virtualLayoutManager)
                // A dedicated pool lets the head and theme views numbered 30 and 31 keep up to ten
                // recycled views each.
                val pool = RecyclerView.RecycledViewPool()
                recyclerView.setRecycledViewPool(pool)
                pool.setMaxRecycledViews(30, 10)
                pool.setMaxRecycledViews(31, 10)
                // The DelegateAdapter is created here, so the observers in onCreate must not run
                // before onCreateView.
                delegateAdapter = DelegateAdapter(virtualLayoutManager)
                recyclerView.setAdapter(delegateAdapter)
            }
            rootView = root
        }
        // Detach the cached root view from its previous parent before reuse
        if (rootView != null) {
            val parent = rootView!!.parent as? ViewGroup
            parent?.removeView(rootView)
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun loadData() {}
    /**
     * Visible calls report entry and start the stay timer; hidden calls report the seconds since
     * then.
     */
    override fun loadIfVisible(visibre: Boolean, force: Boolean) {
        super.loadIfVisible(visibre, force)
        if (visibre) {
            ReportUtils.reportTagged(
                activity, "animation_page_v2",
                "进入动画视频页面"
            )
            enterTime = System.currentTimeMillis()
            if (firstShown) {
                // Reload the info list on every show after the first one
                viewModel.loadHomeInfo()
            }
            firstShown = true
        } else {
            // Seconds are truncated: entering at 10,000 ms and leaving at 75,500 ms reports 65. A
            // hide without a prior show leaves enterTime at 0, so the full current time would be
            // reported.
            ReportUtils.reportWithParams(
                activity,
                "animation_page_v2",
                "动画视频页面停留时长",
                mapOf("stay" to ((System.currentTimeMillis() - enterTime) / 1000).toString())
            )
            enterTime = 0L
        }
    }

    /**
     * This builds the recent-play section with left and top padding only, then inserts it at the
     * index recorded from the last first-page response. infoAdapter points at the most recently
     * added section until a first-page response clears the list.
     */
    fun addInfoItems(infoItems: List<HomeInfoItem>) {
        // Top margin of 40dp and no right margin, so the section can run to the right edge.
        val linerHelper = LinearLayoutHelper()
        linerHelper.setMargin(
            padding,
            DeviceUtils.dpToPx(40f, activity), 0, 0
        )
        // Passes the number 2 and the padding to the adapter; the first lambda opens the
        // recent-play list screen with an empty map, the second routes a cover click by its uri.
        infoAdapter = RecentSectionAdapter(linerHelper, 2, padding, infoItems, {
            ReportUtils.reportTagged(
                activity,
                "animation_page_v2",
                "动画视频_最近播放更多按钮_点击"
            )
            CartoonRecentActivity.launch(activity!!, JsonMap())
        }) { tagId, mediaId, uri ->
            ReportUtils.reportWithParams(
                activity,
                "animation_page_v2",
                "动画视频_最近播放视频封面_点击",
                mapOf(
                    "tag_id" to tagId.toString(),
                    "media_id" to mediaId.toString()
                )
            )
            Router.getInstance().route(activity, uri)
        }
        delegateAdapter.addAdapter(position, infoAdapter)
    }

    /**
     * Singleton observers holding no fragment reference; recommend and recent-list failures are
     * only logged with code 1004, with nothing shown to the user.
     */
    private object RecommendLoadErrorObserver : Observer<String> {
        override fun onChanged(t: String) {
            ApmLogger.logEvent("看动画_首页推荐加载失败", "1004", t)
        }
    }

    private object PlaylistLoadErrorObserver : Observer<String> {
        override fun onChanged(t: String) {
            ApmLogger.logEvent("看动画_首页清单加载失败", "1004", t)
        }
    }
}
