/*
 * Hosts the purchased-courses screen: a one-page ViewPager showing one course fragment, plus up to
 * three popups. initData binds two LiveData observers on a Koin view model, one for a kid-info
 * dialog and one for a rating dialog, then starts kid-info observation and requests a guide card
 * whose callback either navigates or shows a comment dialog. The view model and fragment are lazy
 * behind open properties, and getViews reads mFragment, so a subclass override decides which
 * fragment fills the page.
 */
package com.alvevel.phonics.course.view

import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.adverts.GuideCardApi
import app.advert.PopupData
import app.base.common.lib.util.ExposureLogger
import app.base.common.lib.util.dpToPxFloat
import app.router2.Router
import com.alvevel.business.widget.NavigatorBarV2
import com.alvevel.phonics.base.gsonparsemodel.KidInfo
import com.alvevel.phonics.base.view.BaseActivity
import com.alvevel.phonics.base.view.CommentDlg
import com.alvevel.phonics.base.view.CourseKidInfoView
import com.alvevel.phonics.base.view.DialogManager
import com.alvevel.phonics.base.view.GoToScoreView
import com.alvevel.phonics.course.CourseLayouts
import com.alvevel.phonics.course.CourseViewIds
import com.alvevel.phonics.course.model.CourseProfileViewModel as CourseViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.qualifier.named

open class CourseActivity : BaseActivity() {

    private val qualifier = named("COURSE_MODULE_HOME")
    private val viewModelLazy = lazy {
        getViewModel(clazz = CourseViewModel::class, qualifier = qualifier)
    }
    open val courseViewModel: CourseViewModel
        get() = viewModelLazy.value

    /**
     * FragmentFactory serves as the lazy initializer, so one CourseFragment is built per activity
     * instance, on first read of mFragment.
     */
    private val fragmentLazy = lazy(FragmentFactory)
    open val mFragment: CourseFragment
        get() = fragmentLazy.value

    override fun getLayoutResId(): Int = CourseLayouts.act_course

    override fun registerListeners() {
    }

    override fun getViews() {
        // Read only to force the lazy fragment into existence before the adapter is built.
        mFragment
        val viewPage = findViewById<ViewPager>(CourseViewIds.viewPager)
        // FragmentPagerAdapter calls getItem only when no fragment for a position is already in
        // the fragment manager; here the single page always gets the same instance.
        val adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = mFragment
            override fun getCount(): Int = 1
        }
        adapter.notifyDataSetChanged()
        viewPage.adapter = adapter
    }

    override fun initData(): Boolean {
        courseViewModel.kidInfoLiveData.observe(this, KidInfoObserver()) //监听收集资料弹窗
        courseViewModel.showScoreDlgLv.observe(this, ScoreObserver()) //监听评论弹窗
        courseViewModel.observeKidInfo()
        GuideCardApi.fetchGuideCardByType("phonics_course_list_window", scoreDialogListener) //拉取课程列表页弹窗
        return true
    }

    override fun initViews() {
        val bar = findViewById<NavigatorBarV2>(CourseViewIds.navigatorBar)
        bar.setRightImageResource(0)
    }

    //收集资料
    private inner class KidInfoObserver : Observer<KidInfo> {
        /**
         * A null value is ignored. If the dialog's view is not a CourseKidInfoView, no data or
         * listeners are set but the dialog is still shown.
         */
        override fun onChanged(t: KidInfo?) {
            if (t == null) {
                return
            }
            val dialogAll = DialogManager.create(this@CourseActivity, 6)
            val dialogView = dialogAll.view
            val infoView = dialogView as? CourseKidInfoView
            infoView?.apply {
                elevation = dpToPxFloat(1)
                setData(t)
                // The dialog closes only when submitKidInfo returns true; otherwise it stays open.
                setpositiveOnClickListener {
                    if (courseViewModel.submitKidInfo(this)) {
                        dialogAll.dismiss()
                    }
                }
                setcloseOnClickListener {
                    courseViewModel.onGuideCancel(this)
                    dialogAll.dismiss()
                }
            }
            dialogAll.show()
        }
    }

    //评论弹窗
    private inner class ScoreObserver : Observer<Boolean?> {
        /**
         * Only true opens the rating dialog; false and null both return early.
         */
        override fun onChanged(t: Boolean?) {
            if(t==false){
                return
            }
            if (t == null) {
                return
            }
            val dialogAll = DialogManager.create(this@CourseActivity, 5)
            val dialogView = dialogAll.view
            val goToScoreView = dialogView as? GoToScoreView
            // Each action logs its own event on the view model before dismissing; onDismiss also
            // reports through ExposureLogger with the view's context.
            goToScoreView?.configureActionListener {
                onConfirm {
                    courseViewModel.logCommentWindowConfirm()
                    dialogAll.dismiss()
                }
                onDismiss {
                    courseViewModel.logCommentWindowDismiss()
                    // The five-star button: opens the market to rate the app.
                    ExposureLogger.report(goToScoreView.context)
                    dialogAll.dismiss()
                }
                onCancel {
                    courseViewModel.logCommentWindowOpen()
                    dialogAll.dismiss()
                }
            }
            dialogAll.show()
        }
    }

    private val scoreDialogListener = object : GuideCardApi.GuideCardCallback {
        override fun onSuccess(popup: PopupData?) {
            if (popup == null) {
                return
            }

            // isPrompt is tested first, so navigate runs only for prompt popups; a successful
            // navigation ends here, a failed one falls through to the comment check.
            if (popup.isPrompt && Router.getInstance().navigate(this@CourseActivity, popup.route)) {
                return
            }

            // The comment dialog needs a non-empty pic2.
            if (!TextUtils.isEmpty(popup.pic2)) {
                CommentDlg.loadAndShow(this@CourseActivity, popup)
            }
        }

        override fun onFailure() {
            //没有重要的事情可做，没有重要的弹窗可显示
        }
    }

    override fun getPageTitle(): String? {
        return "Purchased_Courses"
    }

    /**
     * Each invoke builds a new fragment; lazy calls it once.
     */
    private object FragmentFactory : () -> CourseFragment {
        override fun invoke(): CourseFragment = CourseFragment()
    }
}
