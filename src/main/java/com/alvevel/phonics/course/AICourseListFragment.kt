/*
 * Course list screen for the AI variant, which supplies its own banner, item views and
 * parent-control activity. It uses a two-column grid on tablets and a single column on phones.
 * buildItemViews turns each parsed course into a title row, followed by one row per course item,
 * or by a single placeholder row when the course has none. Row clicks reach CourseButtonTracker
 * through CourseClickListener.
 */
package com.alvevel.phonics.course

import android.content.Intent
import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alvevel.phonics.course.view.CourseBannerView
import androidx.recyclerview.widget.RecyclerView
import app.course.init.CourseButtonTracker
import app.course.init.resources.util.computeSpanCount
import app.resources.util.dpToPx
import app.resources.util.setPaddingLeft
import app.resources.util.setPaddingRight
import app.util.DeviceUtils
import com.alvevel.phonics.base.view.recyclerview.OnItemClickListener
import com.alvevel.phonics.base.view.recyclerview.ViewItem
import com.alvevel.phonics.course.gsonparsemodel.ParsedCourseItem
import com.alvevel.phonics.course.view.CourseListFragment
import viewitem.factory.ItemFactory

class AICourseListFragment : CourseListFragment() {

    /**
     * This is a getter, so every access builds a new layout manager, and refreshLayoutManager
     * relies on this to attach a fresh instance.
     */
    override val layoutManager: RecyclerView.LayoutManager get() {
        return if (DeviceUtils.isTablet(context)) {
            GridLayoutManager(activity, 2).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // With a title at position 0 followed by two course items, the title takes
                    // both columns and the two items sit side by side in the next row.
                    override fun getSpanSize(position: Int): Int {
                        // course items take one column, all other items span the full row
                        return computeSpanCount(fastRecyclerViewAdapter, position) { adapter, pos ->
                            if (adapter.getItemViewType(pos) == adapter.getViewTypeOf(AICourseItemViewV2::class.java)) 1 else 2
                        }
                    }
                }
            }
        } else {
            LinearLayoutManager(activity)
        }
    }

    override val itemViewClass: Class<out CourseBannerView> get() = AICourseBannerView::class.java

    override fun openParentControl() {
        // Throws if the fragment is not attached to an activity. fromPage reaches the new screen
        // under the key "fromPage".
        val activity = activity!!
        val pair = "fromPage" to fromPage
        val intent = Intent(activity, AIParentControlActivity::class.java)
        intent.putExtra(pair.first, pair.second)
        activity.startActivity(intent)
    }

    fun refreshLayoutManager() {
        recyclerView?.let {
            // Swapping the manager and then notifying rebinds every row under the new span layout.
            it.setLayoutManager(layoutManager)
            it.getAdapter()?.notifyDataSetChanged()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        // Tablets get 22dp of side padding; phones keep the inherited padding.
        if (DeviceUtils.isTablet(context)) recyclerView?.apply {
            setPaddingLeft(dpToPx(22))
            setPaddingRight(dpToPx(22))
        }
        itemClickListener = CourseClickListener()
    }

    /**
     * A named course with three items yields four rows: a title followed by three
     * AICourseItemViewV2 rows. An unnamed course with no items yields only the AICourseNoBuyView
     * row.
     */
    override fun buildItemViews(course: ParsedCourseItem, items: ArrayList<ViewItem>, index: Int) {
        if (!TextUtils.isEmpty(course.name)) {
            items.add(ItemFactory.getViewItem(course.courseTitleModel, AICourseTitleView2::class.java))
        }
        if (course.items.isNullOrEmpty()) {
            items.add(ItemFactory.getViewItem(course.defaultDisplay,
                    AICourseNoBuyView::class.java))
        } else {
            // Each item's position within its course is recorded against its book cover before its
            // row is added.
            course.items?.forEachIndexed { subIndex, courseItem ->
                CourseButtonTracker.setCount(courseItem.bookcover, subIndex)
                items.add(ItemFactory.getViewItem(courseItem, AICourseItemViewV2::class.java))
            }
        }
    }

    /**
     * Overridden with an empty body, so nothing is observed here.
     */
    override fun observeCourses() {}

    override fun onItemsBuilt(items: ArrayList<ViewItem>) {
    }

    class CourseClickListener : OnItemClickListener<Any> {

        /**
         * Passes true, where the item views pass false when they bind.
         */
        override fun onItemClick(view: View, item: Any?) {
            CourseButtonTracker.trackCourseButton(view, item, true)
        }
    }
}
