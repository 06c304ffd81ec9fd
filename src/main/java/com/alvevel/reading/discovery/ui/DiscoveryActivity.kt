/*
 * Hosts the discover list. It creates a DiscoverListRequest as the data source and a
 * DiscoverAdapter over it, then starts the query on the QueryListView. In landscape it pads the
 * root so the content width matches the short side. The padding is recomputed on configuration
 * changes, and the list is rebound on every resume so badges track the notify store.
 */
package com.alvevel.reading.discovery.ui

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import cn.cydevex.ui.widget.queryview.QueryListView
import com.alvevel.business.app.BaseActivity
import com.alvevel.business.util.notify.FunctionNotifyManager
import com.alvevel.reading.discover.DiscoverListRequest
import com.alvevel.reading.discover.DiscoverNotifyStore
import app.util.DeviceUtils

/**
 * 发现页面
 */
class DiscoveryActivity : BaseActivity() {

    /**
     * 发现列表
     */
    private var queryListView: QueryListView? = null

    /**
     * 发现列表适配器
     */
    private var discoverAdapter: DiscoverAdapter? = null

    /**
     * 发现列表数据源
     */
    private var discoverListener: DiscoverListRequest? = null

    /**
     * 发现列表管理器
     */
    private var discoverManager: DiscoverNotifyStore? = null

    /**
     * Starts this screen from the given activity with an explicit intent and no extras.
     */
    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, DiscoveryActivity::class.java)
            activity.startActivity(intent)
        }
    }


    /**
     * In landscape, the side padding centres a column as wide as the short side. For example, 2400
     * by 1080 gives (2400-1080)/2 = 660 on each side. Portrait removes the padding.
     */
    private fun updateContentPadding() {
        // Returns early when the root view is not available yet.
        if (mRootView == null) return

        if (DeviceUtils.isPortrait(this@DiscoveryActivity)) {
            mRootView.setPadding(0, 0, 0, 0)
        } else {
            val shortSide = DeviceUtils.getShortSide(this@DiscoveryActivity)
            val contentPadding: Int =
                (DeviceUtils.getLandscapeSide(this@DiscoveryActivity) - shortSide) / 2
            mRootView.setPadding(contentPadding, 0, contentPadding, 0)
        }
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_discover
    }

    override fun getViews() {
        queryListView = findViewById(R.id.qvDiscover)
    }


    override fun initViews() {
        discoverListener = DiscoverListRequest()
        // The adapter takes discoverManager as it is at this moment. That field is set only in
        // initData, so the adapter gets null if initData has not run yet.
        discoverAdapter = DiscoverAdapter(this, discoverManager, discoverListener)
        discoverAdapter?.setLabels("Discover_Page", "页面广告点击")
        queryListView?.startQuery(discoverListener, discoverAdapter)

        // Adds 8dp above and 4dp below the list items. Turning clipToPadding off lets the rows
        // scroll through that padding.
        queryListView?.refreshableView?.setPadding(
            0, DeviceUtils.dpToPx(8f, this@DiscoveryActivity),
            0, DeviceUtils.dpToPx(4f, this@DiscoveryActivity)
        )
        queryListView?.refreshableView?.clipToPadding = false
        queryListView?.scrollToTop()

        // Applies the padding for the orientation at start. onConfigurationChanged repeats this
        // later.
        updateContentPadding()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateContentPadding()
    }

    override fun registerListeners() {
    }

    override fun initData(): Boolean {
        // The same store instance from getInstance is what the adapter uses to mark and check
        // items.
        discoverManager = DiscoverNotifyStore.getInstance()
        return true
    }

    override fun onResume() {
        super.onResume()
        // Marks the discover feature as updated each time the screen resumes.
        FunctionNotifyManager.getInstance().markUpdated("discover")
        if (discoverAdapter != null) {
            // Rebinds visible rows so taps recorded in the store, for example before opening a
            // route, update the badges on return.
            discoverAdapter?.notifyDataSetChanged()
        }
    }

}
