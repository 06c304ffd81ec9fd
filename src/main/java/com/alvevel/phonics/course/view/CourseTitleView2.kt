/*
 * Draws a section header with the title on the left and a grey text aligned right on the title's
 * baseline. A small 18x15dp image sits 4dp to the left of that text, bottoms aligned. setData
 * shows or hides the image and the text together, based on whether a label and a link are both
 * present.
 */
package com.alvevel.phonics.course.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import app.resources.util.dpToPx
import app.resources.util.displayImage
import app.resources.util.setBold
import app.resources.util.setPaddingBottom
import app.resources.util.setPaddingTop
import app.resources.util.setViewsVisibility
import com.alvevel.phonics.base.view.TitleSubTitleImageView
import com.alvevel.phonics.course.ColorRes2
import com.alvevel.phonics.course.CourseViewIds

open class CourseTitleView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0
) : TitleSubTitleImageView<CourseTitleModel>(context, attrs, defStyleAttr) {

    init {
        title.setTextSizeSp(20)
        title.setTextColorRes(ColorRes2.text_title)
        title.setBold(false)

        subTitleLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        subTitleLP.addRule(RelativeLayout.ALIGN_BASELINE, CourseViewIds.title)

        subTitle.setTextSizeSp(14)
        subTitle.setTextColorRes(ColorRes2.text_color_99)
        subTitle.compoundDrawablePadding = dpToPx(4)

        title.setPaddingTop(dpToPx(24))
        title.setPaddingBottom(dpToPx(16))
        setLeftRightPadding(dpToPx(20))

        // Turning off font padding brings the text's bottom edge closer to the glyphs, and the
        // image's ALIGN_BOTTOM rule follows that edge.
        subTitle.includeFontPadding = false

        imgLP.addRule(RelativeLayout.LEFT_OF, CourseViewIds.subTitle)
        imgLP.addRule(RelativeLayout.ALIGN_BOTTOM, CourseViewIds.subTitle)
        imgLP.rightMargin = dpToPx(4)
        imgLP.width = dpToPx(18)
        imgLP.height = dpToPx(15)
    }

    override fun setData(model: CourseTitleModel?) {
        title.text = model?.name
        // The image and text appear only when more and moreUrl are both non-empty. The image load
        // and text assignment below run in either case, so hidden views still receive the current
        // values.
        if(model?.more.isNullOrEmpty()|| model?.moreUrl.isNullOrEmpty()) {
            setViewsVisibility(View.GONE, img, subTitle)
        } else {
            setViewsVisibility(View.VISIBLE, img, subTitle)
        }
        img.displayImage(model?.image)
        subTitle.text = model?.more
    }
}
