/*
 * Course tab footer built on the title, subtitle and image view: title and subtitle are hidden,
 * leaving one fixed image centred horizontally with 17dp above and 5dp below.
 */
package com.alvevel.phonics.course.view

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.alvevel.phonics.base.view.TitleSubTitleImageView
import com.alvevel.phonics.course.DrawableRes2
import app.advert.TitleModel as TitleImageItem
import app.resources.util.dpToPx
import app.resources.util.setViewsVisibility

class CourseBottomViewV2(c: Context) : TitleSubTitleImageView<TitleImageItem>(c) {

    init {
        setViewsVisibility(View.GONE, title, subTitle)
        img.run {
            setImageResource(DrawableRes2.course_tab_bottom_img)
        }
        imgLP.apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            topMargin = dpToPx(17)
            bottomMargin = dpToPx(5)
        }
    }
}
