/*
 * Draws a 49dp section header with a bold 20sp title on the left and, at the right edge, a smaller
 * grey text followed by a trailing drawable. setData fills the title and shows or hides the
 * right-hand text.
 */
package com.alvevel.phonics.course.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import app.advert.TitleModel
import app.resources.util.dpToPx
import app.resources.util.setBold
import com.alvevel.phonics.base.view.TitleSubTitleImageView
import com.alvevel.phonics.course.ColorRes2
import com.alvevel.phonics.course.DrawableRes2

open class CourseTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0) :
    TitleSubTitleImageView<TitleModel>(context, attrs, defStyleAttr) {

    init {
        title.setTextSizeSp(20)
        title.setTextColorRes(ColorRes2.text_title)
        title.setBold(true)

        subTitleLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)

        subTitle.setTextSizeSp(14)
        subTitle.setTextColorRes(ColorRes2.text_color_99)
        subTitle.compoundDrawablePadding = dpToPx(4)
        subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes2.small_more, 0)

        centerContentVertically()
        lp.height = dpToPx(49)
        setLeftRightPadding(dpToPx(16))
    }

    override fun setData(model: TitleModel?) {
        title.text = model?.name
        // The right-hand text appears only when both more and moreurl are non-empty; a label
        // without a link stays hidden.
        if(model?.more.isNullOrEmpty()|| model?.moreurl.isNullOrEmpty()) {
            subTitle.visibility = View.GONE
        } else {
            subTitle.visibility = View.VISIBLE
            subTitle.text = model?.more
        }
    }
}
