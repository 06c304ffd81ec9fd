/*
 * Shows the course units in an MfwRecyclerView and routes taps on title and course rows. A banner
 * row at position 0 is fed by statusLiveData. initViews registers with EventBus and wires
 * pull-to-refresh and error retry to refresh(). It then creates the MultiTypeAdapter and observes
 * the view model's unit list, progress and match LiveData, and observeCourses adds the banner
 * observer last. Tapping a locked course stores it in courseItem and opens the parent control
 * screen. A matching FromPageEvent then shows the unlock alert, whose confirm button loads courses
 * for the stored course id. Views come from a per-fragment id cache that is emptied when the view
 * is destroyed.
 */
package com.alvevel.phonics.course.view

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adverts.AdvertListRequest
import app.advert.TitleModel
import app.resources.util.dpToPx
import app.resources.util.setPaddingBottom
import app.resources.util.showToast
import lib.common.core.base.util.stringOrDefault
import app.stats.reportActivityEvent
import com.alvevel.phonics.base.view.BaseFragment
import com.alvevel.phonics.base.view.parentcontrol.view.FromPageEvent
import com.alvevel.phonics.base.view.parentcontrol.view.ParentControlActivity
import com.alvevel.phonics.base.view.recyclerview.MfwRecyclerView
import com.alvevel.phonics.base.view.recyclerview.MultiTypeAdapter
import com.alvevel.phonics.base.view.recyclerview.OnItemClickListener
import com.alvevel.phonics.base.view.recyclerview.ViewItem
import com.alvevel.phonics.course.CourseLayouts
import com.alvevel.phonics.course.CourseViewIds
import com.alvevel.phonics.course.StringResourceIds
import com.alvevel.phonics.course.gsonparsemodel.CourseItemModel
import com.alvevel.phonics.course.gsonparsemodel.CourseState
import com.alvevel.phonics.course.gsonparsemodel.ParsedCourseItem
import com.alvevel.phonics.course.routeTo
import com.alvevel.phonics.course.model.CourseProfileViewModel as CourseViewModel
import de.greenrobot.event.EventBus
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.qualifier.named
import viewitem.factory.ItemFactory

open class CourseFragment : BaseFragment() {
    /**
     * Keyed by view id and filled by getCachedView. releaseViews empties it so views from a
     * destroyed hierarchy are not handed out after the view is recreated.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Assigned in initViews before any observer that uses it is registered, so nothing may touch
     * it before initViews runs.
     */
    lateinit var fastRecyclerViewAdapter: MultiTypeAdapter
    open val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(activity)
    override fun getLayoutId(): Int = CourseLayouts.phonice_course_fragment
    /**
     * Set to false when a locked course is tapped, just before the parent control screen opens.
     */
    var autoOpen = true
    /**
     * Resolved from the host activity under the "COURSE_MODULE_HOME" qualifier, so fragments of
     * the same activity asking with that qualifier share one instance.
     */
    open val courseViewModel: CourseViewModel by sharedViewModel(named("COURSE_MODULE_HOME"))

    open val courseItemsLiveData: LiveData<List<ParsedCourseItem>>
        get() = courseViewModel.unitListLiveData

    var itemClickListener: OnItemClickListener<Any>? = null

    open val itemViewClass: Class<out CourseBannerView>
        get() = CourseBannerView::class.java

    /**
     * Nullable so an override can return null and skip the banner observer entirely.
     */
    open val statusLiveData: LiveData<AdvertListRequest>?
        get() = courseViewModel.firstAdLiveData

    val recyclerView: MfwRecyclerView
        get() = getCachedView(CourseViewIds.recyclerView) as MfwRecyclerView

    open fun observeCourses() {
        // Reading the delegated property resolves the shared view model before the LiveData
        // getters use it.
        courseViewModel
        statusLiveData?.observe(
            this,
            Observer {
                // A null or empty advert list removes any row of itemViewClass; otherwise the
                // banner is placed at adapter position 0.
                if (it == null || it.items.isNullOrEmpty()) {
                    fastRecyclerViewAdapter.removeItemOfClass(itemViewClass)
                } else {
                    fastRecyclerViewAdapter.setItemAt(0, it, itemViewClass)
                }
            })
    }

