/*
 * Course card for the AI list that sizes its header to the screen width and styles its action
 * button by course status. The header height is recomputed at creation, on configuration change
 * and before each bind, so it follows rotation and the two-column tablet grid. setData lets the
 * base class bind first, then restyles the button and reports the card to CourseButtonTracker with
 * the flag false.
 */
package com.alvevel.phonics.course

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import app.course.init.CourseButtonTracker
import app.resources.util.dpToPx
import app.core.resources.shared.util.getColor3
import app.course.init.resources.util.getDrawable3
import app.course.init.resources.util.setLeftDrawable
import app.course.init.resources.util.setRightDrawable
import app.course.init.resources.util.setTextViewStyleWithDefaults
import app.course.init.resources.util.tintDrawable
import app.course.init.ui.screen.screenWidth
import app.util.DeviceUtils
import com.alvevel.phonics.base.view.GradientBackground
import com.alvevel.phonics.course.gsonparsemodel.CourseItemModel
import com.alvevel.phonics.course.gsonparsemodel.CourseState
import com.alvevel.phonics.course.view.CourseItemViewV2
import com.rendavel.tvcast.R

class AICourseItemViewV2(context: Context) : CourseItemViewV2(context){
    init {
        // Tablets get a 10dp inset on every side; phones keep the inherited padding.
        if (DeviceUtils.isTablet(context)) {
            setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10))
        }
        updateHeadHeight()
    }

    /**
     * Keeps the header at a 343:130 ratio to the card width, taken as the screen width minus 16dp
     * per side, halved first on tablets where two cards share a row. Example: a width of 1080 with
     * 16dp = 48 gives (1080 - 96) / 343 * 130 = 372.9, truncated to 372.
     */
    fun updateHeadHeight() {
        if (DeviceUtils.isTablet(context)) {
            headView.layoutParams.height =
                    (((screenWidth(this) / 2) - (dpToPx(16) * 2)) / 343f * 130).toInt()
        } else {
            headView.layoutParams.height =
                    ((screenWidth(this) - (dpToPx(16) * 2)) / 343f * 130).toInt()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        updateHeadHeight()
    }

    override fun setData(t: CourseItemModel?) {
        updateHeadHeight()
        super.setData(t)
        // A null model skips all button styling but still reaches the tracking call below.
        t?.run {
            when (status) {
                CourseState.COURSE_CAN_VISIT.state -> {
                    // Makes the button a filled yellow pill with white text and a white-tinted
                    // continue arrow on the right.
                    with(moreBtn) {
                        setTextViewStyleWithDefaults(this, 12, R.color.white)
                        val drawable = getDrawable3(this, R.drawable.l_icon_continue)
                        tintDrawable(drawable, R.color.white)
                        setRightDrawable(this, drawable)
                        background = GradientBackground().apply {
                            setSingleColor(getColor3(this@with, R.color.theme_color_yellow))
                            setCornerRadius(dpToPx(14).toFloat())
                        }
                    }
                }
                CourseState.COURSE_LOCKED.state -> {
                    // Makes the button an outlined red pill with red text, a reset icon on the
                    // left and no fill colour set.
                    with(moreBtn) {
                        setTextViewStyleWithDefaults(this, 12, R.color.red)
                        setLeftDrawable(this, R.drawable.l_icon_reset)
                        background = GradientBackground().apply {
                            setCornerRadius(dpToPx(14).toFloat())
                            setStroke(dpToPx(1), getColor3(this@with, R.color.red))
                        }
                    }
                }
                CourseState.COURSE_NOT_OPEN.state -> {
                    // Makes the button a white pill with an orange outline, orange text and a play
                    // icon on the left.
                    with(moreBtn) {
                        setTextViewStyleWithDefaults(this, 12, R.color.orange)
                        setLeftDrawable(this, R.drawable.ic_play)
                        background = GradientBackground().apply {
                            setSingleColor(Color.WHITE)
                            setCornerRadius(dpToPx(14).toFloat())
                            setStroke(dpToPx(1), getColor3(this@with, R.color.orange))
                        }
                    }
                }
                else -> {
                    // For any other status the button gets plain blue text and a blue continue
                    // arrow. The background is cleared so a recycled card does not keep a pill
                    // from an earlier status.
                    with(moreBtn) {
                        setTextViewStyleWithDefaults(this, 12, R.color.blue_new)
                        val drawable = getDrawable3(this, R.drawable.l_icon_continue)
                        tintDrawable(drawable, R.color.blue_new)
                        setRightDrawable(this, drawable)
                        background = null
                    }
                }
            }
        }
        // Uses the base class's model field rather than t, and passes false, while the list's
        // click listener passes true.
        CourseButtonTracker.trackCourseButton(this, model, false)
    }
}
