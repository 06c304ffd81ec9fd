/*
 * Backs CourseDataSource with three paged course lists and direct API calls. Each list method
 * attaches a callback to the matching list, triggers its refresh and returns a new LiveData that
 * receives the list's items. The other methods post one request and set their LiveData from its
 * callback. Every call creates its own LiveData, so callers must observe the returned instance
 * rather than expect a shared one.
 */
package com.alvevel.phonics.course

import androidx.lifecycle.MutableLiveData
import app.advert.TitleModel
import app.resources.util.observeDataChange
import app.resources.util.requestApi
import app.resources.util.toJsonObject
import com.alvevel.phonics.course.gsonparsemodel.ParsedCourseItem

class CourseListRepository(
    courseList: CourseSetList,
    val practiseList: GiftCourseList,
    val phonicsCourseList: PhonicsCourseList,
    val eMamaCourseList: ChildFolkCourseList
) : CourseDataSource {

    override fun getCourseItems(): MutableLiveData<List<ParsedCourseItem>> {
            val result = MutableLiveData<List<ParsedCourseItem>>()
            // The callback is attached before refresh() so that a change raised by that refresh
            // reaches it and copies the full item list into result.
            phonicsCourseList.observeDataChange {
                result.value = phonicsCourseList.getItems()
            }
            phonicsCourseList.refresh()
            return result
        }

    override fun getCountById(courseId: Long): MutableLiveData<Long> {
        val result = MutableLiveData<Long>()
        requestApi(
            "/wechat/wechatcourse/course/locking",
            onError = { result.value = null }, onSuccess = { result.value = courseId },json = app.resources.util.toJsonObject(
                "courseid" to courseId
            )
        )
        return result
    }

    override fun getCourseConfig(): MutableLiveData<TitleModel> {
            val result = MutableLiveData<TitleModel>()
            // No onError is given, so on failure the LiveData is never set. Missing img or url
            // keys yield empty strings through optString.
            requestApi("/wechat/wechatcourse/buy/mid/info", onSuccess = {
                result.value = TitleModel(
                    it.optString("img"),
                    "more", it.optString("url")
                )
            })
            return result

        }

    override fun isLoading(): MutableLiveData<Boolean> {
            val result = MutableLiveData<Boolean>()
            requestApi(
                "/wechat/wechatcourse/child/profile/guide",
                onSuccess = {
                    result.value = it.optBoolean("should_show_guide_card")
                },
                onError = { },  json = app.resources.util.toJsonObject(
                    "page" to "self_course_list"
                )
            )
            return result
        }

    override fun getTimestampById(courseId: Long): MutableLiveData<Long> {
        val result = MutableLiveData<Long>()
        requestApi(
            "/wechat/wechatcourse/course/unlocking",
            onError = { result.value = null }, onSuccess = { result.value = courseId },json = toJsonObject(
                "courseid" to courseId
            )
        )
        return result
    }

    override fun getFavoriteItems(): MutableLiveData<List<ParsedCourseItem>> {
            val result = MutableLiveData<List<ParsedCourseItem>>()
            practiseList.observeDataChange{
                result.value = practiseList.getItems()
            }
            practiseList.refresh()
            return result
        }
    override fun getRecentItems(): MutableLiveData<List<ParsedCourseItem>> {
            val result = MutableLiveData<List<ParsedCourseItem>>()
            eMamaCourseList.observeDataChange{
                result.value = eMamaCourseList.getItems()
            }
            eMamaCourseList.refresh()
            return result
        }
}