    open fun initExtra() {
    }

    open fun refresh() {
        // Reached from onResume, from pull release, from the error-view retry and when
        // courseMatchLiveData emits true.
        courseViewModel.handleAdPlay(18)
    }

    /**
     * The base version reports only normalEvent; practiseEvent has no effect unless an override
     * uses it.
     */
    open fun trackEvent(practiseEvent: String, normalEvent: String) {
        reportActivityEvent(normalEvent)
    }

    open fun trackPurchased(model: CourseItemModel) {
        reportActivityEvent(model.desc.stringOrDefault("已购课程"))
    }

    open fun showUnlockAlert() {
        // The alert is added to the fragment's root RelativeLayout. On confirm it uses the
        // courseItem saved by the locked-course tap, so with no saved item or id nothing loads,
        // but the unlock event is still reported.
        UnlockAlert.show(activity!!, View.OnClickListener {
            courseItem?.courseid?.run {
                // Each confirm attaches a new observer to the LiveData returned by the call, and a
                // non-null result shows the success toast.
                courseViewModel.loadCoursesByGroup(toLong()).observe(this@CourseFragment, Observer {
                    if (it != null) {
                        activity?.showToast("解锁成功")
                    }
                })
            }
            trackEvent("练习课解锁成功", "课程解锁成功")
        }, getCachedView(CourseViewIds.root) as RelativeLayout)
    }

    open fun openParentControl() {
        // 弹出家长控制
        val context: Context = activity!!
        // onEventMainThread matches FromPageEvent against this same fromPage value, so an override
        // of fromPage changes both the extra and the match.
        val pair = "fromPage" to fromPage
        val intent = Intent(context, ParentControlActivity::class.java)
        intent.putExtra(pair.first, pair.second)
        context.startActivity(intent)
    }

    open val fromPage: String
        get() = "CourseFragment"

    override fun getPageTitle(): String? {
        return "Purchased_Courses"
    }

