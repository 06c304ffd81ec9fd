/*
 * Shows the recently played list in a pull-to-refresh, load-more list built from one vlayout
 * DelegateAdapter that chains sub-adapters. initData registers observers on the activity-scoped
 * view model and requests the first page with all-zero arguments. Refresh and reconnect repeat
 * that request, while load more sends the current item count and the offsets from the last
 * response. The observer treats preOffset 0 as a reset that rebuilds the chain, and otherwise
 * appends to the existing RecentAdapter. delegateAdapter is created in initViews and is used by
 * both observers, so responses must arrive only after initViews has run. onResume and onPause
 * together report how long the page stayed visible.
 */
package com.alvevel.cartoon.video.ui

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alvevel.business.app.AppInstance
import com.alvevel.business.app.BaseActivity
import com.alvevel.business.widget.CornerImageView
import com.alvevel.business.widget.NoDataPlaceView2
import com.alvevel.cartoon.base.model.RespData
import com.alvevel.cartoon.video.model.RecentEnt
import com.alvevel.cartoon.video.model.RecentItem
import com.alvevel.cartoon.video.widgets.CartoonRefreshFooter
import com.alvevel.cartoon.video.widgets.CartoonRefreshHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import app.cartoon.home.adapter.NoMoreAdapter
import app.cartoon.video.home.CartoonHomeViewModel as VideoModel
import app.common.R
import apm.log.ApmLogger
import analytics.report.JsonMap
import app.router2.Router
import app.analytics.ReportUtils
import app.util.DeviceUtils
import com.obvalia.utils.DisplayUtils
import com.obvalia.utils.toast.ToastManager

class CartoonRecentActivity : BaseActivity() {

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var delegateAdapter: DelegateAdapter
    /**
     * Recreated on every first-page response; load more appends to its items, so onLoadMore checks
     * that it is initialized first.
     */
    private lateinit var recentAdapter: RecentAdapter
    private lateinit var noDataView: View
    private lateinit var errorView: NoDataPlaceView2
    /**
     * Pixel value of 20dp, set in initData and used for the list margins and row dividers.
     */
    private var itemSpacing = 0
    private lateinit var viewModel: VideoModel
    /**
     * Milliseconds set in onResume; onPause subtracts it to get the stay time.
     */
    private var lastResumeTime: Long = 0

    override fun getLayoutResId(): Int = R.layout.cartoon_recent_act

    override fun getViews() {
        refreshLayout = findViewById(R.id.refreshLayout)
        recyclerView = findViewById(R.id.recycler)
        noDataView = findViewById(R.id.no_data)
        errorView = findViewById(R.id.error_view)
        // Retry from the error view sends the same first-page request as pull to refresh.
        errorView.reconnectClickListener = object : NoDataPlaceView2.OnReconnectClickListener {
            override fun onReconnectClick() {
                viewModel.loadRecentHistory(0, 0, 0)
            }
        }
    }

    override fun initData(): Boolean {
        itemSpacing = DeviceUtils.dpToPx(20f,this)
        // The view model is scoped to this activity, so the observers below are tied to its
        // lifecycle.
        viewModel = ViewModelProviders.of(this).get(VideoModel::class.java).apply {
            getRecentLiveData().observe(this@CartoonRecentActivity, object : Observer<RespData<RecentEnt, Void>> {
                override fun onChanged(t: RespData<RecentEnt, Void>) {
                    errorView.visibility = View.GONE
                    // Both spinners are stopped on every response, because the same LiveData
                    // answers both refresh and load more.
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    // A response without ent only stops the spinners and leaves the list
                    // unchanged.
                    val ent = t.ent ?: return
                    // preOffset 0 marks a first page: the whole chain is cleared, including any
                    // earlier no-more footer, and then rebuilt.
                    if (ent.preOffset == 0) {
                        // 刷新数据
                        delegateAdapter.clear()
                        noDataView.visibility = View.GONE
                        // Turned back on because an earlier last page switches load more off.
                        refreshLayout.setEnableLoadMore(true)

                        //添加最近播放
                        val layoutHelper = LinearLayoutHelper()
                        // Left, top and right margins get itemSpacing and the bottom gets 0; rows
                        // are separated by the same spacing, so 20dp gaps all round.
                        layoutHelper.setMargin(itemSpacing, itemSpacing, itemSpacing, 0)
                        layoutHelper.setDividerHeight(itemSpacing)
                        // viewType 0 is the type capped in the recycled view pool in initViews;
                        // the click lambda reports the tap and then routes to the item's page.
                        recentAdapter = RecentAdapter(layoutHelper, 0, ent.items.toMutableList()) { tagId, mediaId, route ->
                            ReportUtils.reportWithParams(this@CartoonRecentActivity,
                                "recent_play_page","最近播放详情_视频封面_点击",
                                mapOf("tag_id" to tagId.toString(),"media_id" to mediaId.toString())
                            )
                            Router.getInstance().open(this@CartoonRecentActivity,route)
                        }
                        delegateAdapter.addAdapter(recentAdapter)
                    } else {
                        //加载更多
                        recentAdapter.items.addAll(ent.items)
                        recentAdapter.notifyDataSetChanged()
                    }

                    // On the last page, an empty list shows the placeholder, and otherwise a
                    // no-more footer is chained after the rows.
                    if (!ent.more) {
                        //无更多数据了
                        if (recentAdapter.items.size == 0) {
                            noDataView.visibility = View.VISIBLE
                        } else {
                            val layoutHelper = LinearLayoutHelper()
                            layoutHelper.setMargin(itemSpacing, itemSpacing, itemSpacing, 0)
                            val noMoreAdapter = NoMoreAdapter(layoutHelper, 10)
                            delegateAdapter.addAdapter(noMoreAdapter)
                            // Load more is switched off 500 ms later, after finishLoadMore above
                            // has already been called.
                            Handler().postDelayed(object : Runnable {
                                override fun run() {
                                    refreshLayout.setEnableLoadMore(false)
                                }
                            }, 500)
                        }
                    }
                }
            })
            getRecentError().observe(this@CartoonRecentActivity, object : Observer<String> {
                override fun onChanged(t: String) {
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    // With nothing shown, the full error view with retry appears; when rows are
                    // already visible, only a toast is shown and the list stays.
                    if (delegateAdapter.itemCount == 0) {
                        errorView.visibility = View.VISIBLE
                    }else{
                        ToastManager.show(t)
                    }
                    // Every load failure is logged with the error text, whether it came from a
                    // refresh or from load more.
                    ApmLogger.logEvent("看动画_清单加载失败","1004",t)
                }
            })
        }
        viewModel.loadRecentHistory(0, 0, 0)
        return true
    }

