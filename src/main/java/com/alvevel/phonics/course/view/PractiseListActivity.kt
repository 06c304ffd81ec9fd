/*
 * Shows the practise-course screen as a CourseActivity variant that supplies a view model resolved
 * under a Koin qualifier and a PractiseCourseFragment, then adjusts the navigator bar. The share
 * icon's visibility follows the config emitted by ShareConfigRepository. The latest config is kept
 * in shareModel, and a tap on the icon passes its content to a share component resolved from Koin.
 * Until the first config arrives, shareModel is null and a tap does nothing.
 */
package com.alvevel.phonics.course.view

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.card.CardActionListener
import app.resources.util.setPaddingBottom
import com.alvevel.business.widget.NavigatorBarV2
import com.alvevel.phonics.base.view.enableBack
import com.alvevel.phonics.course.CourseViewIds
import com.alvevel.phonics.course.DrawableRes2
import com.alvevel.phonics.course.ShareConfigRepository
import com.alvevel.phonics.course.gsonparsemodel.PractiseShareModel
import com.alvevel.phonics.course.model.CourseProfileViewModel as CourseViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

open class PractiseListActivity : CourseActivity() {

    /**
     * Resolved from Koin under the named qualifier, so this screen gets that module's binding
     * rather than an unqualified one.
     */
    override val courseViewModel: CourseViewModel by viewModel(named("COURSE_MODULE_PRACTISE"))
    override val mFragment: PractiseCourseFragment by lazy {
        PractiseCourseFragment()
    }
    /**
     * Replaced on every config emission and read only when the share icon is tapped.
     */
    var shareModel: PractiseShareModel? = null

    override fun initViews() {
        super.initViews()
        // Bottom padding of the course root container is cleared for this screen.
        findViewById<ConstraintLayout>(CourseViewIds.courseRootView).setPaddingBottom(0)
        findViewById<NavigatorBarV2>(CourseViewIds.navigatorBar).let {
            it.enableBack(true)
            it.setTitle("练习课")
            it.setRightImageResource(DrawableRes2.commodity_share)
            it.setOnRightImageClickListener {
                shareModel?.let {
                    shareCourseContent(it.info?.contentObj)
                }
            }
        }

        // Bound to this activity's lifecycle. The icon is GONE, taking no space, whenever the
        // emitted config has no content.
        ShareConfigRepository.loadShareConfig().observe(this) {
            shareModel = it
            findViewById<NavigatorBarV2>(CourseViewIds.navigatorBar).imgRightOne?.visibility = if (it?.info?.contentObj != null) View.VISIBLE else View.GONE
        }
    }

    override fun initData(): Boolean {
        return true
    }

    private fun shareCourseContent(content: PractiseShareModel.Content?) {
        if (content != null) {
            val shareQualifier = named("SHARE_MODULE_SHARE")
            // Resolved through a lazy Koin delegate on each call, with this activity as its
            // parameter. The first access happens on the next line.
            val shareView: CardActionListener by inject(shareQualifier) { parametersOf(this) }
            shareView.onCardSelected(content.toShareModel())
            // Selection must come before onResult: the converted content is selected, then the
            // message title is reported.
            shareView.onResult(content.messageTitle, false)
        }
    }
}