    override fun onDestroy() {
        // Registration happens in initViews, which can run again when the view is recreated, hence
        // the isRegistered guard there.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * EventBus calls this on the main thread for posted events. Only a FromPageEvent whose
     * fromPage equals this fragment's opens the alert; TextUtils.equals also treats two nulls as
     * equal.
     */
    open fun onEventMainThread(param: Any?) {
        if (param is FromPageEvent && TextUtils.equals(param.fromPage, fromPage)) {
            showUnlockAlert()
        }
    }

    override fun onResume() {
        // Reloads on every resume, including the return from the parent control screen.
        super.onResume()
        refresh()
    }

    override fun initViews(view: View) {
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initWaitingDialog()
        recyclerView.setLoadMoreAble(false)
        recyclerView.setOnMfwRecyclerViewPullListener(object :
            MfwRecyclerView.PullListener {
            // Only the release gesture reloads; onRefresh does nothing.
            override fun onRelease() {
                refresh()
            }

            override fun onRefresh() {
            }
        })
        recyclerView.setLayoutManager(layoutManager)
        // The retry hides the error view before reloading.
        recyclerView.onErrorViewClickListener = View.OnClickListener {
            recyclerView.errView?.visibility = View.GONE
            refresh()
        }

        fastRecyclerViewAdapter = MultiTypeAdapter(context!!)
        recyclerView.getmRecyclerView()?.setPaddingBottom(dpToPx(20))
        recyclerView.setAdapter(fastRecyclerViewAdapter)
        fastRecyclerViewAdapter.setClickListener(object : OnItemClickListener<Any> {
            override fun onItemClick(v: View, data: Any?) {
                // The external itemClickListener sees every click before the built-in routing
                // below.
                itemClickListener?.onItemClick(v, data)
                when (data) {

                    is TitleModel -> {
                        routeTo(data)
                    }
                    is CourseItemModel -> {
                        // Locked rows save the item, clear autoOpen and open parent control, doing
                        // nothing if courseid is null. Not-yet-open rows show a toast, and any
                        // other status goes to onCourseItemClick.
                        when (data.status) {
                            CourseState.COURSE_LOCKED.state -> {
                                data.courseid?.let {
                                    val courseId = it.toLong()
                                    trackEvent("练习课解锁点击", "课程解锁")
                                    courseItem = data
                                    autoOpen = false
                                    openParentControl()
                                }
                            }
                            CourseState.COURSE_NOT_OPEN.state -> {
                                activity?.showToast(getString(StringResourceIds.course_preparing))
                            }
                            else -> {
                                onCourseItemClick(v, data)
                            }
                        }
                    }
                    else -> {
                        routeTo(data)
                    }
                }
            }
        })
        courseItemsLiveData.observe(
            this@CourseFragment,
            Observer { list ->
                // the purchase hint is shown only while there are no courses
                getCachedView(CourseViewIds.buyHint)!!.visibility =
                    if (list.isNullOrEmpty()) View.VISIBLE else View.GONE
                // Every emission, empty or not, dismisses the waiting dialog and ends the
                // pull-to-refresh state.
                dismissDialog()
                recyclerView.resetRefreshState()
                if (!list.isNullOrEmpty()) {
                    val itemList = arrayListOf<ViewItem>()
                    // Example: a named unit with three items followed by an unnamed unit with one
                    // item gives a title row, three course rows and one course row, five ViewItems
                    // in order. onItemsBuilt may edit that list before the adapter gets it.
                    for (i in list.indices) {
                        val item = list[i]
                        buildItemViews(item, itemList, i)
                    }
                    onItemsBuilt(itemList)
                    fastRecyclerViewAdapter.replaceItemsOfClass(itemViewClass, itemList)
                } else {
                    // A null or empty list clears the whole adapter, banner row included.
                    fastRecyclerViewAdapter.clear()
                }
            })
        // Runs after the unit list observer is registered and before the progress and match
        // observers.
        initExtra()
        courseViewModel.courseProgressLiveData.observe(
            this@CourseFragment,
            Observer {
                recyclerView.resetRefreshState()
                // A non-null progress whose flag is false switches the list to its empty view.
                if (it != null && !it.flag) {
                    recyclerView.updateEmptyView(true)
                }
            })
        courseViewModel.courseMatchLiveData.observe(this, Observer {
            if (it == true) {
                refresh()
            }
        })
        // The banner observer is added last, once fastRecyclerViewAdapter exists.
        observeCourses()
    }

    protected open fun buildItemViews(
        item: ParsedCourseItem,
        list: ArrayList<ViewItem>,
        index: Int
    ) {
        // A title row is added only for a non-empty name. It carries the practice label when
        // haspractise is true (null otherwise) together with practiseurl.
        if (!TextUtils.isEmpty(item.name)) {
            list.add(
                ItemFactory.create(
                    TitleModel(
                        item.name,
                        if (item.haspractise == true) "练习课" else null,
                        item.practiseurl
                    ),
                    CourseTitleView::class.java
                )
            )
        }
        // A null items list adds no course rows.
        item.items?.forEach {
            list.add(
                ItemFactory.create(
                    it,
                    CourseItemView::class.java
                )
            )
        }
    }

    open fun onCourseItemClick(v: View, model: CourseItemModel) {
        routeTo(model)
        trackPurchased(model)
    }

    /**
     * Returns null while the fragment has no view. A null lookup is stored, but because null
     * counts as missing it is searched again on the next call.
     */
    open fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    var courseItem: CourseItemModel? = null

    override fun releaseViews() {
        // Called from onDestroyView after super.onDestroyView.
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    open fun onItemsBuilt(list: ArrayList<ViewItem>) {
    }
}
