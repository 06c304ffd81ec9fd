/*
 * Backs a course list screen: three merged item lists are each filled once from the course
 * repository, and a course lookup is then fed into all three so that finding the returned id in
 * any list's items sets guideCompleteLiveData to true. Login status drives a single-delivery
 * kid-info fetch guarded by isAwaitingKidInfo, while the kid-info guide form is checked, saved and
 * reported through validateKidInfo. A score dialog flag is checked on first access to
 * showScoreDlgLv through a daily event log and a comment-window listener. Page actions are routed
 * to one of two optional paged data sources, whose page messages are exposed directly.
 */
package com.alvevel.phonics.course.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.text.TextUtils
import com.alvevel.phonics.base.KidInfoRepo
import com.alvevel.phonics.base.model.BuyHint
import com.alvevel.phonics.base.model.CommentData
import com.alvevel.phonics.base.model.UiState
import com.alvevel.phonics.base.datasource.PageDataSource
import com.alvevel.phonics.base.service.CommentWindowManager
import com.alvevel.phonics.base.service.PageMessage
import com.alvevel.phonics.base.gsonparsemodel.KidInfo
import com.alvevel.phonics.base.utils.Analytics
import com.alvevel.phonics.base.utils.EventLog
import com.alvevel.phonics.base.view.CommentWindowView
import com.alvevel.phonics.base.view.CourseKidInfoView
import com.alvevel.phonics.course.CourseRepo
import com.alvevel.phonics.course.dialog.ScoreDialogEvents
import com.alvevel.phonics.course.gsonparsemodel.ParsedCourseItem
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * The data sources and kidInfoRepo may be null; calls on them use safe calls, so related actions
 * are skipped when a source is not supplied.
 */
