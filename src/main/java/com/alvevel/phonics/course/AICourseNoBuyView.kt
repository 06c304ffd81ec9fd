/*
 * Placeholder row for a course with no items. Its subtitle is restyled as white text on a solid
 * pill with 24dp corners, 335dp wide, and each bind is reported to CourseButtonTracker.
 */
package com.alvevel.phonics.course

import android.content.Context
import app.course.init.CourseButtonTracker
import app.resources.util.dpToPx
import app.course.init.resources.util.parseColor
import com.alvevel.phonics.base.view.GradientBackground
import com.alvevel.phonics.course.gsonparsemodel.CourseBlock
import com.alvevel.phonics.course.view.CourseNoBuyView

class AICourseNoBuyView(context: Context) : CourseNoBuyView(context) {
    init {
        subTitle.apply {
            setTextColor(parseColor("#ffffff"))
            background = GradientBackground().apply {
                setSingleColor(parseColor("#32D1FF"))
                setCornerRadius(dpToPx(24).toFloat())
            }
        }
        subTitleLP.width = dpToPx(335)
    }

    override fun setData(t: CourseBlock.DefaultDisplayBean?) {
        super.setData(t)
        // Tracks with the base class's model after super.setData, passing false, even when t is
        // null.
        CourseButtonTracker.trackCourseButton(this, model, false)
    }
}