    override fun initViews() {
        refreshLayout.setRefreshHeader(CartoonRefreshHeader(this))
        refreshLayout.setRefreshFooter(CartoonRefreshFooter(this))
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                viewModel.loadRecentHistory(0, 0, 0)
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // Before any first page has arrived, there is nothing to page from, so the spinner
                // is stopped and no request is sent.
                if (!::recentAdapter.isInitialized) {
                    refreshlayout.finishLoadMore()
                    return
                }
                // Sends the count of rows already shown plus both offsets from the latest
                // response, each defaulting to 0. For example, after 20 rows with offsets 40 and
                // 7, the call is loadRecentHistory(20, 40, 7).
                viewModel.loadRecentHistory(
                    recentAdapter.items.size,
                    viewModel.getRecentLiveData().value?.ent?.offset1 ?: 0,
                    viewModel.getRecentLiveData().value?.ent?.offset2 ?: 0)
            }
        })

        val layoutManager = VirtualLayoutManager(this)
        recyclerView.setLayoutManager(layoutManager)
        val viewPool = RecyclerView.RecycledViewPool()
        recyclerView.setRecycledViewPool(viewPool)
        // Up to 10 detached views of type 0, the recent rows, are kept for reuse.
        viewPool.setMaxRecycledViews(0, 10)
        // The DelegateAdapter must wrap the same VirtualLayoutManager so that each sub-adapter's
        // LayoutHelper takes effect.
        delegateAdapter = DelegateAdapter(layoutManager)
        recyclerView.setAdapter(delegateAdapter)
    }

    override fun registerListeners() {
    }

    override fun onPause() {
        super.onPause()
        // Stay time is whole seconds since the last onResume, truncated by integer division, so
        // 65,400 ms is reported as 65.
        ReportUtils.reportWithParams(this,
            "recent_play_page","最近播放详情页面\"停留时长",
            mapOf("stay" to ((System.currentTimeMillis() - lastResumeTime)/1000).toString()))
    }

    override fun onResume() {
        super.onResume()
        lastResumeTime = System.currentTimeMillis()
        ReportUtils.reportTagged(this,"recent_play_page","进入最近播放详情页面")
    }

    /**
     * 最近播放列表
     */
    class RecentAdapter(private val layoutHelper: LayoutHelper,private val viewType: Int,
                        val items: MutableList<RecentItem>,
                        val onClick: (Long,Long,String)->Unit): DelegateAdapter.Adapter<RecentAdapter.RecentViewHolder>() {

        override fun onCreateLayoutHelper(): LayoutHelper = layoutHelper
        private var cornerRadius = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentViewHolder {
            // The 12dp radius is worked out whenever a holder is created and is then reused when
            // binding rows.
            cornerRadius = DisplayUtils.dpToPx(12f, parent.context)
            val view = LayoutInflater.from(parent.context).inflate(R.layout.cartoon_recent_item, parent, false)
            return RecentViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecentViewHolder, position: Int) {
            val item = items[position]
            holder.cover.setCorners(cornerRadius,cornerRadius,cornerRadius,cornerRadius)
            AppInstance.getAppComponent().getImageLoader().loadImage(item.multimedia.cover,holder.cover, R.drawable.cartoon_default)
            holder.titleView.text = item.multimedia.title
            holder.dataView.text = item.last_time_str
            // The listener captures this bind's item, so it is replaced each time the holder is
            // rebound to another row.
            holder.itemView.setOnClickListener { onClick.invoke(item.tag.tag_id,item.multimedia.multimedia_id,item.multimedia.route) }

            //曝光
            holder.itemView.apply {
                // Exposure is reported on every bind, including rebinds after scrolling back or
                // after notifyDataSetChanged.
                ReportUtils.reportWithParams(context,
                    "recent_play_page","最近播放详情_视频封面_曝光",
                    mapOf("tag_id" to item.tag.tag_id.toString(),"media_id" to item.multimedia.multimedia_id.toString()))
            }
        }

        override fun getItemCount(): Int = items.size

        /**
         * Every row returns the type given in the constructor, which the activity sets to 0.
         */
        override fun getItemViewType(position: Int): Int = viewType

        class RecentViewHolder(root: View) : RecyclerView.ViewHolder(root) {
            val cover: CornerImageView = root.findViewById(R.id.iv_icon)
            val titleView: TextView = root.findViewById(R.id.tv_title)
            /**
             * itemView is the same view as root, so all three lookups search one row layout.
             */
            val dataView: TextView = itemView.findViewById(R.id.tv_data)
        }
    }

    companion object {
        @JvmStatic
        fun launch(activity: Activity, param: JsonMap) {
            activity.apply {
                val intent = Intent(this,CartoonRecentActivity::class.java)
                startActivity(intent)
            }
        }
    }

}