class CourseViewModel(private val courseRepo: CourseRepo,
        private val primaryDataSource: PageDataSource? = null,
        private val secondaryDataSource: PageDataSource? = null,
        val kidInfoRepo: KidInfoRepo? = null): ViewModel() {

    /**
     * These are MediatorLiveData so the bind methods can attach a repository source and detach it
     * after its first value; a MediatorLiveData only observes its sources while it has active
     * observers.
     */
    val primaryItems = MediatorLiveData<List<ParsedCourseItem>>()
    val secondaryItems = MediatorLiveData<List<ParsedCourseItem>>()
    val tertiaryItems = MediatorLiveData<List<ParsedCourseItem>>()

    val buyHintLiveData: LiveData<BuyHint> by lazy { courseRepo.buyHint() }

    val buyStatusLiveData = MutableLiveData<UiState>()

    /**
     * Read through on every access, so this is null when the primary data source was not supplied.
     */
    val primaryMessageLiveData: MutableLiveData<PageMessage>?
        get() = primaryDataSource?.pages

    val secondaryMessageLiveData: MutableLiveData<PageMessage>?
        get() = secondaryDataSource?.pages

    val kidInfoLiveData = MutableLiveData<KidInfo>()

    /**
     * Set to true on each logged-in report and cleared by the next kid-info value, so only one
     * value is forwarded per login report.
     */
    var isAwaitingKidInfo = false

    private val commentWindowKey = "phonics_user_comment_window"

    val guideCompleteLiveData = MutableLiveData<Boolean>()

    private var scoreDialogChecked = false

    /**
     * The first access runs the daily check before the LiveData is built, and the lazy delegate
     * keeps later accesses from repeating it.
     */
    val showScoreDlgLv: MutableLiveData<Boolean> by lazy {
        showScoreDialogIfDue()
        MutableLiveData<Boolean>()
    }

    /**
     * 触发时机：每天一次。
     */
    private fun showScoreDialogIfDue() {
        // scoreDialogChecked limits the check to one run per ViewModel instance.
        if (!scoreDialogChecked) {
            scoreDialogChecked = true
            val now = Calendar.getInstance().timeInMillis
            val eventKey = ScoreDialogEvents.eventKey()
            val interval = TimeUnit.DAYS.toMillis(1)
            if (EventLog.isDue(eventKey, interval, now)) {
                val eventKey = ScoreDialogEvents.eventKey()
                // The event time is recorded before the comment request, so a failed or empty load
                // still uses up the day's check.
                EventLog.record(eventKey, now)
                //请求状态
                CommentWindowManager.register(commentWindowKey, object: CommentWindowManager.Listener{
                    override fun onCommentLoaded(comment: CommentData?) {
                        comment?.let {
                            // Only a non-null comment with non-empty content raises the dialog
                            // flag; a null comment or a failed load leaves it unset.
                            if (!TextUtils.isEmpty(it.content())) {
                                showScoreDlgLv.value = true
                            }
                        }
                    }

                    override fun onCommentLoadFailed() {}

                })
            }
        }
    }

    /**
     * Uses observeForever, so the observers are not tied to any lifecycle, and each true login
     * report adds another kid-info observer.
     */
    fun observeLoginStatus() {
        courseRepo.loginStatus().observeForever { loggedIn ->
            if (loggedIn == true) {
                isAwaitingKidInfo = true
                kidInfoRepo?.kidInfo()?.observeForever {
                    if (isAwaitingKidInfo) {
                        isAwaitingKidInfo = false
                        kidInfoLiveData.value = it
                    }
                }
            }
        }
    }

    fun reportGuideAction(action: String) {
        Analytics.report("/wechat/wechatcourse/child/profile/guide/finish",
                params = Analytics.buildParams("page" to "self_course_list", "action" to action))
    }

    fun onGuideCancel(guideView: CourseKidInfoView) {
        reportGuideAction("cancel")
    }

    /**
     * 显示评论窗
     */
    fun showCommentWindowPrimary() {
        CommentWindowView.setState(commentWindowKey, 1)
    }

    fun showCommentWindowSecondary() {
        CommentWindowView.setState(commentWindowKey, 2)
    }

    /**
     * 接触评论窗
     */
    fun hideCommentWindow() {
        CommentWindowView.setState(commentWindowKey, 0)
    }

    /**
     * Each failed check overwrites tip; the tip is passed to showTip in every case, and the info
     * is saved and a finish action reported only when tip ends null or empty.
     */
    fun validateKidInfo(guideView: CourseKidInfoView): Boolean {

        var tip: String? = null
        if (guideView.sex == -1) {
            tip = ""
        }
        if (TextUtils.isEmpty(guideView.gettvNickname().text)) {
            tip = ""
        }
        // A birthday of null or 0L counts as missing.
        if (guideView.kidBirthDay == null || (guideView.kidBirthDay?.equals(0L) == true)) {
            tip = ""
        }
        Analytics.showTip(guideView, tip)
        if (!tip.isNullOrEmpty()) {
            return false
        }
        saveKidInfo(guideView)
        reportGuideAction("finish")
        return true
    }

    /**
     * Resolves the repository from the dependency container rather than using the kidInfoRepo
     * property.
     */
    private fun saveKidInfo(view: CourseKidInfoView) {
        // Looks up the kid info repository from the dependency container.
        val repo: KidInfoRepo = org.koin.a.a.a_2.a().a().b().a(KidInfoRepo::class, null, null) as KidInfoRepo
        repo.setSex(view.sex)
        repo.setNickname(view.gettvNickname().text.toString())
        // kidBirthDay!! throws if the birthday is null when this runs.
        repo.setBirthday(view.kidBirthDay!!)
    }

    /**
     * 修改引导作出完成
     */
    private fun updateGuideCompletionFor(data: MediatorLiveData<List<ParsedCourseItem>>, l: Long?) {
        // A null id does nothing; otherwise the return stops at the first entry whose items
        // contain the id, e.g. id 42 matching the second entry sets the flag once and skips the
        // rest.
        l?.let {
            data.value?.forEach {
                if (it.items?.any { it.courseid == l } == true) {
                    this.guideCompleteLiveData.value = true
                    return
                }
            }
        }
    }

    /**
     * Only two action codes are handled, each dispatching to one data source and then refreshing
     * it; any other code is ignored.
     */
    fun dispatchPageAction(pageAction: Int) {
        if (pageAction == 18) {
            primaryDataSource?.dispatchAction(pageAction)
            primaryDataSource?.refresh()

        } else if (pageAction == 23) {
            secondaryDataSource?.dispatchAction(pageAction)
            secondaryDataSource?.refresh()
        }
    }


    /**
     * The first value from the repository is copied and the source removed, so later emissions are
     * ignored until this is called again.
     */
    fun bindPrimaryItems() {
        val items = courseRepo.primaryItems()
        primaryItems.addSource(items) {
            primaryItems.value = it
            primaryItems.removeSource(items)
        }
    }

    fun bindSecondaryItems() {
        val items = courseRepo.secondaryItems()
        secondaryItems.addSource(items) {
            secondaryItems.value = it
            secondaryItems.removeSource(items)
        }
    }

    fun bindTertiaryItems() {
        val items = courseRepo.tertiaryItems()
        tertiaryItems.addSource(items) {
            tertiaryItems.value = it
            tertiaryItems.removeSource(items)
        }
    }

    /**
     * The same LiveData is added to all three mediators, each removing it after its first value,
     * so each list is checked once against the returned id.
     */
    fun bindCourseFromRepo(courseId: Long): LiveData<Long> {
        val liveData = courseRepo.fetchCourse(courseId)
        tertiaryItems.addSource(liveData) {
            updateGuideCompletionFor(tertiaryItems, it)
            tertiaryItems.removeSource(liveData)
        }
        primaryItems.addSource(liveData) {
            updateGuideCompletionFor(primaryItems, it)
            primaryItems.removeSource(liveData)
        }
        secondaryItems.addSource(liveData) {
            updateGuideCompletionFor(secondaryItems, it)
            secondaryItems.removeSource(liveData)
        }
        return liveData
    }

    /**
     * Same wiring as bindCourseFromRepo, but the id comes from fetchCourseAlt.
     */
    fun bindCourseFromRepoAlt(courseId: Long): LiveData<Long> {
        val liveData = courseRepo.fetchCourseAlt(courseId)
        tertiaryItems.addSource(liveData) {
            updateGuideCompletionFor(tertiaryItems, it)
            tertiaryItems.removeSource(liveData)
        }
        primaryItems.addSource(liveData) {
            updateGuideCompletionFor(primaryItems, it)
            primaryItems.removeSource(liveData)
        }
        secondaryItems.addSource(liveData) {
            updateGuideCompletionFor(secondaryItems, it)
            secondaryItems.removeSource(liveData)
        }
        return liveData
    }

}
