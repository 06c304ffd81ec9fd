/*
 * Runs the practice-course variant of the course fragment. It uses an activity-shared view model
 * under its own Koin qualifier, loads a single course list and reports events with its own labels.
 * After initExtra subscribes, each buy-hint update shows its image and wires the hint so a tap
 * opens the hint's web page and reports a purchase click.
 */
package com.alvevel.phonics.course.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.LiveData
import app.advert.TitleModel
import app.resources.util.displayImage
import app.resources.util.stringOrDefault
import app.stats.EventReporter
import cn.cydevex.webview.WebViewActivity
import com.alvevel.phonics.course.CourseViewIds
import com.alvevel.phonics.course.gsonparsemodel.CourseItemModel
import com.alvevel.phonics.course.gsonparsemodel.ParsedCourseItem
import com.alvevel.phonics.course.model.CourseProfileViewModel as CourseViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.qualifier.named

class PractiseCourseFragment: CourseFragment() {
    /**
     * getSharedViewModel scopes the instance to the host activity, so other fragments asking with
     * the same qualifier share it. lazy defers creation until first use, which must come after the
     * fragment is attached.
     */
    override val courseViewModel : CourseViewModel
            by lazy { getSharedViewModel(
                    qualifier = named("COURSE_MODULE_PRACTISE"),
                    clazz = CourseViewModel::class) }

    val viewModel: CourseViewModel
        get() = courseViewModel

    class BuyInfoObserver(private val fragment : PractiseCourseFragment): Observer<TitleModel> {
        /**
         * Null updates are ignored. Each non-null update installs a fresh click listener, so a tap
         * always uses the latest TitleModel's moreurl.
         */
        override fun onChanged(titleModel: TitleModel?) {
            titleModel?.apply model@{
                fragment.requireView().findViewById<ImageView>(CourseViewIds.imgBuy).displayImage(name)
                fragment.requireView().findViewById<RelativeLayout>(CourseViewIds.buyHint).apply {
                    setOnClickListener(BuyHintClickListener(this@model, this@BuyInfoObserver))
                }
            }
        }

        class BuyHintClickListener(private val titleModel: TitleModel,
                                   private val observer: BuyInfoObserver): View.OnClickListener{
            override fun onClick(v: View) {
                WebViewActivity.startWithUrl(observer.fragment.activity, titleModel.moreurl)
                EventReporter.reportActivityEvent(observer.fragment, "立即购课")
            }
        }
    }

    override fun initExtra() {

        viewModel.apply {
            buyHintLiveData.observe(this@PractiseCourseFragment, BuyInfoObserver(this@PractiseCourseFragment))
        }
    }

    override fun observeCourses() {

    }

    override fun refresh() {
        viewModel.loadCourseList()
    }

    override val courseItemsLiveData: LiveData<List<ParsedCourseItem>>
            get() = viewModel.courseListLiveData

    override val fromPage: String get() = "PractiseCourseFragment"

    /**
     * Reports only the practice label; normalEvent is ignored here.
     */
    override fun trackEvent(practiseEvent: String, normalEvent: String) {
        EventReporter.reportActivityEvent(this, practiseEvent)
    }

    /**
     * Uses the course's desc as the event label, falling back to a fixed label when
     * stringOrDefault finds it missing.
     */
    override fun trackPurchased(model: CourseItemModel) {
        EventReporter.reportActivityEvent(this, stringOrDefault(model.desc, "练习课已购课程"))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
