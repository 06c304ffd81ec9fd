/*
 * Shows a non-interactive image above an anchor view 500 ms after showGuide. This happens only
 * while the preference flag says the guide is due and dismissPopup has not run on this instance.
 * CourseQueue reads the same flag to add a show_guide parameter to course URLs, and markGuideShown
 * clears it. dismissPopup only hides the popup and sets the in-memory flag, and persistDismissal
 * writes the preference only after that flag is set, so onCourseTabSelected calls them in that
 * order.
 */
package com.alvevel.reading.app.homev2.main

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import app.util.DeviceUtils
import app.core.AppGlobals
import com.alvevel.reading.R

/**
 * Guide popup shown above an anchor view on the main screen until it has been dismissed.
 */
class CourseGuidePopup {
    var popup: PopupWindow? = null
        private set
    /**
     * Kept in memory only; a new instance starts false even after the preference was cleared.
     */
    private var dismissed = false

    fun showGuide(context: Context, achView: View) {
        if (!shouldShowGuide()) return

        achView.postDelayed({
            // Rechecked after the delay so a dismissal within the 500 ms cancels the show;
            // dismissing any earlier popup first means repeated calls leave only one on screen.
            if (dismissed) return@postDelayed
            try {
                popup?.dismiss()
                showPopupFor(context, achView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 500)
    }

    fun dismissPopup() {
        try {
            // If dismiss throws, popup and dismissed keep their previous values.
            popup?.dismiss()
            popup = null
            dismissed = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Selecting the course tab counts as having seen the guide: the popup goes and does not come
     * back.
     */
    fun onCourseTabSelected() {
        dismissPopup()
        persistDismissal()
    }

    fun persistDismissal() {
        // Writes nothing unless dismissPopup completed on this instance.
        if (dismissed) {
            markGuideShown()
        }
    }

    private fun showPopupFor(context: Context, anchor: View) {
        val imageView = ImageView(context)
        imageView.setImageResource(R.drawable.icon_course_guide)

        val screenWidth = DeviceUtils.getShortSide(context)
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        if (!DeviceUtils.isTablet(context)) {
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            // Worked example: a short side of 1080 px gives width 702 and height 702 * 149 / 831 =
            // 125.87, truncated to 125.
            val width = screenWidth * 0.65
            layoutParams.width = width.toInt()
            layoutParams.height = (width * 149 / 831).toInt()
            imageView.layoutParams = layoutParams
        }

        popup = PopupWindow(context).apply {
            // The popup takes neither focus nor touches.
            isFocusable = false
            isTouchable = false
            isOutsideTouchable = false
            contentView = imageView
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        if (!DeviceUtils.isTablet(context)) {
            popup?.width = layoutParams.width
            popup?.height = layoutParams.height
            // Lines the point 58% across the image up with the anchor's centre, and lifts the
            // image so its bottom meets the anchor's top. Example: a 702×125 image over a 200×150
            // anchor gives x = -(407.16 - 100) → -307 and y = -275.
            val offsetX = -(layoutParams.width * 0.58 - anchor.measuredWidth / 2)
            val offsetY = -(layoutParams.height + anchor.height)
            popup?.showAsDropDown(anchor, offsetX.toInt(), offsetY)
        } else {
            // On tablets the image keeps its own size, and its measured size feeds the same offset
            // formula.
            imageView.measure(layoutParams.width, layoutParams.height)
            val offsetX = -(imageView.measuredWidth * 0.58 - anchor.measuredWidth / 2)
            val offsetY = -(imageView.measuredHeight + anchor.height)
            popup?.showAsDropDown(anchor, offsetX.toInt(), offsetY)
        }
    }

    companion object {
        private const val SHOW_GUIDE_KEY = "key_main_need_show_course_guide_0"

        /**
         * Defaults to true, so the guide is due until markGuideShown writes the key.
         */
        fun shouldShowGuide(): Boolean {
            return AppGlobals.getPrefs().getBoolean(SHOW_GUIDE_KEY, true)
        }

        fun markGuideShown() {
            AppGlobals.getPrefs().edit().putBoolean(SHOW_GUIDE_KEY, false).apply()
        }
    }
}
