package com.alvevel.phonics.course

import androidx.lifecycle.MutableLiveData
import app.advert.TitleModel
import com.alvevel.phonics.course.gsonparsemodel.ParsedCourseItem

/**
 * Every member forwards unchanged to the wrapped source, so each read still starts whatever
 * request that source makes.
 */
class CourseApiProxy(
    courseApiHelper: CourseDataSource) : CourseDataSource {
    private val courseApi: CourseDataSource = courseApiHelper

    override val courseItems: MutableLiveData<List<ParsedCourseItem>>
        get() {
            return courseApi.courseItems
        }

    override fun getCountById(courseId: Long): MutableLiveData<Long> {
        return courseApi.getCountById(courseId)
    }

    override fun getTimestampById(courseId: Long): MutableLiveData<Long> {
        return courseApi.getTimestampById(courseId)
    }

    override val courseConfig: MutableLiveData<TitleModel>
        get() = courseApi.courseConfig

    override val isLoading: MutableLiveData<Boolean>
        get() = courseApi.isLoading

    override val favoriteItems: MutableLiveData<List<ParsedCourseItem>>
        get() = courseApi.favoriteItems
    override val recentItems: MutableLiveData<List<ParsedCourseItem>>
        get() = courseApi.recentItems
}
