/*
 * Shows the list of users who redeemed one commodity. start() passes the commodity id as an intent
 * extra, and openBoughtList() opens the same list through a router path instead. initData() reads
 * the id back and rejects 0. initViews() builds a SellCommodityList query for that id, binds it to
 * a CommodityBuyAdapter and starts it in the QueryListView. initViews therefore depends on the id
 * from initData and the view from getViews.
 */
package com.alvevel.commodity.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.analytics.ReportUtils
import app.core.res.R
import app.router2.Router
import app.growth.commodity.SellCommodityList
import cn.cydevex.ui.widget.queryview.QueryListView
import com.alvevel.business.app.BaseActivity
import app.util.ContextUtils

class CommodityBuyListActivity : BaseActivity() {
    companion object {
        private val commodityIdExtraKey: String = "commodity_id"

        /**
         * 跳转到兑换人列表
         */
        fun openBoughtList(context: Context, commodityId: Long) {
            // If the context does not resolve to an activity, nothing is opened; for id 42 the
            // route is "/commodity/bought/list/42".
            val activity = ContextUtils.getActivity(context) ?:return
            Router.getInstance().open(activity, String.format("/commodity/bought/list/%d", commodityId))
        }

        fun start(context: Context, commodityId: Long) {
            val starter = Intent(context, CommodityBuyListActivity::class.java)
            starter.putExtra(commodityIdExtraKey, commodityId)
            context.startActivity(starter)
        }
    }

    private lateinit var qvBuyList: QueryListView
    private lateinit var mCommodityBuyList: SellCommodityList
    private lateinit var mCommodityBuyAdapter: CommodityBuyAdapter
    private var commodityId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ReportUtils.reportTagged(this, "My_Collection", "查看兑换人列表进入")
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_commodity_buy_list
    }

    override fun getViews() {
        qvBuyList = findViewById(R.id.qvBuyList)
    }

    override fun initData(): Boolean {
        // 0 is also the default when the extra is missing, so an absent id and an id of 0 are
        // treated the same.
        commodityId = intent.getLongExtra(commodityIdExtraKey, 0L)
        // false means there is no usable id.
        return commodityId != 0L
    }

    override fun initViews() {
        // The same list object goes to both the adapter and the query view, so query results reach
        // the adapter's rows.
        mCommodityBuyList = SellCommodityList(commodityId)
        mCommodityBuyAdapter = CommodityBuyAdapter(this, mCommodityBuyList)
        mCommodityBuyAdapter.setLabels("My_Collection", "查看兑换的人点击")
        qvBuyList.startQuery(mCommodityBuyList, mCommodityBuyAdapter)
        qvBuyList.scrollToTop()
    }

    override fun registerListeners() {
    }
}
