/*
 * Collects course data from CourseApiProxy into three MediatorLiveData lists, each filled by a
 * source that is detached after its first value. Order and group lookups share one source across
 * all three lists and do not replace them: they set courseMatchLiveData when the returned id
 * appears in a list that has already loaded, so the list loads must deliver first for a match to
 * be found. Kid profile data moves from repository readiness into kidInfoLiveData. The guide form
 * is checked and written to the KidInfoRepository taken from Koin. Reading showScoreDlgLv for the
 * first time starts the comment-window check, and the other methods forward stats, guide actions
 * and ad refreshes.
 */
package com.alvevel.phonics.course.model

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.core2.KidInfoRepository
import app.adverts.AdvertListRequest as AdvertInfo
import app.adverts.GuideCardApi
import app.adverts.GuideCardApi.GuideCardCallback
import app.advert.PopupData
import app.advert.StatusModel
import app.advert.TitleModel
import app.resources.util.TimestampPrefs
import app.resources.util.requestApi
import app.common.base.core.util.showViewToast
import app.resources.util.toJsonObject
import app.viewmodel.AdvertViewModel
import com.alvevel.phonics.base.gsonparsemodel.KidInfo
import com.alvevel.phonics.base.view.CourseKidInfoView
import com.alvevel.phonics.base.view.GuideCardStats
import com.alvevel.phonics.course.CourseApiProxy
import com.alvevel.phonics.course.GoToScoreDialogController
import com.alvevel.phonics.course.gsonparsemodel.ParsedCourseItem
import org.koin.core.context.GlobalContext
import java.util.Calendar
import java.util.concurrent.TimeUnit

