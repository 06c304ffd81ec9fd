/*
 * Lists all course groups in a pull-to-refresh list. initViews configures MfwRecyclerView and its
 * adapter, observes productLiveData, then requests a load; onResume requests another, so
 * refreshProducts runs at the end of initViews and on every resume. Each emitted group becomes a
 * CourseSelection whose entry collects its courses' images, wrapped by ItemFactory with
 * ProductItemView as the row view. A tapped URL is opened through Router, with WebViewActivity as
 * the fallback, and a click event is reported.
 */
package com.alvevel.phonics.course.view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.adverts.AdvertListRequest
import app.links.UrlProvider
import app.stats.EventReporter
import app.core.lib.base.util.dp2px
import app.resources.util.setPaddingBottom
import lib.common.core.base.util.stringOrDefault
import app.router2.Router
import cn.cydevex.webview.WebViewActivity
import com.alvevel.phonics.base.view.BaseActivity
import com.alvevel.phonics.base.view.WaitingDialogHost
import com.alvevel.phonics.base.view.recyclerview.MfwRecyclerView
import com.alvevel.phonics.base.view.recyclerview.MultiTypeAdapter
import com.alvevel.phonics.base.view.recyclerview.OnItemClickListener
import com.alvevel.phonics.course.CourseLayouts
import com.alvevel.phonics.course.CourseSelection
import com.alvevel.phonics.course.CourseViewIds
import com.alvevel.phonics.course.model.ProductListViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewitem.factory.ItemFactory

class ProductListActivity : BaseActivity() {
    val productListViewModel: ProductListViewModel by viewModel()

    /**
     * Assigned in initViews before the observer is registered, so every emission finds it set.
     */
    private lateinit var fastRecyclerViewAdapter: MultiTypeAdapter

    override fun getLayoutResId(): Int {
        return CourseLayouts.act_product_list
    }

    override fun registerListeners() {

    }

    override fun getViews() {

    }

    override fun initViews() {
        // The waiting dialog stays up until the first emission calls dismissLoading.
        showWaitingDialog(false, true)
        (getChildView(CourseViewIds.recyclerView) as MfwRecyclerView).let {
            it.setOnMfwRecyclerViewPullListener(object : MfwRecyclerView.PullListener {
                override fun onRefresh() {
                }

                // Reloading starts when the pull is released, not when the refresh begins.
                override fun onRelease() {
                    productListViewModel.refreshProducts()
                }
            })
            it.onErrorViewClickListener = View.OnClickListener {
                productListViewModel.refreshProducts()
            }
            it.getmRecyclerView()?.setPaddingBottom(dp2px(20))
            // Load-more is off because refreshProducts delivers the whole list at once.
            it.setLoadMoreAble(false)
            it.setLayoutManager(LinearLayoutManager(this))

            fastRecyclerViewAdapter = MultiTypeAdapter(this) // 装载课程列表的adapter
            it.bindAdapter(fastRecyclerViewAdapter, true)
            // The data arrives as Any. Items that are not a UrlProvider skip navigation but still
            // report the event.
            fastRecyclerViewAdapter.setClickListener(object : OnItemClickListener<Any> {
                override fun onItemClick(v: View, data: Any?) {
                    if (data is UrlProvider) {
                        // When Router.open returns false, the same URL is opened in a web view
                        // instead.
                        if (!Router.getInstance().open(this@ProductListActivity, data.getUrl())) {
                            WebViewActivity.startWithUrl(this@ProductListActivity, data.getUrl())
                        }
                    }
                    // Null is reported when the data is not a CourseSelection or its title is
                    // null.
                    EventReporter.reportActivityEvent(this@ProductListActivity, (data as? CourseSelection)?.title?.stringOrDefault("点击课程"))
                }

            })
        }
        productListViewModel.productLiveData.observe(this) { data ->
            (getChildView(CourseViewIds.recyclerView) as MfwRecyclerView).resetRefreshState()
            dismissLoading()
            // A null or empty result clears all rows; the list's visibility is not changed on this
            // path.
            if (data.isNullOrEmpty()) {
                fastRecyclerViewAdapter.clear()
            } else {
                (getChildView(CourseViewIds.recyclerView) as MfwRecyclerView).visibility = View.VISIBLE
                // Each group maps to one row: its title comes from groupname, and its entry is an
                // AdvertListRequest holding toImage of each course in order. A null courselist
                // gives an empty entry.
                fastRecyclerViewAdapter.setItems(data.map {
                    ItemFactory.create(CourseSelection().also { course ->
                        course.title = it.groupname
                        course.entry = AdvertListRequest().also { request ->
                            it.courselist?.forEach {
                                request.items.add(it.toImage()!!)
                            }
                        }
                    }, ProductItemView::class.java)
                })
            }
        }
        productListViewModel.refreshProducts()

    }

    override fun initData(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        productListViewModel.refreshProducts()
    }

    override fun getPageTitle(): String? {
        return "All_Courses"
    }

    /**
     * Lookup cache with the same rules as the row view's: created lazily, and missing ids are not
     * stored.
     */
    private var viewCache4: HashMap<Int, View>? = null

    fun getChildView(id: Int): View? {
        if (viewCache4 == null) {
            viewCache4 = HashMap()
        }
        var view = viewCache4!![id]
        if (view == null) {
            view = this.findViewById(id) ?: return null
            viewCache4!![id] = view
        }
        return view
    }
}
