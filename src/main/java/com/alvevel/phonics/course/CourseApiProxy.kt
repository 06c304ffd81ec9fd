/*
 * Forwards every CourseDataSource call unchanged to the source it wraps and returns the delegate's
 * LiveData as is, so results, errors and timing all come from the delegate. On top of that it adds
 * named entry points, each of which calls one of the forwarded methods and nothing else.
 */
package com.alvevel.phonics.course

import androidx.lifecycle.MutableLiveData
import app.advert.TitleModel
import com.alvevel.phonics.course.gsonparsemodel.ParsedCourseItem

class CourseApiProxy(
    courseApiHelper: CourseDataSource) : CourseDataSource {
    private val courseApi: CourseDataSource = courseApiHelper

    override fun getCourseItems(): MutableLiveData<List<ParsedCourseItem>> {
            // Kotlin property syntax, so this calls the delegate's getCourseItems().
            return courseApi.courseItems
        }

    override fun getCountById(courseId: Long): MutableLiveData<Long> {
        return courseApi.getCountById(courseId)
    }

    override fun getTimestampById(courseId: Long): MutableLiveData<Long> {
        return courseApi.getTimestampById(courseId)
    }

    override fun getCourseConfig(): MutableLiveData<TitleModel> = courseApi.courseConfig

    override fun isLoading(): MutableLiveData<Boolean> = courseApi.isLoading()

    override fun getFavoriteItems(): MutableLiveData<List<ParsedCourseItem>> = courseApi.favoriteItems
    override fun getRecentItems(): MutableLiveData<List<ParsedCourseItem>> = courseApi.recentItems

    /**
     * The entry points the profile view model asks by: the guide-card state (whether the kid info
     * is to be collected), the lock and unlock calls, and the three course lists.
     */
    fun kidInfoReady(): MutableLiveData<Boolean> = isLoading()

    /**
     * The lock and unlock entry points pass the id straight through, and whatever the delegate
     * emits, including null, reaches the caller.
     */
    fun fetchOrderCourse(courseId: Long): MutableLiveData<Long> = getCountById(courseId)

    fun fetchGroupCourse(courseId: Long): MutableLiveData<Long> = getTimestampById(courseId)

    fun fetchUnitList(): MutableLiveData<List<ParsedCourseItem>> = getCourseItems()

    fun fetchCourseList(): MutableLiveData<List<ParsedCourseItem>> = getFavoriteItems()

    fun fetchProductCourses(): MutableLiveData<List<ParsedCourseItem>> = getRecentItems()
}