class CourseProfileViewModel(
    private val courseRepository: CourseApiProxy,
    private val firstAdController: AdvertViewModel? = null,
    private val secondAdController: AdvertViewModel? = null,
    val kidProfileService: KidInfoRepository? = null,
) : ViewModel() {
    val firstAdLiveData: MutableLiveData<AdvertInfo>?
        get() = firstAdController?.advertData
    val secondAdLiveData: MutableLiveData<AdvertInfo>?
        get() = secondAdController?.advertData

    val unitListLiveData: MediatorLiveData<List<ParsedCourseItem>> =
        MediatorLiveData<List<ParsedCourseItem>>()
    val productListLiveData: MediatorLiveData<List<ParsedCourseItem>> =
        MediatorLiveData<List<ParsedCourseItem>>()
    val courseListLiveData: MediatorLiveData<List<ParsedCourseItem>> =
        MediatorLiveData<List<ParsedCourseItem>>()
    /**
     * Because of lazy, courseConfig is read only on the first access of buyHintLiveData.
     */
    val buyHintLiveData: LiveData<TitleModel> by lazy { courseRepository.courseConfig }
    val courseProgressLiveData: MutableLiveData<StatusModel> = MutableLiveData<StatusModel>()
    val kidInfoLiveData: MutableLiveData<KidInfo> = MutableLiveData<KidInfo>()
    /**
     * Set true on each readiness signal and cleared by the first KidInfo that follows it, so only
     * one update per signal reaches kidInfoLiveData.
     */
    var kidInfoPending: Boolean = false
    private val commentWindowKey = "phonics_user_comment_window"
    /**
     * Set before any other check, so a skipped, empty or failed fetch is not tried again for the
     * life of this view model.
     */
    private var scoreDialogChecked: Boolean = false
    /**
     * The first access starts the check, and any positive result arrives later as setValue(true)
     * on this same LiveData.
     */
    val showScoreDlgLv: MutableLiveData<Boolean> by lazy {
        showScoreDialogIfNeeded()
        MutableLiveData()
    }
    val courseMatchLiveData: MutableLiveData<Boolean> = MutableLiveData()

    private fun saveKidInfo(guideView: CourseKidInfoView) {
        // Writes go to the Koin-resolved repository, not to kidProfileService.
        val kidInfoRepository = GlobalContext.get().get<KidInfoRepository>()
        kidInfoRepository.setSex(guideView.getSex())
        kidInfoRepository.setName(guideView.gettvNickname().getText().toString())
        val selectedValue = guideView.kidBirthDay
        // Throws if kidBirthDay is null, because of the !! operator.
        kidInfoRepository.setBirthday(selectedValue!!)
    }

    // Flags courseMatchLiveData when a group of the list contains the given course.
    private fun markMatchingCourse(
        list: MediatorLiveData<List<ParsedCourseItem>>,
        courseId: Long?,
    ) {
        if (courseId == null) return
        // Returns without flagging when the list has not loaded yet.
        val groups = list.getValue() ?: return
        for (group in groups) {
            // Groups with null items are skipped. For example, with groups [3, 5] and [9] and
            // courseId 9, the first group finds nothing, the second finds 9, and the flag becomes
            // true.
            val found = group.items?.find { it.courseid == courseId }
            if (found != null) {
                courseMatchLiveData.setValue(true)
                // Stops at the first match; nothing in this view model sets the flag back to
                // false.
                break
            }
        }
    }

    // Asks for the comment window at most once a day.
    private fun showScoreDialogIfNeeded() {
        if (this.scoreDialogChecked) return
        this.scoreDialogChecked = true
        val now = Calendar.getInstance().getTimeInMillis()
        val key = GoToScoreDialogController.EVENT_KEY
        // TimeUnit.DAYS.toMillis(1) is 86,400,000 ms; when isIntervalExceeded reports false, the
        // method returns without saving a timestamp.
        if (!TimestampPrefs.isIntervalExceeded(key, TimeUnit.DAYS.toMillis(1), now)) return
        // Saved before the fetch, so a failed or empty fetch still uses up the day.
        TimestampPrefs.saveTimestamp(key, now)
        GuideCardApi.fetchGuideCardByType(
            commentWindowKey,
            object : GuideCardCallback {
                override fun onSuccess(popup: PopupData?) {
                    // Only a popup with a non-empty gType turns the dialog on.
                    if (popup != null && !TextUtils.isEmpty(popup.gType)) {
                        showScoreDlgLv.setValue(true)
                    }
                }

                // A failure is ignored, and no retry follows.
                override fun onFailure() {}
            },
        )
    }

    fun observeKidInfo() {
        // Each true emission arms kidInfoPending and adds another observer to
        // kidProfileService.kidInfoLiveData; when kidProfileService is null, nothing is observed
        // and kidInfoLiveData stays unchanged.
        courseRepository.kidInfoReady()
            .observeForever(
                Observer<Boolean> { complete ->
                    if (complete == true) {
                        this.kidInfoPending = true
                        val pendingLiveData =
                            if (kidProfileService != null) kidProfileService.kidInfoLiveData
                            else null
                        pendingLiveData?.observeForever(
                            Observer<KidInfo?> { info ->
                                if (this@CourseProfileViewModel.kidInfoPending) {
                                    this@CourseProfileViewModel.kidInfoPending = false
                                    this@CourseProfileViewModel.kidInfoLiveData.setValue(info)
                                }
                            }
                        )
                    }
                }
            )
    }

    fun loadCourseData(orderId: Long): LiveData<Long> {
        val source = courseRepository.fetchOrderCourse(orderId)
        // One source feeds all three mediators. Each handler runs once and removes itself, so the
        // emitted id is checked once against each list. A mediator observes its sources only while
        // it has active observers.
        courseListLiveData.addSource(source) {
            markMatchingCourse(this.courseListLiveData, it)
            courseListLiveData.removeSource(source)
        }
        unitListLiveData.addSource(source) {
            markMatchingCourse(this.unitListLiveData, it)
            unitListLiveData.removeSource(source)
        }
        productListLiveData.addSource(source) {
            markMatchingCourse(this.productListLiveData, it)
            productListLiveData.removeSource(source)
        }
        // Returned so the caller can also observe the looked-up id.
        return source
    }

    fun onGuideCancel(guideView: CourseKidInfoView) {
        logGuideAction("cancel")
    }

    fun logCommentWindowOpen() {
        // The codes 0, 1 and 2 tell open, confirm and dismiss apart under the same card key.
        GuideCardStats.reportGuideCardClick(commentWindowKey, 0)
    }

    fun logCommentWindowConfirm() {
        GuideCardStats.reportGuideCardClick(commentWindowKey, 1)
    }

    fun logCommentWindowDismiss() {
        GuideCardStats.reportGuideCardClick(commentWindowKey, 2)
    }

    fun handleAdPlay(adType: Int) {
        // Only 18 and 23 are routed, to the first and second controller; any other value does
        // nothing.
        if (adType == 18) {
            firstAdController?.setPageSize(adType)
            firstAdController?.refresh()
        } else if (adType == 23) {
            secondAdController?.setPageSize(adType)
            secondAdController?.refresh()
        }
    }

    fun loadProductCourses() {
        val source = courseRepository.fetchProductCourses()
        // The first value, null included, replaces the list, and the source is then detached, so
        // later emissions from it are ignored.
        productListLiveData.addSource(source) {
            productListLiveData.setValue(it)
            productListLiveData.removeSource(source)
        }
    }

    fun loadUnitList() {
        val source = courseRepository.fetchUnitList()
        unitListLiveData.addSource(source) {
            unitListLiveData.setValue(it)
            unitListLiveData.removeSource(source)
        }
    }

    fun loadCourseList() {
        val source = courseRepository.fetchCourseList()
        courseListLiveData.addSource(source) {
            courseListLiveData.setValue(it)
            courseListLiveData.removeSource(source)
        }
    }

    fun loadCoursesByGroup(groupId: Long): LiveData<Long> {
        // Same flow as loadCourseData, but the id comes from fetchGroupCourse.
        val source = courseRepository.fetchGroupCourse(groupId)
        courseListLiveData.addSource(source) {
            markMatchingCourse(this.courseListLiveData, it)
            courseListLiveData.removeSource(source)
        }
        unitListLiveData.addSource(source) {
            markMatchingCourse(this.unitListLiveData, it)
            unitListLiveData.removeSource(source)
        }
        productListLiveData.addSource(source) {
            markMatchingCourse(this.productListLiveData, it)
            productListLiveData.removeSource(source)
        }
        return source
    }

    fun submitKidInfo(guideView: CourseKidInfoView): Boolean {
        var errorMessage: String? = null
        // The checks cover sex -1, an empty nickname, and a null or zero birthday; the toast gets
        // whatever errorMessage holds, and the result depends on isNullOrEmpty.
        if (guideView.getSex() == -1) errorMessage = ""
        if (TextUtils.isEmpty(guideView.gettvNickname().getText())) errorMessage = ""
        if (guideView.kidBirthDay == null || guideView.kidBirthDay == 0L) errorMessage = ""
        showViewToast(guideView, errorMessage)
        if (errorMessage.isNullOrEmpty()) {
            saveKidInfo(guideView)
            logGuideAction("finish")
            return true
        }
        return false
    }

    fun logGuideAction(action: String) {
        // The same request records both "cancel" and "finish", told apart only by the action
        // field.
        requestApi(
            "/wechat/wechatcourse/child/profile/guide/finish",
            json = toJsonObject(
                "page" to "self_course_list",
                "action" to action,
            ),
        )
    }
}
