/*
 * Section title row for the AI course list, using the base title view with 18sp bold text in the
 * text_color_33 colour.
 */
package com.alvevel.phonics.course

import android.content.Context
import app.resources.util.setBold
import com.alvevel.phonics.course.view.CourseTitleView2
import com.rendavel.tvcast.R

class AICourseTitleView2(context: Context) : CourseTitleView2(context) {
    init {
        title.run {
            setTextSizeSp(18)
            setTextColorRes(R.color.text_color_33)
            setBold(true)
        }
    }
}
