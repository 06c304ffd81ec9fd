/*
 * Shows a refreshable list of purchase records for one commodity, whose id arrives as a Long
 * intent extra. Its overrides are hooks for the base activity: initData reads and checks the id,
 * getViews binds the list view, and initViews builds the data set and adapter that the list view
 * loads.
 */
package com.alvevel.reading.achievement.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.cydevex.ui.widget.queryview.QueryListView
import cn.obvalia.talk.ui.base.ActivityUtils
import com.alvevel.reading.R
import com.alvevel.reading.achievement.model.CommodityPieceSet
import com.alvevel.reading.util.ContextUtils
import com.obvalia.analytics.AnalyticsUtils
import com.obvalia.route.EventRecorder

class CommodityBuyListActivity : ActivityUtils() {

    private lateinit var qvBuyList: QueryListView
    private var commodityId = 0L
    private lateinit var mCommodityBuyList: CommodityPieceSet
    private lateinit var mCommodityBuyAdapter: CommodityBuyAdapter

    companion object {

        private val commodityIdKey = "commodity_id"

        /**
         * Opens the list through the router by path rather than by explicit intent, and does
         * nothing if the context yields no activity.
         */
        fun navigateToBoughtList(context: Context, commodityId: Long) {
            val activity = ContextUtils.getActivity(context) ?: return
            EventRecorder.getInstance().route(activity, String.format("/commodity/bought/list/%d", commodityId))
        }

        fun launch(context: Context, commodityId: Long) {
            val intent = Intent(context, CommodityBuyListActivity::class.java)
            // Uses the same key that initData reads back.
            intent.putExtra(commodityIdKey, commodityId)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_commodity_buy_list
    }

    override fun initData(): Boolean {
        commodityId = intent.getLongExtra(commodityIdKey, 0)
        // A missing extra reads as 0, so both a missing id and an id of 0 give false here.
        return commodityId != 0L
    }

    override fun getViews() {
        qvBuyList = findViewById<QueryListView>(R.id.qvBuyList)
    }

    override fun initViews() {
        mCommodityBuyList = CommodityPieceSet(commodityId)
        // The adapter and the list view share this one data set.
        mCommodityBuyAdapter = CommodityBuyAdapter(this, mCommodityBuyList)
        mCommodityBuyAdapter.setClickEvent("My_Collection", "查看兑换的人点击")
        qvBuyList.setLoaderAdapter(mCommodityBuyList, mCommodityBuyAdapter)
        // Called after setLoaderAdapter so the first load has a data set and adapter to fill.
        qvBuyList.refresh()
    }

    override fun registerListeners() {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logs an analytics event after super.onCreate, each time the activity is created.
        AnalyticsUtils.onEvent(this, "My_Collection", "查看兑换人列表进入")
    }
}
