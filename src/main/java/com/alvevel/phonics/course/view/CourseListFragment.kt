/*
 * Shows a course list that serves two pages from one fragment. The "fromPage" argument, read
 * through isPhonicsPage, picks which ad and course LiveData the overrides hand out, which loaders
 * refresh calls and which page name is reported. Each parsed course group is flattened into view
 * items, and a bottom item is added last. A lock tap on a lockable course stores it and sets
 * autoOpen, which switches showUnlockAlert to a pause confirmation.
 */
package com.alvevel.phonics.course.view

import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import app.advert.DividerData
import app.advert.TitleModel
import app.adverts.AdvertListRequest
import app.resources.util.dpToPx
import app.course.init.resources.util.parseColor
import app.resources.util.showToast
import com.alvevel.phonics.base.view.DividerView
import com.alvevel.phonics.base.view.recyclerview.ViewItem
import com.alvevel.phonics.course.CourseViewIds
import com.alvevel.phonics.course.gsonparsemodel.CourseItemModel
import com.alvevel.phonics.course.gsonparsemodel.ParsedCourseItem
import viewitem.factory.ItemFactory

open class CourseListFragment: CourseFragment() {
    /**
     * Maps each page type to the string expected in the "fromPage" argument; only PHONICE is
     * compared in this class.
     */
    enum class CourseType(private val tag: String){
        EMAMA("emama"),
        PHONICE("phonics");

        fun getValue(): String = tag
    }

    /**
     * Every override below branches on isPhonicsPage, so a fragment without a matching argument
     * uses the second set of sources throughout.
     */
    override val statusLiveData: LiveData<AdvertListRequest>? get() = if(isPhonicsPage) {
        courseViewModel.firstAdLiveData
    }else{
        courseViewModel.secondAdLiveData
    }

    override val courseItemsLiveData: LiveData<List<ParsedCourseItem>> get() = if(isPhonicsPage) {
        courseViewModel.unitListLiveData
    }else{
        courseViewModel.productListLiveData
    }

    override val fromPage: String get() = if (isPhonicsPage) "phonics" else "emama"

    /**
     * Reloads the current page's course list and triggers its ad, each page passing its own
     * argument to handleAdPlay.
     */
    override fun refresh() {
        if(isPhonicsPage){
            courseViewModel.loadUnitList()
            courseViewModel.handleAdPlay(18)
        }else{
            courseViewModel.loadProductCourses()
            courseViewModel.handleAdPlay(23)
        }
    }

    /**
     * When autoOpen is set, the alert is shown over the root layout with pause texts. Confirming
     * loads the stored courseItem's data by its numeric id and toasts once a non-null result
     * arrives. The event is tracked whether or not a course was stored. Otherwise the base alert
     * is used.
     */
    override fun showUnlockAlert() {
        if(autoOpen){
            UnlockAlert.show(activity!!,
                    View.OnClickListener{

                        courseItem?.apply {
                            courseid?.apply {
                                val courseId = this.toLong()
                                courseViewModel.loadCourseData(courseId).observe(this@CourseListFragment,
                                        Observer {
                                            it?.apply {
                                                activity?.apply { showToast("暂停成功") }
                                            }
                                        })
                            }
                        }

                        trackEvent("练习课解锁成功", "课程解锁成功")
                    },
                    requireView().findViewById<RelativeLayout>(CourseViewIds.root),
                    PauseAlertConfigurer)
        } else super.showUnlockAlert()
    }

    /**
     * true 表示来自 phonics 页面,
     * false 表示来自 emama 页面
     */
    val isPhonicsPage: Boolean
        get() = arguments?.getString("fromPage")== CourseType.PHONICE.getValue()

    /**
     * Function object passed to UnlockAlert.show, which replaces the alert's title and subtitle
     * with the pause wording.
     */
    private object PauseAlertConfigurer : (UnlockAlert) -> Unit{
        private fun setAlertText(alert: UnlockAlert){
            alert.title.text = "确定暂停课程吗？"
            alert.subTitle.text = "暂停后课程将不再更新新课，需再次解锁后才更新哦～"
        }

        override fun invoke(alert: UnlockAlert) {
            setAlertText(alert)
        }
    }

    open fun getNoBuyViewClass() = CourseNoBuyView::class.java

    /**
     * 最后加一个底部提示用
     */
    override fun onItemsBuilt(list: ArrayList<ViewItem>) {

        list.add(
                ItemFactory.create(
                        TitleModel(null, null, null),
                        CourseBottomViewV2::class.java
                ))

    }

    /**
     * Adds one group's items. A title row is added only when the group has a name. Then either a
     * single no-buy item built from defaultDisplay is added when the group has no courses, or one
     * row per course. A 10dp divider follows the first group only. For example, a named first
     * group with three courses adds five items.
     */
    @Suppress("UNCHECKED_CAST")

    override fun buildItemViews(item: ParsedCourseItem, list: ArrayList<ViewItem>, index: Int) {

        if (!item.name.isNullOrEmpty()) {
            list.add(
                    ItemFactory.create(
                            item.courseTitleModel,
                            CourseTitleView2::class.java))
        }
        if (item.items.isNullOrEmpty()) {

            list.add(
                    ItemFactory.create(
                            item.defaultDisplay,
                            getNoBuyViewClass()))

        } else {
            for (course in item.items.orEmpty()) {

                list.add(
                        ItemFactory.create(
                                course,
                                CourseItemViewV2::class.java))

            }
        }

        if(index == 0){
            list.add(ItemFactory.create(
                    DividerData(dpToPx(10)).apply { color = parseColor("fff9f9f9") },
                    DividerView::class.java))
        }
    }

    /**
     * A lock tap acts only when can_lock is exactly true. autoOpen is set and parent control
     * opened only if the course also has an id, so showUnlockAlert then takes its pause branch.
     * Other taps go to the base handler.
     */
    override fun onCourseItemClick(v : View, model : CourseItemModel) {

        //开启或者暂停课程
        if (v.id == CourseViewIds.lock) {
            if(model.can_lock == true) {
                courseItem = model
                model.courseid?.apply {
                    autoOpen = true
                    openParentControl()
                }

            }
        } else {
            super.onCourseItemClick(v, model)
        }
    }
}
